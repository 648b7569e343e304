/*
 * Shows background tracks as PreviewAdapter rows: the track's name is the row text, and its url is
 * what a play tap previews.
 */
package com.sc.voicebroadcast.adapter;

import android.content.Context;

import com.sc.voicebroadcast.entity.MusicEntity;

import java.util.List;

public class MusicAdapter extends PreviewAdapter<MusicEntity> {
    public MusicAdapter(Context context, List<MusicEntity> data) {
        super(context, data);
    }

    @Override
    protected String text(MusicEntity item) {
        return item.name;
    }

    @Override
    protected String url(MusicEntity item) {
        return item.url;
    }
}
