/*
 * Binds the me layout's header and VIP views, handles their clicks in baseClick, and leaves how
 * the user, VIP caption, login and VIP screen appear to four abstract hooks. The login and VIP
 * state stored in SPUtils decides every branch, so after any change the views are redrawn from
 * those prefs.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.voicebroadcast.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.SPUtils;

/**
 * The me tab: user header with login/logout, VIP caption, ad switch, my files and report rows.
 * Header and VIP caption are refreshed on every resume.
 */
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto, vipKg;
    protected TextView userName, login, vip;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_kg);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void baseClick(View v) {
        if (v == login) {
            if (!SPUtils.isLogin()) {
                login();
                return;
            }
            // When logged in, the same view asks to confirm logout; ok clears token and user, then
            // redraws so the header shows the logged-out state at once rather than on the next
            // resume.
            CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setDesc("确定退出登录么？");
            dialog.setBaseDialogListener(new BaseDialogListener() {
                @Override
                public void ok(Object bean) {
                    SPUtils.setToken("");
                    // Null removes the stored user, so getUser then returns null and isVip false.
                    SPUtils.setUser(null);
                    setUser();
                    setVipText();
                }
            });
            dialog.myShow();
        } else if (v == vip) {
            startVipActivity();
        } else if (v == vipKg) {
            // A VIP flips the stored ad switch and the caption is redrawn; anyone else is sent to
            // the VIP screen, so only a VIP can change the switch.
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                setVipText();
            } else startVipActivity();
        }
    }

    /** Shows the report row. */
    protected void vivo() {
        findViewById(R.id.tv_me_jb).setVisibility(View.VISIBLE);
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
