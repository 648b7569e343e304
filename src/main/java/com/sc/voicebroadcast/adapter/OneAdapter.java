/*
 * PreviewAdapter for ready texts: each row shows the template's text and previews its sample
 * audio.
 */
package com.sc.voicebroadcast.adapter;

import android.content.Context;

import com.sc.voicebroadcast.entity.OneData;

import java.util.List;

public class OneAdapter extends PreviewAdapter<OneData> {
    public OneAdapter(Context context, List<OneData> data) {
        super(context, data);
    }

    @Override
    protected String text(OneData item) {
        return item.desc;
    }

    @Override
    protected String url(OneData item) {
        return item.audio;
    }

    /**
     * Pauses the shared player and rebinds every row, so the buttons are redrawn against the
     * paused state.
     */
    public void stop() {
        utils.pause();
        notifyDataSetChanged();
    }

    public void close() {
        utils.close();
    }
}
