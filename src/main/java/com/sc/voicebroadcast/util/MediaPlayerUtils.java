/*
 * Wraps a single MediaPlayer for looping preview playback. Its state is tracked in type, and the
 * loaded URL is kept in oldUrl. initUrl either toggles the current track or resets the player and
 * prepares a new URL asynchronously; onPrepared then starts it. stop keeps the player usable, but
 * close releases it, after which none of the methods may be called.
 */
package com.sc.voicebroadcast.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

public class MediaPlayerUtils implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * An empty string means no track is loaded, so the next initUrl always prepares afresh.
     */
    private String oldUrl = "";
    private MediaPlayer mediaPlayer;
    // 0 = idle, 1 = playing, 2 = paused, 3 = preparing
    private int type = 0;

    public MediaPlayerUtils() {
        try {
            // Construction failures are only printed, which leaves mediaPlayer null.
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initUrl(String url) {
        // Asking again for the loaded, non-empty URL goes to play(), which pauses the track if
        // playing (type 1) or resumes it if paused (type 2).
        if (!DataUtils.isEmpty(url) && url.equals(this.oldUrl)) {
            play();
            return;
        }
        this.oldUrl = url;
        // A track that is still playing is paused before reset() discards it.
        if (this.type == 1) {
            pause();
        }
        try {
            // type is 3 until onPrepared, so play() waits for it and onPrepared starts the new
            // track.
            this.type = 3;
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(url);
            this.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Forgetting the URL means a retry with the same URL prepares again instead of
            // toggling.
            this.oldUrl = "";
            e.printStackTrace();
        }
    }

    public int getType() {
        return this.type;
    }

    public void play() {
        if (this.type == 1) {
            pause();
        } else if (this.type == 2) {
            resume();
        } else if (this.type != 3) {
            this.type = 1;
            this.mediaPlayer.start();
            this.mediaPlayer.setLooping(true);
        }
    }

    public void pause() {
        // Guarded by isPlaying, so type becomes 2 only if something was actually playing.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.type = 2;
        }
    }

    private void resume() {
        if (this.type == 2 && this.mediaPlayer != null) {
            this.mediaPlayer.start();
            this.type = 1;
        }
    }

    public void stop() {
        if (this.mediaPlayer != null) {
            // Calling prepare() after stop() puts the player back in the prepared state, so a
            // later play() with type 0 can start it directly.
            this.mediaPlayer.stop();
            this.type = 0;
            this.oldUrl = "";
            try {
                this.mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            // After this, mediaPlayer is null, and setVolume, getDuration, setSeekTo and
            // getCurrentPosition would throw.
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.type = 0;
            this.oldUrl = "";
        }
    }

    public void setVolume(float value) {
        this.mediaPlayer.setVolume(value, value);
    }

    public int getDuration() {
        return this.mediaPlayer.getDuration();
    }

    public void setSeekTo(int pos) {
        this.mediaPlayer.seekTo(pos);
    }

    public int getCurrentPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    // Formats a number of seconds as mm:ss
    public String calculateTime(int time) {
        int minute;
        int second;
        // Example: 125 gives minute 2 and second 5, so the result is "02:05". 600 gives "10:00".
        if (time >= 60) {
            minute = time / 60;
            second = time % 60;
            if (minute >= 0 && minute < 10) {
                if (second >= 0 && second < 10) {
                    return "0" + minute + ":0" + second;
                }
                return "0" + minute + ":" + second;
            } else if (second >= 0 && second < 10) {
                return minute + ":0" + second;
            } else {
                return minute + ":" + second;
            }
        } else {
            second = time;
            // Values from 10 to 59 give "00:42"-style text. Negative input is printed as is, so -5
            // gives "00:-5".
            if (second < 0 || second >= 10) {
                return "00:" + second;
            }
            return "00:0" + second;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Setting type to 0 makes play() take the start branch, restarting the track from its end.
        this.type = 0;
        play();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clearing the preparing state (3) lets play() start the newly prepared track instead of
        // ignoring the call.
        this.type = 0;
        play();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toaster.toast("播放失败");
        MyLog.e("播放错误   " + what + "   " + extra);
        // A failed player is reloaded when its URL is requested again.
        this.oldUrl = "";
        // Returning true marks the error as handled for MediaPlayer.
        return true;
    }
}
