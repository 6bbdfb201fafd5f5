// Stand-in for the ad SDK's full-screen video ad: the placeholder plays nothing and reports show, completion and close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Posts onAdShow, onVideoComplete and onAdClose on the main thread, in that order.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onAdShow);
        main.post(listener::onVideoComplete);
        main.post(listener::onAdClose);
    }
}
