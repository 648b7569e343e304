/*
 * Rename dialog for a saved audio file. myShow(name) records the current name and prefills the
 * input. OK renames the file inside the audio folder and then hands the new name to the listener.
 */
package com.sc.voicebroadcast.dialog;

import android.content.Context;
import android.view.View;

import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.Toaster;

import java.io.File;

public class EditNameDialog extends CommonDialog {
    private String name;

    public EditNameDialog(Context context) {
        super(context);
        setDesc("重命名");
        input.setVisibility(View.VISIBLE);
    }

    public void myShow(String name) {
        this.name = name;
        input.setText(name);
        myShow();
    }

    @Override
    protected void onOk() {
        if (DataUtils.isEmpty(input)) {
            Toaster.toast("请输入文件名");
            return;
        }
        String newName = input.getText().toString().trim();
        // renameTo reports failure by returning false rather than throwing; in that case the
        // dialog stays open for another try.
        if (!new File(File10Util.getFilePath("audio", name)).renameTo(new File(File10Util.getFilePath("audio", newName)))) {
            Toaster.toast("重命名失败");
            return;
        }
        myDismiss();
        // The listener hears only of renames that succeeded.
        if (listener != null) listener.ok(newName);
    }
}
