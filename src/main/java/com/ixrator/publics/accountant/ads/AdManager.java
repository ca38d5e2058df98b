/*
 * Singleton that loads and shows ads through the ad SDK and reports outcomes to screens by posting
 * events on the default EventBus. getInstance creates the instance and its ad loader lazily, and
 * callers set the target Activity with setActivity before each load, because the listeners show
 * ads into that field. loadInterstitialAd shows a full-screen video on only one call per cycle and
 * otherwise posts AdDialogCloseEvent. showAdOrRegister opens a login, VIP or ad choice dialog and
 * posts AdCloseEvent once the user skips or a full-screen video closes or fails to load. A
 * full-screen ad preloaded after each close is kept for the next showFullScreenVideo, and
 * showBannerAd renders a banner into a given container.
 */
package com.ixrator.publics.accountant.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixrator.publics.accountant.App;
import com.ixrator.publics.accountant.auth.UserManager;
import com.ixrator.publics.accountant.loginAndVip.ui.LoginVipCallback;
import com.ixrator.publics.accountant.loginAndVip.ui.LoginVipDialog;
import com.ixrator.publics.accountant.loginAndVip.ui.RegisterActivity;
import com.ixrator.publics.accountant.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 广告管理类。
 * <p>
 * 负责插屏、全屏视频和 Banner 广告的加载与展示。
 */
public class AdManager {

    /**
     * Also rebuilds the ad loader whenever it is null; AdSdkInitializer.init must have run first,
     * or getAdManager throws a RuntimeException.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (instance.adNative == null) {
            instance.adNative = AdSdkInitializer.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }

    /**
     * The singleton keeps an Activity in its activity field, which is why the static-field lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdManager instance = null;
    /**
     * Ad preloaded by loadFullScreenAd(false); showFullScreenVideo uses it and clears it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Activity that ads are shown in; it must be set with setActivity before each load or show.
     */
    private Activity activity;
    private TTAdNative adNative;

    private AdManager() {
        adNative = AdSdkInitializer.getAdManager().createAdNative(App.getInstance());
    }

    private void sendAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void sendAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * Drops the singleton, so the next getInstance builds a fresh one with a new ad loader.
     */
    public void reset() {
        fullScreenVideoAd = null;
        adNative = null;
        instance = null;
    }

    /**
     * 加载插屏广告，按 {@link AdSettings#adCycleLimit} 周期轮换展示/跳过
     */
    public void loadInterstitialAd() {
        // Each early return still posts AdDialogCloseEvent, so a waiting screen continues.
        if (adNative == null || !AdSettings.adsEnabled || AdSettings.adsSuppressed) {
            this.sendAdDialogCloseEvent();
            return;
        }
        // Example with adCycleLimit 5: a count of 0 shows an ad and becomes 1; calls at counts 1
        // to 5 skip, and the call that raises the count to 6 resets it to 0, so one call in six
        // shows an ad.
        int showCount = AdSettings.adShowCount;
        if(showCount == 0){
            // The count is raised before the asynchronous load, so the cycle moves on even if
            // loading fails.
            AdSettings.adShowCount += 1;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdSettings.getInterstitialSlotId())
                    .setDownloadType(1)
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .build();

            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Load errors are only logged.
                    android.util.Log.i("Adactivity","插屏广告，"+code+" : "+message);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    // The ad is shown at once in the current activity, without an interaction
                    // listener.
                    ad.showFullScreenVideoAd(activity);
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                }
            });
        }
        else{
            AdSettings.adShowCount += 1;
            if(AdSettings.adShowCount == AdSettings.adCycleLimit+1){
                AdSettings.adShowCount = 0;
            }
            this.sendAdDialogCloseEvent();
        }
    }

    /**
     * 加载全屏广告
     * @param show          是否在加载完成后立即展示
     */
    public void loadFullScreenAd(boolean show) {
        // The show flag decides whether the loaded ad is kept for later or displayed now.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSettings.getFullScreenSlotId())
                .setDownloadType(1)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                android.util.Log.i("Adactivity","全屏视频广告，"+code+" : "+message);
                // When show is set, a failed load still posts AdCloseEvent, so the requesting
                // screen continues as if the ad had closed.
                if(show) sendAdCloseEvent();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!show) {
                    // Preload only: the ad is kept for showFullScreenVideo and no event is posted.
                    fullScreenVideoAd = ad;
                } else {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        public void onAdShow() {
                            Log.d("Adactivity", "Callback --> FullVideoAd show");
                        }

                        public void onAdVideoBarClick() {
                            Log.d("Adactivity", "Callback --> FullVideoAd bar click");
                        }

                        public void onAdClose() {
                            Log.d("Adactivity", "Callback --> FullVideoAd close");
                            // Closing releases the waiting screen and then preloads a replacement
                            // ad.
                            sendAdCloseEvent();
                            loadFullScreenAd(false);
                        }

                        public void onVideoComplete() {
                            Log.d("Adactivity", "Callback --> FullVideoAd complete");
                        }

                        public void onSkippedVideo() {
                            Log.d("Adactivity", "Callback --> FullVideoAd skipped");
                        }
                    });

                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached() {}

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {}
        });
    }

    /**
     * 展示已缓存的全屏视频广告，没有缓存时加载后立即展示；
     * 关闭后触发 {@link #sendAdCloseEvent} 并预加载下一条。
     */
    private void showFullScreenVideo() {
        // With nothing cached, the ad is loaded and shown now; its close or failure posts
        // AdCloseEvent in the same way.
        if (fullScreenVideoAd == null) {
            loadFullScreenAd(true);
            return;
        }
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            public void onAdShow() {
                Log.d("Adactivity", "Callback --> FullVideoAd show");
            }

            public void onAdVideoBarClick() {
                Log.d("Adactivity", "Callback --> FullVideoAd bar click");
            }

            public void onAdClose() {
                Log.d("Adactivity", "Callback --> FullVideoAd close");
                // Cleared before the preload starts, so a shown ad is never reused; the preload
                // callback fills the field again.
                fullScreenVideoAd = null;
                sendAdCloseEvent();
                loadFullScreenAd(false);
            }

            public void onVideoComplete() {
                Log.d("Adactivity", "Callback --> FullVideoAd complete");
            }

            public void onSkippedVideo() {
                Log.d("Adactivity", "Callback --> FullVideoAd skipped");
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    /**
     * 设置上下文（Activity），广告展示时使用
     */
    public AdManager setActivity(Activity activity) {
        // Returns this so that a load or show call can be chained after it.
        this.activity = activity;
        return this;
    }

    /**
     * 加载并展示 Banner 广告
     */
    public void showBannerAd(ViewGroup viewGroup) {
        // When disabled, the banner does nothing: no event is posted and the container is left as
        // it is.
        if (!AdSettings.adsEnabled || AdSettings.adsSuppressed) return;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSettings.getBannerSlotId()) //广告位id
                .setSupportDeepLink(true)
                .setDownloadType(1)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(600, 90) //期望模板广告view的size
                .build();
        //请求广告，对回调的广告作渲染处理
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()  {
            @Override
            public void onError(int code, String message) {
                Log.d("DML", "showBannerBottom code==" + code +", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // Carousel interval of 15 seconds, given in milliseconds.
                mTTAd.setSlideIntervalTime(15 * 1000);

                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {}

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is cleared and filled only after a successful render, so a
                        // failed render leaves whatever was there before.
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                            viewGroup.addView(view);
                        }
                    }
                });
                //设置dislike弹窗
                DislikeInfo dislikeInfo = mTTAd.getDislikeInfo();
                if (dislikeInfo != null) {
                    List<FilterWord> words = dislikeInfo.getFilterWords();
                    if (words != null && !words.isEmpty()) {
                        // The custom dislike dialog is attached only when the SDK offers filter
                        // words; choosing any of them empties the banner container.
                        DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                        dislikeDialog.setFilterListener(filterWord -> viewGroup.removeAllViews());
                        mTTAd.setDislikeDialog(dislikeDialog);
                    }
                }
                //渲染Banner广告
                mTTAd.render();
            }
        });
    }

    /**
     * 核心路由方法。
     * <p>
     * 广告未启用或 {@code adsSuppressed = true} 时：
     * <ul>
     *   <li>allowLatest=true 且广告已启用：未登录跳转注册页，已登录跳转会员中心</li>
     *   <li>否则直接放行</li>
     * </ul>
     *
     * 正常模式：
     * <ul>
     *   <li>弹出登录/会员/广告选择弹窗</li>
     *   <li>选择观看广告 → 展示全屏视频广告，关闭后放行</li>
     *   <li>否则直接放行</li>
     * </ul>
     *
     * @param allowLatest   广告不可用时是否引导登录或开通会员
     * @param isVist        传给选择弹窗的 VIP 要求标记
     */
    public void showAdOrRegister(boolean allowLatest, boolean isVist) {
        // Example: with adsEnabled true, adsSuppressed true and allowLatest true, a logged-out
        // user goes to the register screen and a logged-in user to VipActivity, with no
        // AdCloseEvent posted; with allowLatest false, AdCloseEvent is posted at once.
        if (!AdSettings.adsEnabled || AdSettings.adsSuppressed) {
            // 广告不可用：按需引导登录或开通会员，否则直接放行
            if (allowLatest && AdSettings.adsEnabled) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    RegisterActivity.start(this.activity, true);
                } else {
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            } else {
                sendAdCloseEvent();
            }
            return;
        }

        // Watching leads to showFullScreenVideo, which posts AdCloseEvent when the ad closes;
        // skipping posts it immediately.
        LoginVipDialog.show(this.activity, new LoginVipCallback() {
            @Override
            public void onWatchAd() {
                showFullScreenVideo();       // 展示广告
            }

            @Override
            public void onSkipAd() {
                sendAdCloseEvent();             // 跳过广告，继续流程
            }
        }, isVist);
    }
}
