package com.ixrator.publics.accountant.ads;

import com.ixrator.publics.accountant.App;

/**
 * 广告 SDK 配置开关。
 */
public class AdSettings {

    /**
     * 穿山甲 App ID，用于 SDK 初始化
     */
    public static String getAppId() {
        return "YOUR_PANGLE_APP_ID";
    }

    /**
     * 全屏视频广告位 ID
     */
    public static String getFullScreenSlotId() {
        return "YOUR_FULLSCREEN_SLOT_ID";
    }
    /**
     * Banner 广告位 ID
     */
    public static String getBannerSlotId() {
        return "YOUR_BANNER_SLOT_ID";
    }

    /**
     * 插屏广告位 ID
     */
    public static String getInterstitialSlotId() {
        return "YOUR_INTERSTITIAL_SLOT_ID";
    }

    /**
     * 开屏广告位 ID
     */
    public static String getSplashSlotId() {
        return "YOUR_SPLASH_SLOT_ID";
    }

    /**
     * 是否启用广告。为 {@code false} 时不加载插屏与 Banner 广告，也不弹出广告选择框。
     */
    public static boolean adsEnabled = true;
    /**
     * 为 {@code true} 时跳过所有广告，改为登录/会员校验。
     */
    public static boolean adsSuppressed = false;
    /**
     * 展示循环周期：展示 1 次插屏，再跳过 adCycleLimit 次，然后重置。
     */
    public static int adCycleLimit = 5;
    /**
     * 当前在 0..adCycleLimit 之间循环，超过 adCycleLimit 自动归零。
     * 每次展示广告后自增，每次跳过（不显示）也自增（仅当 {@link #adsEnabled} 为 true 时生效）。
     */
    public static int adShowCount = 0;

    public static int adIndex;

    static {
        // Class initialisation calls App.getInstance().getPackageName(), so the App instance must
        // exist before any AdSettings member is first used.
        String prefName = App.getInstance().getPackageName() + ".UseRecord";
    }
}
