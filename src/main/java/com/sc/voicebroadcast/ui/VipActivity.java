/*
 * Membership purchase screen. The buy button shows the loading overlay and starts a BillingService
 * purchase of vip_year; the result callback hides the overlay and reports the outcome in a text
 * view and a toast.
 */
package com.sc.voicebroadcast.ui;

import android.view.View;
import android.widget.TextView;

import com.sc.voicebroadcast.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.Toaster;

import billing.BillingService;

public class VipActivity extends BasisBaseActivity {
    private final BillingService billing = new BillingService();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
    }

    @Override
    protected void initData() {
        findViewById(R.id.tv_vip_buy).setOnClickListener(this);
    }

    @Override
    public void baseClick(View v) {
        showLoadLayout();
        // The paid flag only picks which message to show; this screen grants nothing itself.
        billing.purchase("vip_year", paid -> {
            removeLoadLayout();
            String text = paid ? "支付成功，会员将在审核后开通" : "支付未完成，未开通会员";
            ((TextView) findViewById(R.id.tv_vip_state)).setText(text);
            Toaster.toast(text);
        });
    }
}
