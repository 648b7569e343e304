/*
 * Builds the dialog from dialog_common and wires both buttons; ok goes through the overridable
 * onOk, while cancel is fixed. The input field is found but left to subclasses to show and read,
 * and setBaseDialogListener can be called before or after showing.
 */
package com.yc.basis.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.voicebroadcast.R;

/**
 * A message with an ok and a cancel button; a button closes the dialog, then calls its listener
 * method. An empty cancel text hides that button.
 */
public class CommonDialog extends Dialog {
    protected TextView desc, ok, cancel;
    protected EditText input;
    protected BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        input = findViewById(R.id.et_dialog_input);
        ok = findViewById(R.id.tv_dialog_ok);
        cancel = findViewById(R.id.tv_dialog_cancel);
        // Routing through onOk lets a subclass such as ReportDialog check the input and keep the
        // dialog open.
        ok.setOnClickListener(v -> onOk());
        cancel.setOnClickListener(v -> {
            myDismiss();
            // The listener always gets null as the bean; with no listener set, the click only
            // closes.
            if (listener != null) listener.cancel(null);
        });
    }

    protected void onOk() {
        myDismiss();
        if (listener != null) listener.ok(null);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    public void setcancel(String text) {
        cancel.setText(text);
        // Unlike the other setters this needs non-null text; empty text removes the cancel button
        // from the layout.
        cancel.setVisibility(text.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    public void myShow() {
        show();
    }

    public void myDismiss() {
        dismiss();
    }
}
