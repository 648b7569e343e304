/*
 * Shows three seek bars, each bound to a saved integer preference that is written on every change,
 * plus an OK button that only dismisses.
 */
package com.sc.voicebroadcast.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.SeekBar;

import com.sc.voicebroadcast.R;
import com.yc.basis.utils.SPUtils;

/**
 * The synthesis settings speed, pitch and volume (0 to 9, 5 normal), kept across runs; the next
 * synthesis uses them.
 */
public class AudioSettingDialog extends Dialog {
    public AudioSettingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_audio_setting);
        bind(R.id.sb_set_speed, "speed");
        bind(R.id.sb_set_pitch, "pitch");
        bind(R.id.sb_set_volume, "volume");
        findViewById(R.id.tv_set_ok).setOnClickListener(v -> dismiss());
    }

    /**
     * Returns the stored value for key, or 5 when nothing has been saved yet.
     * TtsBasisActivity.speak reads all three settings through this.
     */
    public static int get(String key) {
        return SPUtils.getInt(key, 5);
    }

    private void bind(int id, String key) {
        SeekBar bar = findViewById(id);
        // The progress is set before the listener is attached, so this initial value is not
        // written back.
        bar.setProgress(get(key));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every step, so closing the dialog in any way keeps the last position;
                // there is nothing to revert.
                SPUtils.putInt(key, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void myShow() {
        show();
    }
}
