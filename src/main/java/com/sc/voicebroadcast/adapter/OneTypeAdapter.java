/*
 * Feeds IconType entries to a classic AdapterView, inflating item_icon_name for each cell and
 * filling in its icon and name. Item ids are simply the positions.
 */
package com.sc.voicebroadcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.entity.IconType;

import java.util.List;

public class OneTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<IconType> types;

    public OneTypeAdapter(Context context, List<IconType> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates only when no recycled view is offered. A reused view keeps its old contents
        // until the two setters below overwrite them. Passing parent with attachToRoot false
        // applies its layout params without adding the view twice.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.item_icon_name, parent, false);
        ((ImageView) view.findViewById(R.id.iv_item_icon)).setImageResource(types.get(position).icon);
        ((TextView) view.findViewById(R.id.tv_item_name)).setText(types.get(position).name);
        return view;
    }
}
