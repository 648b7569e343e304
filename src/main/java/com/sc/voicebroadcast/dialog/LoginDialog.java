/*
 * Dialog telling the user that login is required; its OK button opens LoginActivity using the
 * Context given to the constructor.
 */
package com.sc.voicebroadcast.dialog;

import android.content.Context;
import android.content.Intent;

import com.sc.voicebroadcast.ui.LoginActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;

public class LoginDialog extends CommonDialog {
    public LoginDialog(Context context) {
        super(context);
        setDesc("该功能需要登录后使用，请先登录。");
        setOk("去登录");
        setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object bean) {
                // That Context should be an Activity, because this Intent carries no
                // FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }
}
