/*
 * Generic RecyclerView adapter. Every row inflates the one layoutId, binding is delegated to
 * convert with the item at that position, and an optional item-click listener receives the row
 * view and its current adapter position.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    /**
     * The list is held by reference, so callers change it and then call a notify method, as
     * SelectAudiosActivity does.
     */
    protected List<T> mData;
    private final int layoutId;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    public void setRecyclerOnIntemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is -1 while a row is being removed or before layout, and such
            // clicks are dropped. Reading the position at click time keeps it correct after rows
            // move.
            if (listener != null && holder.getAdapterPosition() >= 0)
                listener.onItemClick(v, holder.getAdapterPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Also passes the bound position, which MusicTypeAdapter compares with its selected index.
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract void convert(RecyclerViewHolder holder, T item, int position);
}
