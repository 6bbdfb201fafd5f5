// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk): init succeeds with any app id and hands out placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Reports on the main thread: fail without an app id, otherwise success.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(config.getAppId())) {
            main.post(() -> callback.fail(4000, "app id is empty"));
            return;
        }
        main.post(() -> {
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
