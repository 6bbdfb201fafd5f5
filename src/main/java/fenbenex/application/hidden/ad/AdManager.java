/*
 * Wraps the ad SDK's loader in a lazy singleton, and each show call uses the Activity stored by
 * setActivity. showInterstitial and showAdPrompt gate on the AdConfig flags and adShowCount, then
 * showFullScreenVideo plays a preloaded ad or loads and plays a new one. Each of these closing
 * paths posts AdCloseEvent so the host can go on: closing the video, a load error, a skipped cycle
 * slot, or ads being disabled. After a played ad closes, a fresh one is preloaded silently into
 * fullScreenVideoAd. loadVideoAd runs its own cycle on extraAdCount and signals with
 * AdDialogCloseEvent, while loadBannerAd renders into a caller's container.
 */
package fenbenex.application.hidden.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hide.iwmea.tb.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import fenbenex.application.hidden.App;

public class AdManager {

    private static AdManager instance;

    /**
     * Created through AdSdkInitializer.getAdManager, which throws if the SDK has not been
     * initialized, so getInstance must not run before AdSdkInitializer.init.
     */
    private TTAdNative adLoader;
    private Activity activity;

    /**
     * The preloaded ad filled by loadFullScreenAd(false), and consumed and cleared by
     * showFullScreenVideo.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    private AdManager() {
        adLoader = AdSdkInitializer.getAdManager().createAdNative(App.getContext());
    }

    private void postCloseEvent(){
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postDialogCloseEvent(){
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        // If creation yielded null, each later getInstance tries again.
        if (instance.adLoader == null) {
            instance.adLoader = AdSdkInitializer.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }

    /**
     * With no preloaded ad, the call falls back to loading with showWhenLoaded true, which plays
     * the ad as soon as it arrives and also posts the close event on error.
     */
    private void showFullScreenVideo() {
        if (fullScreenVideoAd == null) {
            loadFullScreenAd(true);
        } else {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    // The field is cleared before the event is posted so that a used ad is never
                    // played twice. The preload that follows then refills it for the next call.
                    fullScreenVideoAd = null;
                    postCloseEvent();
                    loadFullScreenAd(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }

    }

    /**
     * Shows a video on the first call of each cycle. With extraAdLimit 6, the counter goes 0→1
     * (show), then 2 through 7 skip, resetting to 0 at 7. Calls 1, 8, 15… therefore show.
     */
    public void loadVideoAd() {
        // The dialog-close event is still posted here so that a host waiting on it is released
        // even when no ad runs.
        if (adLoader == null || !AdConfig.adsEnabled || AdConfig.adClosed) {
            postDialogCloseEvent();
            return;
        }
        if (AdConfig.extraAdCount == 0) {
            AdConfig.extraAdCount++;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdConfig.getVideoSlotId())
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(1)
                    .build();
            adLoader.loadFullScreenVideoAd(adSlot,
                    new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                            // The loaded ad is played at once and is not kept in
                            // fullScreenVideoAd.
                            ad.showFullScreenVideoAd(activity);
                        }

                        @Override
                        public void onFullScreenVideoCached() {

                        }

                        @Override
                        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                        }
                    });
        } else {
            AdConfig.extraAdCount++;
            // The count stops at extraAdLimit + 1 and then wraps to 0, so the next call lands on
            // the showing branch.
            if (AdConfig.extraAdCount == AdConfig.extraAdLimit + 1) {
                AdConfig.extraAdCount = 0;
            }
            postDialogCloseEvent();
        }
    }

    /**
     * With showWhenLoaded true, the ad plays as soon as it loads and its close or error posts
     * AdCloseEvent. With false, the ad is only cached and errors are just logged.
     */
    public void loadFullScreenAd(final boolean showWhenLoaded) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenSlotId())
                .build();
        adLoader.loadFullScreenVideoAd(adSlot,
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                        // Only a caller that is waiting for playback gets the close event, so a
                        // failed background preload stays silent.
                        if (showWhenLoaded) {
                            postCloseEvent();
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        if (!showWhenLoaded) {
                            fullScreenVideoAd = ad;
                        }else {
                            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                                }

                                @Override
                                public void onAdClose() {
                                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                                    // This ad was never cached, so fullScreenVideoAd is left
                                    // untouched and the preload call refills it.
                                    postCloseEvent();
                                    loadFullScreenAd(false);
                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                                }

                                @Override
                                public void onSkippedVideo() {
                                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                                }
                            });
                            ad.showFullScreenVideoAd(activity);
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                    }
                });
    }

    /**
     * Returns this so calls can be chained.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Asks for up to three banner ads and uses only the first. The view enters the container on
     * render success and replaces whatever it held.
     */
    public void loadBannerAd(final ViewGroup container) {
        if (!AdConfig.adsEnabled || AdConfig.adClosed) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerSlotId()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90)
                .build();
        adLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
                    TTNativeExpressAd ad = ads.get(0);
                    // The interval is given in milliseconds, here 3 seconds.
                    ad.setSlideIntervalTime(3 * 1000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {

                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (container != null) {
                                container.removeAllViews();
                                container.addView(view);
                            }
                        }
                    });
                    // The custom dislike dialog is attached only when the ad offers filter words.
                    // Picking one empties the container, which removes the banner.
                    DislikeInfo dislikeInfo = ad.getDislikeInfo();
                    if (dislikeInfo != null && dislikeInfo.getFilterWords() != null
                            && !dislikeInfo.getFilterWords().isEmpty()) {
                        final DislikeDialog dialog = new DislikeDialog(activity, dislikeInfo);
                        dialog.setFilterListener(new DislikeDialog.DislikeWordListener() {
                            @Override
                            public void onFilterSelected(FilterWord filterWord) {
                                container.removeAllViews();
                            }
                        });
                        dialog.setDismissListener(new DislikeDialog.DislikeDialogListener() {
                        });
                        ad.setDislikeDialog(dialog);
                    }
                    // Rendering is what leads to onRenderSuccess, where the view is added.
                    ad.render();
                }
            }
        });
    }

    /**
     * With adShowLimit 8, the counter goes 0→1 (show), then 2 through 9 skip,
     * resetting at 9. One call in every 9 shows a video, and the others post the close event at
     * once.
     */
    public void showInterstitial() {
        // A close event is still posted so the waiting host reaches onAdComplete.
        if (adLoader == null || !AdConfig.adsEnabled || AdConfig.adClosed) {
            postCloseEvent();
            return;
        }
        if (AdConfig.adShowCount == 0) {
            AdConfig.adShowCount++;
            showFullScreenVideo();
        } else {
            AdConfig.adShowCount++;
            if (AdConfig.adShowCount == AdConfig.adShowLimit + 1) {
                AdConfig.adShowCount = 0;
            }
            postCloseEvent();
        }

    }

    /**
     * Shares adShowCount with showInterstitial, so both paths run in one cycle. The count advances
     * only when the user taps the watch button. Cancelling leaves it at 0, so the next call
     * prompts again.
     */
    public void showAdPrompt() {
        if (adLoader == null || !AdConfig.adsEnabled || AdConfig.adClosed) {
            postCloseEvent();
            return;
        }

        if (AdConfig.adShowCount == 0) {
            new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("观看广告可以解锁所有功能哦！")
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cycle advances before playback starts, so a load failure still
                            // counts as the shown slot.
                            AdConfig.adShowCount++;
                            showFullScreenVideo();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create()
                    .show();
        } else {
            AdConfig.adShowCount++;
            if (AdConfig.adShowCount == AdConfig.adShowLimit + 1) {
                AdConfig.adShowCount = 0;
            }
            postCloseEvent();
        }
    }
}
