/*
 * Caches child views by id, so findViewById runs once per id and holder and later lookups come
 * from the array.
 */
package com.yc.basis.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        View v = views.get(id);
        // A null result is stored too, but reads as a miss, so an id missing from the item is
        // searched again each time.
        if (v == null) views.put(id, v = itemView.findViewById(id));
        return (T) v;
    }
}
