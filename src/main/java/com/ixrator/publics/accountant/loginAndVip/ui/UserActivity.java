/*
 * Runs the profile screen: it reads the saved user once, when the screen is built, shows the
 * username and VIP state, and offers a log-out button.
 */
package com.ixrator.publics.accountant.loginAndVip.ui;

import android.widget.TextView;

import com.ixrator.publics.accountant.R;
import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.ixrator.publics.accountant.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * The logged-in user's name and VIP state, and log out.
 */
public final class UserActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("个人信息");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The screen expects a logged-in user. Its text is not refreshed if the state changes
        // while the screen is open.
        User user = UserManager.getInstance().getUser();
        ((TextView) findViewById(R.id.tv_username)).setText("用户名：" + user.getUsername());
        ((TextView) findViewById(R.id.tv_vip_state)).setText(user.isVip() ? "VIP会员" : "普通用户");
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            // logout clears the saved user and posts a UserEvent, so listening screens can refresh
            // before this one closes.
            UserManager.getInstance().logout();
            finish();
        });
    }
}
