/*
 * Fills in the profile screen built by MeBasisFragment. It overrides that base class's hooks for
 * showing the user, the VIP label, the login action and opening the VIP page. It also wires two
 * extra entries, one for the saved-files screen and one for the report dialog. Login state comes
 * from the stored token, and VIP data comes from SPUtils.
 */
package com.sc.voicebroadcast.ui.fragment;

import android.content.Intent;

import com.sc.voicebroadcast.R;
import com.sc.voicebroadcast.dialog.LoginDialog;
import com.sc.voicebroadcast.ui.FilesActivity;
import com.sc.voicebroadcast.ui.VipActivity;
import com.yc.basis.dialog.ReportDialog;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

public class MeFragment extends MeBasisFragment {
    protected ReportDialog reportDialog;

    @Override
    protected void initView() {
        super.initView();
        vivo();
        // One dialog is built per initView and reused on every tap of the report entry.
        this.reportDialog = new ReportDialog(getActivity());
        findViewById(R.id.tv_me_file).setOnClickListener(view -> {
            startActivity(new Intent(getContext(), FilesActivity.class));
        });
        findViewById(R.id.tv_me_jb).setOnClickListener(view -> {
            this.reportDialog.myShow();
        });
    }

    @Override
    protected void setUser() {
        // An empty token counts as logged out, so the placeholder photo and labels are shown and
        // the stored user is never read.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            this.userPhoto.setImageResource(R.drawable.user_default);
            this.userName.setText("未登录");
            this.login.setText("登录");
            return;
        }
        User user = SPUtils.getUser();
        GlideUtil.userPhoto(user.photo, this.userPhoto);
        this.userName.setText(user.name);
        this.login.setText("退出登录");
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // For VIP users the switch mirrors SPUtils.getAd(), while non-VIP users always get it
            // deselected.
            this.vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // The expiry date is shown only when the stored time is above 1000; otherwise the
            // label is plain.
            if (time > 1000) {
                this.vip.setText("会员中心   到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
                return;
            }
            this.vip.setText("会员中心");
            return;
        }
        this.vipKg.setSelected(false);
        this.vip.setText("会员中心");
    }

    @Override
    protected void login() {
        // The dialog opens only when SPUtils reports no login, so a logged-in tap does nothing
        // here.
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
