/*
 * Binds a list of IconType entries to item_icon_name rows. Each row shows the entry's drawable
 * resource and its name, while inflation and click routing come from CommonRecyclerAdapter.
 */
package com.sc.voicebroadcast.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.entity.IconType;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

/**
 * Anchor voice rows: icon and name.
 */
public class AnchorAdapter extends CommonRecyclerAdapter<IconType> {
    public AnchorAdapter(Context context, List<IconType> data) {
        super(context, data, R.layout.item_icon_name);
    }

    /**
     * The icon field is passed as a drawable resource id, and the name is shown exactly as stored.
     */
    @Override
    public void convert(RecyclerViewHolder holder, IconType item, int position) {
        ((ImageView) holder.getView(R.id.iv_item_icon)).setImageResource(item.icon);
        ((TextView) holder.getView(R.id.tv_item_name)).setText(item.name);
    }
}
