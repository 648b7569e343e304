/*
 * Tips dialog with a single OK button; the cancel label is set empty.
 */
package com.sc.voicebroadcast.dialog;

import android.content.Context;

import com.yc.basis.dialog.CommonDialog;

/**
 * Usage tips of the make-voice screen.
 */
public class PromptDialog extends CommonDialog {
    public PromptDialog(Context context) {
        super(context);
        setDesc("输入文字后点击播放试听；可选择主播、背景音乐和音频设置；分享的音频保存在我的文件。");
        setOk("知道了");
        setcancel("");
    }
}
