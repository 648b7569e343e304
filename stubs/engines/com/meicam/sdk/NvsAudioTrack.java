// Stand-in for the media engine SDK: only the members this app calls; mixes PCM WAV clips.
package com.meicam.sdk;

/** Holds one clip (the app appends one per track); it starts at 0 on the timeline. */
public class NvsAudioTrack {
    String path;
    long trimIn, trimOut;

    public void appendClip(String path, long trimInUs, long trimOutUs) {
        this.path = path;
        trimIn = trimInUs;
        trimOut = trimOutUs;
    }
}
