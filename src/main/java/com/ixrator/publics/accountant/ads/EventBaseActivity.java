/*
 * Fragment-side counterpart of AdBaseActivity: it is registered with the event bus from onCreate
 * to onDestroy and maps AdCloseEvent and AdDialogCloseEvent to the abstract onAdFinished and
 * onAdDialogDismissed. It reads the static AdBaseActivity.pendingActivityName and continues only
 * when that holds this fragment's class name.
 */
package com.ixrator.publics.accountant.ads;

import android.os.Bundle;

import com.ixrator.publics.accountant.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class EventBaseActivity extends BaseFragment {
    /**
     * Per-instance flag set by showInterstitialAd and cleared by the next AdDialogCloseEvent.
     */
    private boolean adDialogPending = false;

    protected abstract void onAdFinished();
    protected abstract void onAdDialogDismissed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        if (this.getClass().getName().equals(AdBaseActivity.pendingActivityName)) {
            AdBaseActivity.pendingActivityName = null;
            onAdFinished();
        }
    }

    /**
     * 展示插屏广告，关闭后回调 onAdDialogDismissed。
     */
    protected void showInterstitialAd() {
        if (AdSettings.adsSuppressed) { onAdDialogDismissed(); return; }
        adDialogPending = true;
        // requireActivity throws an IllegalStateException if the fragment is not attached.
        AdManager.getInstance().setActivity(requireActivity()).loadInterstitialAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogPending) {
            adDialogPending = false;
            onAdDialogDismissed();
        }
    }
}
