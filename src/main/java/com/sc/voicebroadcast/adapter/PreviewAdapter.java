package com.sc.voicebroadcast.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.util.MediaPlayerUtils;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;

import java.util.List;

/**
 * Rows of a text and a play button that previews the row's audio; a second tap pauses it.
 */
public abstract class PreviewAdapter<T> extends CommonRecyclerAdapter<T> {
    public MediaPlayerUtils utils = new MediaPlayerUtils();
    /** The address last played; its button shows playing unless the player is paused. */
    protected String playing;

    public PreviewAdapter(Context context, List<T> data) {
        super(context, data, R.layout.item_play);
    }

    protected abstract String text(T item);

    protected abstract String url(T item);

    @Override
    public void convert(RecyclerViewHolder holder, T item, int position) {
        ((TextView) holder.getView(R.id.tv_item_text)).setText(text(item));
        ImageView play = holder.getView(R.id.iv_item_play);
        play.setSelected(url(item).equals(playing) && utils.getType() != 2);
        play.setOnClickListener(v -> {
            utils.initUrl(url(item));
            playing = url(item);
            notifyDataSetChanged();
        });
    }
}
