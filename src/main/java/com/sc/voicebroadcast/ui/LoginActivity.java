/*
 * Logs in with a phone number and a six-digit SMS code. initView wires the three clickable views
 * to baseClick, and initData builds the agreement line with two tappable links and resets the
 * stored agreement flag. Sending a code calls HttpCommon.sms and, on success, starts a 60-second
 * countdown on the send button. Logging in checks the phone length, code length and agreement flag
 * before calling HttpCommon.mobileLogin and finishing on success.
 */
package com.sc.voicebroadcast.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.voicebroadcast.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

public class LoginActivity extends BasisBaseActivity {
    private TextView send;
    private EditText phone;
    private EditText yzm;
    private CountDownTimer timer;
    private TextView xy;
    private String value;
    private String desc = "用户协议";
    private String desc2 = "隐私政策";


    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        // desc and desc2 must appear verbatim in this string, because initData finds them with
        // indexOf.
        value = "我已阅读并同意"+getString(R.string.app_name)+desc+"与"+desc2;
        send.setOnClickListener(this);
        xy.setOnClickListener(this);
        findViewById(R.id.tv_login_dl).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // indexOf returns the first match. With an app name of n characters, the 7-character
        // prefix puts a at 7+n, and b lands at 12+n, after desc (4) and the separator (1).
        int a = value.indexOf(desc);
        int b = value.indexOf(desc2);
        SpannableString s = new SpannableString(value);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Disables xy for 200 ms around the link tap, because xy's own click handler
                // toggles the agreement flag; postDelayed re-enables it.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true),200);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the underline is turned off. Since super is not called, no link colour is
                // applied here; the colour comes from the ForegroundColorSpans below.
                ds.setUnderlineText(false);
            }
        };
        // The compound assignment in the end argument leaves a at the end of desc, which is 11+n
        // in the example.
        s.setSpan(span1, a, a+=desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true),200);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        s.setSpan(span2, b, b+=desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Arguments evaluate left to right: a -= length moves a back to the start, then a +=
        // length restores the end, so each colour span covers exactly its link text.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), a-=desc.length(), a+=desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), b-=desc2.length(), b+=desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(s);
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is reset to false each time the screen opens, so the unchecked icon shows and
        // login stays blocked until the user ticks it again.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()){
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        }else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }

    private void time(){
        // Counts down 60 s in 1 s ticks. The label shows whole seconds left, so 42000 ms becomes
        // "42S", and the button stays disabled until onFinish restores it.
        timer = new CountDownTimer(60*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText(millisUntilFinished/1000+"S");
            }
            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // timer stays null until a code has been sent successfully.
        if (timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.tv_login_xy:
                // Flips the stored flag and swaps the left icon to match.
                if (SPUtils.getAgree()){
                    DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                }else {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
            case R.id.tv_login_dl:
                // The checks run in this order and stop at the first failure: the phone must be
                // exactly 11 characters, the code exactly 6, and the agreement flag set. Length is
                // the only check on content.
                if (phone.getText().toString().length()!=11){
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                if (yzm.getText().toString().length()!=6){
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if (!SPUtils.getAgree()){
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                // The loading layout stays up until one of the two callbacks removes it.
                HttpCommon.mobileLogin(phone.getText().toString(),yzm.getText().toString(),new BaseHttpListener(){
                    @Override
                    public void success(Object info) {
                        Toaster.toast("登录成功");
                        finish();
                        removeLoadLayout();
                    }
                    @Override
                    public void error(String message) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_send:
                    if (phone.getText().toString().length()!=11){
                        Toaster.toast("请输入正确的手机号");
                        return;
                    }else {
                        showLoadLayout();
                        HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                            @Override
                            public void success(Object info) {
                                // The countdown starts only after the server confirms the send, so
                                // after an error the button stays usable.
                                time();
                                Toaster.toast("发送成功");
                                removeLoadLayout();
                            }
                            @Override
                            public void error(String message) {
                                removeLoadLayout();
                            }
                        });
                    }
                break;

        }
    }
}
