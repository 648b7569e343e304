/*
 * Robolectric tests of LoginActivity's phone-and-code login and of the signed-in "我的" tab, run
 * against BackendServer. The login helper fills both fields, sets consent and returns the toast
 * the tap produces. The sms helper asks for a code and reads the issued code back from the server.
 * One test follows a valid login through reporting, a VIP purchase that does not complete, and
 * logout; the other checks each input rejection and a wrong code.
 */
package com.sc.voicebroadcast.ui;

import static com.sc.voicebroadcast.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.TestSupport;
import com.yc.basis.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        TestSupport.setUp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Enters phone and code, ticks consent when asked and taps login; answers the toast. */
    private String login(String phone, String code, boolean agree) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_yzm)).setText(code);
        // The consent view is treated as a toggle, so it is tapped only when the stored agree flag
        // differs from the wanted one.
        if (agree != SPUtils.getAgree()) login.findViewById(R.id.tv_login_xy).performClick();
        // Resetting first means the wait below sees only the toast from this tap, not an earlier
        // one such as "发送成功".
        ShadowToast.reset();
        login.findViewById(R.id.tv_login_dl).performClick();
        // The toast may come from an HTTP callback, for example through HttpCommon's error
        // wrapper, so the test waits instead of reading it at once.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String sms(String phone) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        click(login.getWindow().getDecorView(), "获取");
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the server's record for this phone, so the login uses a code that
        // was really issued.
        return BackendServer.lastCode(phone);
    }

    @Test
    public void loginWithIssuedCodeShowsUserUntilLogout() {
        assertEquals("登录成功", login("13800005678", sms("13800005678"), true));
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        click(screen, "我的");
        // The profile loads from the backend; the expected name ends with the phone's last four
        // digits.
        waitFor(() -> texts(screen).contains("用户5678") && texts(screen).contains("退出登录"));
        click(screen, "举报");
        ((EditText) dialog().findViewById(R.id.et_dialog_input)).setText("广告太多");
        click(dialog(), "提交");
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report text must have reached the server, not just produced a toast.
        assertTrue(BackendServer.reports().contains("广告太多"));
        click(screen, "会员中心");
        // MainActivity only records the start request, so VipActivity is built from the intent it
        // asked for.
        Activity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(vip.getWindow().getDecorView(), "立即开通");
        // The purchase cannot finish here, so the screen reports failure and the stored user stays
        // non-VIP.
        waitFor(() -> texts(vip.getWindow().getDecorView()).contains("支付未完成，未开通会员"));
        assertFalse(SPUtils.isVip());
        click(screen, "退出登录");
        // Logout needs the dialog's confirmation before the tab shows "未登录".
        click(dialog(), "确定");
        assertTrue(texts(screen).contains("未登录"));
    }

    @Test
    public void badInputOrWrongCodeStaysLoggedOut() {
        // With the phone field empty, the rejection toast is checked right after the click with no
        // wait, so it appears before any request.
        click(login.getWindow().getDecorView(), "获取");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // From here on each call breaks one rule: a ten-digit phone, a five-digit code, consent
        // unticked, and finally a wrong code.
        assertEquals("请输入正确的手机号", login("1380000567", "123456", true));
        assertEquals("请输入正确的验证码", login("13800005679", "12345", true));
        assertEquals("请先阅读和同意协议", login("13800005679", "123456", false));
        String code = sms("13800005679");
        // Changing only the first digit gives a wrong code of the same length, e.g. "123456"
        // becomes "223456" and "987654" becomes "187654".
        assertEquals("验证码错误", login("13800005679", (code.charAt(0) == '1' ? "2" : "1") + code.substring(1), true));
        // After all these failures no login is stored, and the login screen is still open.
        assertFalse(SPUtils.isLogin() || login.isFinishing());
    }
}
