/*
 * Gates content through a static helper. It calls back at once when no gate applies; otherwise it
 * shows a dialog whose buttons lead to an ad, to buying VIP or to logging in.
 */
package com.ixrator.publics.accountant.loginAndVip.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ixrator.publics.accountant.auth.UserManager;

/**
 * The paywall: a VIP user goes on at once; anyone else may watch an ad, or log in / buy VIP.
 */
public final class LoginVipDialog {
    private LoginVipDialog() {
    }

    /** {@code requireVip}: only a VIP user is let through without the dialog. */
    public static void show(Activity activity, LoginVipCallback callback, boolean requireVip) {
        UserManager userManager = UserManager.getInstance();
        // With requireVip false every user passes. With it true, only a saved VIP flag skips the
        // dialog.
        if (!requireVip || userManager.isVip()) {
            callback.onSkipAd();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("开通会员")
                .setMessage("观看一段广告即可继续，开通会员后免广告畅学全部内容。")
                .setPositiveButton("观看广告", (dialog, which) -> callback.onWatchAd())
                .setNegativeButton(userManager.isLoggedIn() ? "开通会员" : "登录/注册", (dialog, which) -> {
                    // Login state is read again at click time; the button label was chosen when
                    // the dialog was built. The 关闭 button only dismisses the dialog and runs
                    // neither callback.
                    if (userManager.isLoggedIn()) {
                        activity.startActivity(new Intent(activity, VipActivity.class));
                    } else {
                        RegisterActivity.start(activity, true);
                    }
                })
                .setNeutralButton("关闭", null)
                .show();
    }
}
