/*
 * Base for activities that gate content behind ads or membership. It registers with the event bus
 * on creation and listens for AdCloseEvent and AdDialogCloseEvent, which AdManager posts, turning
 * them into the onAdFinished and onAdDialogDismissed callbacks that subclasses override. The
 * static pendingActivityName records which activity class is waiting for an ad to close, so only
 * that class continues; adDialogPending records a per-instance wait for an interstitial. When ads
 * are suppressed, both paths call back at once instead of showing anything.
 */
package com.ixrator.publics.accountant.ads;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.base.BaseActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.RegisterActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告与付费拦截的公共基类（Activity 版本）。
 */
public abstract class AdBaseActivity extends BaseActivity {
    /**
     * Class name of the screen waiting for AdCloseEvent; it is static so every subscriber,
     * including EventBaseActivity, compares against the same value, and it is cleared once
     * consumed so later events are ignored.
     */
    public static String pendingActivityName;
    /**
     * Set by showInterstitialAd and cleared by the first AdDialogCloseEvent that follows, so
     * onAdDialogDismissed fires at most once per request.
     */
    protected boolean adDialogPending = false;

    /**
     * 广告播放完毕（或无需广告直接放行）后回调，子类在此继续业务流程。
     */
    protected void onAdFinished() { }

    protected void onAdDialogDismissed() {}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        // Every registered screen receives the event; comparing class names lets only the
        // requester go on.
        if (getClass().getName().equals(pendingActivityName)) {
            pendingActivityName = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogPending) {
            adDialogPending = false;
            onAdDialogDismissed();
        }
    }

    /**
     * 展示插屏广告。
     */
    protected void showInterstitialAd(){
        // With ads suppressed, nothing loads and the callback runs synchronously.
        if (AdSettings.adsSuppressed) { onAdDialogDismissed(); return; }
        adDialogPending = true;
        // Skipped cycles and disabled ads come back as an AdDialogCloseEvent, which lands in
        // adDialogClose.
        AdManager.getInstance().setActivity(activity).loadInterstitialAd();
    }

    /**
     * 在指定容器中展示 Banner 广告。
     */
    protected void showBannerAd(ViewGroup viewGroup){
        if (AdSettings.adsSuppressed) return;
        AdManager.getInstance().setActivity(this).showBannerAd(viewGroup);
    }

    /**
     * 付费 + 广告联合拦截。
     *
     * <ul>
     *   <li>{@code adsSuppressed = true}：跳过广告；{@code isVip = true} 时未登录跳转注册页，非 VIP 跳转会员页，否则直接放行。</li>
     *   <li>{@code adsSuppressed = false}：交给 {@link AdManager#showAdOrRegister} 处理。</li>
     * </ul>
     *
     * @param allowSkip     广告不可用时是否引导登录或开通会员
     * @param isVip         是否要求已登录且为 VIP
     */
    protected void requireVipOrAd(boolean allowSkip, boolean isVip) {
        // Example: with ads suppressed and isVip true, a logged-in non-VIP user is sent to
        // VipActivity and onAdFinished is not called; with isVip false, onAdFinished runs at once.
        if (AdSettings.adsSuppressed) {
            if (isVip) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    RegisterActivity.start(activity, true);
                    return;
                } else if (!UserManager.getInstance().isVip()) {
                    activity.startActivity(new Intent(activity, VipActivity.class));
                    return;
                }
            }
            onAdFinished();
            return;
        }
        // Recorded before the AdManager call, because that call can post AdCloseEvent at once, and
        // main-thread delivery would then reach adClose before this line otherwise ran.
        pendingActivityName = getClass().getName();
        AdManager.getInstance().setActivity(activity).showAdOrRegister(allowSkip, isVip);
    }
}
