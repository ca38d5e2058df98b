/*
 * Base for screens built on QMUIActivity: onCreate sets the status bar style and a slide-in
 * animation before driving the subclass hooks, and finish plays the matching exit animation. It
 * holds at most one loading dialog and one tip dialog, each replaced when a new one is shown, and
 * onDestroy releases both along with any EventBus registration. A result for request code 1025 is
 * routed to onPermissionTurnedBack for subclasses to override.
 */
package com.ixrator.publics.accountant.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import com.ixrator.publics.accountant.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * Subclasses supply getLayoutId and initViews. onCreate calls onPreInit, sets the layout, runs
 * ButterKnife.bind, then calls initViews.
 */
public abstract class BaseActivity extends QMUIActivity {

    /**
     * 当前Context
     */
    protected Activity activity;
    /**
     * Both context and activity refer to this instance and are set in onCreate before onPreInit
     * runs, so they are null only before onCreate.
     */
    protected Context context;
    /**
     * Each dialog field keeps only the newest dialog of its kind; the show methods replace it and
     * onDestroy cancels and clears it.
     */
    private QMUITipDialog loadingDialog;
    private QMUITipDialog tipDialog;

    /**
     * 布局文件ID
     */
    protected abstract int getLayoutId();


    protected void onPreInit() {

    }


    /**
     * Returning true makes the status bar translucent; the default false switches the status bar
     * to light mode instead.
     */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * 初始化
     */
    protected abstract void initViews();


    /**
     * register runs only when isRegistered is false; onDestroy calls unregister under the opposite check.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    protected void showSuccessTip(View view, String msg) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        // A tip still showing was closed above. The dismiss after 1000 ms closes whichever tip is
        // current then, so a newer tip shown in between closes early.
        view.postDelayed(this::dismissTipDialog, 1000);

    }

    protected void showLoading(String msg) {
        // Only the latest loading dialog is tracked, so one still showing is closed first.
        dismissLoading();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * A tip that is null or already hidden is skipped, so the delayed call can run after an
     * earlier dismiss without effect.
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Unlike the tip check, this dismisses without testing isShowing and keeps the reference until
     * onDestroy.
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Works like showSuccessTip with the fail icon and shares the same tipDialog field, so a fail
     * tip replaces a success tip still on screen.
     */
    protected void showFailTip(View view, String msg) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(this::dismissTipDialog, 1000);
    }


    /**
     * permission
     */
    protected void onPermissionTurnedBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025 is the only request code acted on; other results go only to the superclass.
        if (requestCode == 1025) {
            onPermissionTurnedBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentStatusBar()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        onPreInit();
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it, and bind must come before initViews so the bound fields are already filled.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();

    }

    @Override
    protected void onDestroy() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // Cancelling and nulling the dialogs after super.onDestroy means a dismiss still queued by
        // postDelayed finds a null field and does nothing.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }

    }
}
