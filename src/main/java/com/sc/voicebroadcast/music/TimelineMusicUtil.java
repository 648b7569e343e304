package com.sc.voicebroadcast.music;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.List;

public class TimelineMusicUtil {
    public static NvsTimeline createTimeline() {
        return NvsStreamingContext.getInstance().createTimeline();
    }

    /** One track per file, all starting at 0. */
    public static void addMusicFix(NvsTimeline timeline, List<MusicInfo> list) {
        for (MusicInfo m : list)
            timeline.appendAudioTrack().appendClip(m.getFilePath(), m.getTrimIn(), m.getTrimOut());
    }

    /** Compiles [start, end) microseconds of the timeline into path. */
    public static void saveMusicToTimeline(NvsStreamingContext context, NvsTimeline timeline, String path, long start, long end) {
        context.compileTimeline(timeline, start, end, path);
    }
}
