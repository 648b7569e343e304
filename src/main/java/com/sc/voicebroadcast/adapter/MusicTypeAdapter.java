/*
 * Lists music categories as text rows and marks the row at index as selected.
 */
package com.sc.voicebroadcast.adapter;

import android.content.Context;
import android.widget.TextView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.entity.IconType;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

public class MusicTypeAdapter extends CommonRecyclerAdapter<IconType> {
    /**
     * Position of the highlighted row. convert reads it only when a row binds, so a caller that
     * changes it must also refresh the adapter.
     */
    public int index = 0;

    public MusicTypeAdapter(Context context, List<IconType> data) {
        super(context, data, R.layout.item_text);
    }

    @Override
    public void convert(RecyclerViewHolder holder, IconType item, int position) {
        TextView name = holder.getView(R.id.tv_item_text);
        name.setText(item.name);
        name.setSelected(position == index);
    }
}
