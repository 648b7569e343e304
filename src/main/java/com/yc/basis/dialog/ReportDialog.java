/*
 * Turns the common dialog into a report form: it shows the input, and ok posts the text to the
 * report endpoint instead of closing at once.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpRequest;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import okhttp3.FormBody;

public class ReportDialog extends CommonDialog {
    public ReportDialog(Context context) {
        super(context);
        setDesc("举报");
        input.setVisibility(View.VISIBLE);
        input.setHint("请输入举报内容");
        setOk("提交");
    }

    @Override
    protected void onOk() {
        // Blank or whitespace-only text keeps the dialog open with a toast and sends nothing.
        if (DataUtils.isEmpty(input)) {
            Toaster.toast("请输入举报内容");
            return;
        }
        // The parser keeps only the answer's msg, which success toasts; on error the dialog stays
        // open with the text kept for another try. The dialog's listener is not called on this
        // path.
        HttpRequest.send("report", new FormBody.Builder().add("content", input.getText().toString()).build(), answer -> answer.optString("msg"), new BaseHttpListener() {
            @Override
            public void success(Object msg) {
                Toaster.toast((String) msg);
                input.setText("");
                myDismiss();
            }

            @Override
            public void error(String message) {
                Toaster.toast(message);
            }
        });
    }
}
