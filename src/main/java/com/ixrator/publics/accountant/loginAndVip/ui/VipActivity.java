/*
 * Runs the VIP sales screen. It shows the benefits text and, on the buy button, asks BillingServer
 * to buy the "vip" item. It records VIP through UserManager only when that call returns true.
 */
package com.ixrator.publics.accountant.loginAndVip.ui;

import android.widget.TextView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.activity.PrivacyActivity;
import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import billing.BillingServer;

/**
 * What VIP gives, the buy button and the purchase notice.
 */
public final class VipActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("开通会员");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_vip_content)).setText("海量题库，历年真题，视频课程，无广告打扰");
        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            if (BillingServer.purchase("vip")) {
                // setVip also posts a UserEvent, so screens that listen for login changes pick up
                // the new state.
                UserManager.getInstance().setVip(true);
                showSuccessTip(v, "开通成功");
            } else {
                showFailTip(v, "支付未完成，未开通会员");
            }
        });
        // Type 2 opens the purchase notice in PrivacyActivity; PrivacyDialog uses types 0 and 1
        // for its two documents.
        findViewById(R.id.tv_notice).setOnClickListener(v -> PrivacyActivity.start(this, 2));
    }
}
