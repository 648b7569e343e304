package com.sc.voicebroadcast.dialog;

import android.content.Context;

import com.yc.basis.dialog.CommonDialog;

/**
 * Usage tips of the make-voice screen.
 */
public class PromptDialog extends CommonDialog {
    public PromptDialog(Context context) {
        super(context);
        setDesc("1. 输入或修改广播文字，点击播放即可试听。\n2. 可选择主播、背景音乐，并在音频设置中调整语速、音调和音量。\n3. 点击右上角分享，音频会保存到我的文件。");
        setOk("知道了");
        setcancel("");
    }
}
