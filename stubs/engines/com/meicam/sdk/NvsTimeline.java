// Stand-in for the media engine SDK: only the members this app calls; mixes PCM WAV clips.
package com.meicam.sdk;

import java.util.*;

public class NvsTimeline {
    final List<NvsAudioTrack> tracks = new ArrayList<>();

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack t = new NvsAudioTrack();
        tracks.add(t);
        return t;
    }

    /** Microseconds: the longest track. */
    public long getDuration() {
        long d = 0;
        for (NvsAudioTrack t : tracks) d = Math.max(d, t.trimOut - t.trimIn);
        return d;
    }
}
