/*
 * Shared base for a make-voice screen: the Meicam streaming context and timeline, the chosen
 * anchor, and the SaveListener the speech engine feeds. A subclass calls saveListener.initFile,
 * sets count, resets number to 0 itself (nothing here does), then calls speak once per piece. The
 * listener appends each PCM chunk to the file. When the last piece finishes, it closes the file
 * and calls onSaveFinish, after which getSavePath gives the file that PcmToWavUtil can wrap.
 */
package com.sc.voicebroadcast.ui;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.sc.voicebroadcast.dialog.AudioSettingDialog;
import com.sc.voicebroadcast.entity.IconType;
import com.sc.voicebroadcast.util.PcmToWavUtil;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;

import java.io.FileOutputStream;
import java.io.IOException;

import tts.SpeechSynthesizer;

/**
 * Base of the make-voice screen: the speech engine writes every piece queued by speak() into one
 * PCM file in "audioCache"; once `number` of finished pieces reaches `count`, onSaveFinish runs.
 */
public abstract class TtsBasisActivity extends BasisBaseActivity {
    protected NvsStreamingContext mStreamingContext;
    protected NvsTimeline mTimeline;
    protected IconType iconType;
    /** The anchor's id, the engine's speaker. */
    protected String zbId = "0";
    /**
     * number counts finished pieces and count is the expected total. The equality test fires once,
     * so if number already starts past count, onSaveFinish never runs.
     */
    protected int number, count;
    protected SaveListener saveListener = new SaveListener();
    protected PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
    private SpeechSynthesizer synthesizer;

    @Override
    protected void initView() {
        mStreamingContext = NvsStreamingContext.getInstance();
        // The synthesizer keeps this one SaveListener for its whole life, so every synthesis on
        // this screen writes through it.
        synthesizer = new SpeechSynthesizer(saveListener);
    }

    /** Queues one piece with the current anchor and audio settings. */
    protected void speak(String text) {
        // The settings are read at each call, so a change made in AudioSettingDialog applies from
        // the next piece on.
        synthesizer.speak(text, zbId, AudioSettingDialog.get("speed"), AudioSettingDialog.get("pitch"), AudioSettingDialog.get("volume"));
    }

    protected abstract void onSaveFinish();

    public class SaveListener implements SpeechSynthesizer.Listener {
        private String path;
        private FileOutputStream out;

        /** Starts a new PCM file. */
        public void initFile() {
            close();
            // Names the file after the current time in milliseconds. Any earlier file is closed
            // first but left on disk.
            path = File10Util.getFilePath("audioCache", System.currentTimeMillis() + ".pcm");
            try {
                out = new FileOutputStream(path);
            } catch (IOException e) {
                MyLog.e("创建音频文件失败");
            }
        }

        public String getSavePath() {
            return path;
        }

        @Override
        public void onSynthesizeData(byte[] pcm) {
            try {
                // If initFile failed or was never called, out is null; the resulting exception is
                // caught here and the chunk is dropped with only a log line.
                out.write(pcm);
            } catch (Exception e) {
                MyLog.e("写入音频失败");
            }
        }

        @Override
        public void onSpeechFinish() {
            // Prefix increment: with count 2, the first finish makes number 1, and the second
            // makes it 2 and triggers the save.
            if (++number == count) {
                close();
                onSaveFinish();
            }
        }

        private void close() {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            // Nulling out after closing makes repeated close calls do nothing.
            out = null;
        }
    }
}
