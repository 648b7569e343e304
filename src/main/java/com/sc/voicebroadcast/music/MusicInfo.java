/*
 * Mutable holder for one audio file and its trim range. TimelineMusicUtil.addMusicFix reads the
 * file path and the trimIn and trimOut times to append a clip. The exoplayer path, title, artist,
 * mime type and the old and cut trim-out values have setters only.
 */
package com.sc.voicebroadcast.music;

/** One audio file with its trim range; times are in microseconds. */
public class MusicInfo {
    private String filePath, exoplayerPath, title, artist;
    private int mimeType;
    private long duration, trimIn, trimOut, oldTrimOut, cutTrimout;

    public String getFilePath() { return filePath; }
    public void setFilePath(String v) { filePath = v; }
    public void setExoplayerPath(String v) { exoplayerPath = v; }
    public void setTitle(String v) { title = v; }
    public void setArtist(String v) { artist = v; }
    public void setMimeType(int v) { mimeType = v; }
    public long getDuration() { return duration; }
    public void setDuration(long v) { duration = v; }
    public long getTrimIn() { return trimIn; }
    public void setTrimIn(long v) { trimIn = v; }
    public long getTrimOut() { return trimOut; }
    public void setTrimOut(long v) { trimOut = v; }
    public void setOldTrimOut(long v) { oldTrimOut = v; }
    public void setCutTrimout(long v) { cutTrimout = v; }
}
