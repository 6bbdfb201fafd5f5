/*
 * Initializes the ad SDK once, building its config from AdConfig, and gives out the SDK's manager
 * only after that. getAdManager throws when init has not run, which is why AdManager must be
 * created after init.
 */
package fenbenex.application.hidden.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import fenbenex.application.hidden.App;

/**
 * 穿山甲广告SDK初始化
 */
public class AdSdkInitializer {

    private static boolean sdkInitialized;

    private static TTAdConfig buildConfig() {
        // Mode 0 adds the direct-download network setting, and both branches then turn off
        // multi-process support before building.
        return (AdConfig.vacation == 0 ? new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .directDownloadNetworkType()
                .useTextureView(true)
                .allowShowNotify(true)
                .debug(false) : new TTAdConfig.Builder()
                .appId(AdConfig.getAppId())
                .useTextureView(true)
                .debug(false)
                .allowShowNotify(true))
                .supportMultiProcess(false)
                .build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        // The flag is set as soon as TTAdSdk.init returns, not in the callback, so later init
        // calls are ignored and their callbacks are never handed to the SDK.
        if (!sdkInitialized) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            sdkInitialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        if (!sdkInitialized) {
            // Any AdManager creation that comes before init fails here.
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }

}
