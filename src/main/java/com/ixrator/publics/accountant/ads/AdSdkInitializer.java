/*
 * Initializes the ad SDK at most once, using a config built from AdSettings, and hands out the
 * SDK's manager; getAdManager throws until init has run, so init must be called before
 * AdManager.getInstance.
 */
package com.ixrator.publics.accountant.ads;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixrator.publics.accountant.App;

public class AdSdkInitializer {
    /**
     * Set only after TTAdSdk.init returns, so an init that throws leaves it false.
     */
    private static boolean initialized = false;

    /**
     * 构建穿山甲SDK配置
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdSettings.getAppId())
                .directDownloadNetworkType(4, 1) // 允许直接下载的网络类型
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .build();
    }

    /**
     * 仅执行一次的初始化
     */
    private static void initOnce() {
        if (!initialized) {
            TTAdSdk.init(App.getInstance(), buildConfig());
            initialized = true;
        }
    }

    /**
     * 获取广告管理器
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            // Throws rather than returning a manager from an SDK that has not been initialized.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * SDK 初始化
     */
    public static void init() {
        initOnce();
    }
}
