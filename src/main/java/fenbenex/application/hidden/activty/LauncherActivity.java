/*
 * Splash screen that fetches a remote config to decide whether ads are off and how many may be
 * shown, stores the result in static AdConfig fields, then shows a splash ad before opening
 * MainActivity. init resets the ad counters and sends one of two config requests:
 * fetchChannelConfig, which also fills the app id, app key and ad slot ids, or fetchAdConfig,
 * keyed by the current app id. Each request retries on error through the shared retryCount and
 * then falls through. Any response also leads to scheduleSplashStart, which runs initAdSdk after
 * 500 ms. initAdSdk either goes straight to MainActivity or initializes the ad SDK and loads a
 * splash ad. Every end state of the ad (error, timeout, skip, time over, no view) ends in
 * goToMain.
 */
package fenbenex.application.hidden.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.hide.iwmea.tb.R;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import fenbenex.application.hidden.MainActivity;
import fenbenex.application.hidden.ad.AdConfig;
import fenbenex.application.hidden.ad.AdSdkInitializer;
import fenbenex.application.hidden.ad.ScreenUtils;
import fenbenex.application.hidden.base.BaseActivity;
import fenbenex.application.hidden.entity.AdConfigModel;

public class LauncherActivity extends BaseActivity {

    /**
     * Filled by LauncherActivity_ViewBinding; the ad callbacks still check it for null before
     * adding the splash view.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    private TTAdNative splashAdNative;
    /**
     * When true, loadSplashAd asks for 4/5 of the screen height, for example 2000 px becomes 1600
     * px.
     */
    private boolean useReducedSize = false;
    /**
     * Starts at 1 and each failed request increments it while it is 2 or less, so a request runs
     * at most three times: failures at 1 and 2 retry, and a failure at 3 proceeds without config.
     */
    private int retryCount = 1;

    /**
     * Finishing this activity here keeps the splash out of the back stack, and the overridden
     * finish suppresses the exit animation.
     */
    private void goToMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private void fetchAdConfig() {
        // Same endpoint as fetchChannelConfig, but keyed by the already known app id and not
        // touching the slot ids.
        RxHttpFormParam httpParams = RxHttp.postForm("api/queryConfigByKey");
        httpParams.add("key", AdConfig.getAppId());
        // RxLife.toMain delivers callbacks on the main thread and ties the subscription to this
        // activity's lifecycle, which is why the Handler in scheduleSplashStart posts to the main
        // looper.
        httpParams.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel response) {
                if (response.getCode() == 200) {
                    Map<String, String> obj = response.getObj();
                    if (obj != null) {
                        String status = obj.get("status");
                        // Ads are turned off outright when status is "0" and the value stored
                        // under this build's channel name is "1.1", compared ignoring case.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AdConfig.adClosed = true;
                        } else {
                            String channel = getString(R.string.channel);
                            // Because && binds tighter than ||, the channel flag decides whenever
                            // closeAd is -1 or the channel is neither huawei nor vivo; only huawei
                            // or vivo builds with closeAd other than -1 use closeAd == 1.
                            if (response.getCloseAd() == -1 || !"huawei".equals(channel) && !"vivo".equals(channel)) {
                                AdConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                            } else {
                                AdConfig.adClosed = response.getCloseAd() == 1;
                            }
                        }
                        AdConfig.vacation = response.getVacation();

                        // Status "0" forces limits of 10 and 8 whatever the vacation value is.
                        // Otherwise vacation 0, 1 and 2 give 10/8, 3/3 and 1/1, and any other
                        // value keeps the previous limits.
                        if ("0".equals(status)) {
                            AdConfig.vacation = 0;
                            AdConfig.adShowLimit = 10;
                            AdConfig.extraAdLimit = 8;
                        } else {
                            switch (AdConfig.vacation) {
                                case 0:
                                    AdConfig.adShowLimit = 10;
                                    AdConfig.extraAdLimit = 8;
                                    break;
                                case 1:
                                    AdConfig.adShowLimit = 3;
                                    AdConfig.extraAdLimit = 3;
                                    break;
                                case 2:
                                    AdConfig.adShowLimit = 1;
                                    AdConfig.extraAdLimit = 1;
                                    break;
                            }
                        }

                        // A parseable "meizu" value overrides adShowLimit and a parseable "baidu"
                        // value overrides extraAdLimit. A value that fails to parse leaves the
                        // earlier limit in place.
                        String meizuStr = obj.get("meizu");
                        if (!TextUtils.isEmpty(meizuStr)) {
                            try {
                                AdConfig.adShowLimit = Integer.parseInt(meizuStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baiduStr = obj.get("baidu");
                        if (!TextUtils.isEmpty(baiduStr)) {
                            try {
                                AdConfig.extraAdLimit = Integer.parseInt(baiduStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Applied last, so "wandoujia" of "1" or "2" wins over the meizu and baidu
                        // overrides. For example, vacation 0, meizu "5" and wandoujia "2" end with
                        // adShowLimit 1 and extraAdLimit 1.
                        String wandoujia = obj.get("wandoujia");
                        if ("1".equals(wandoujia)) {
                            AdConfig.vacation = 1;
                            AdConfig.adShowLimit = 3;
                            AdConfig.extraAdLimit = 3;
                        } else if ("2".equals(wandoujia)) {
                            AdConfig.vacation = 2;
                            AdConfig.adShowLimit = 1;
                            AdConfig.extraAdLimit = 1;
                        }
                    } else {
                        // Without the obj map, only closeAd decides, and the limits keep whatever
                        // values they had.
                        AdConfig.adClosed = response.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = response.getCloseAd() == 1;
                }
                // Reached for every response code, so a failed config still leads on to the splash
                // step.
                scheduleSplashStart();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // After the third failure it moves on with the AdConfig values already held rather
                // than blocking the launch.
                if (retryCount > 2) {
                    scheduleSplashStart();
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }
        });
    }

    /**
     * Runs only on the ads-on path of initAdSdk, so Umeng analytics are not set up when ads are
     * closed.
     */
    private void initUmeng() {
        // 初始化
        UMConfigure.init(this, AdConfig.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        // 选择页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        // adClosed may have been set by either config request or by scheduleSplashStart when the
        // native slot id is empty.
        if (!AdConfig.adClosed) {
            initUmeng();

            // 判断广告组件是否已经完成初始化
            Log.i("广告TAG", "开始初始化");
            // If the SDK is already initialized, the initializer is skipped and the splash ad
            // loads directly.
            if (TTAdSdk.isInitSuccess()) {
                // 组件初始化成功，加载开屏广告
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdSdkInitializer.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK initialization also marks ads closed, so later ad code
                        // reading AdConfig treats ads as off.
                        AdConfig.adClosed = true;
                        // 跳转主界面
                        goToMain();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        // 组件初始化成功，加载开屏广告
                        loadSplashAd();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);


        // The express size is given in dp and the image size in pixels, and both describe the same
        // full-screen area.
        final float width = ScreenUtils.getWidthDp(this);
        int widthPx = ScreenUtils.getWidthPx(this);
        int heightPx = ScreenUtils.getHeightPx(this);
        float height = ScreenUtils.getExpressHeightDp(this, heightPx);

        // 高度缩小为原来的4/5
        if (useReducedSize) {
            height = height * 4 / 5f;
            heightPx = (int) (heightPx * 4 / 5f);
        }

        // 创建TTAdNative对象
        splashAdNative = AdSdkInitializer.getAdManager().createAdNative(this);

        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getNativeSlotId())
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(widthPx, heightPx)
                .build();
        // 请求开屏广告，对请求回调的广告作渲染处理
        splashAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                // 跳转主界面
                goToMain();
            }

            @Override
            public void onTimeout() {
                // 跳转主界面
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                View view = ad.getSplashView();
                // The view is attached only while the container exists and the activity is not
                // finishing; otherwise the app moves on to MainActivity.
                if (view != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    // 把SplashView添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If ads have been marked closed by the time the ad arrives, both the
                    // container and the ad view are disabled, so taps on them do nothing.
                    if (AdConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    // 跳转主界面
                    goToMain();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMain();
                    }
                });
                // A download listener is added only for ads whose interaction type is download.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    //设置下载的监听
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Set to true on the first progress callback and never reset; the other
                        // download events do nothing.
                        boolean active = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!active) {
                                active = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, 3000);
    }

    private void fetchChannelConfig() {
        RxHttpFormParam httpParams = RxHttp.postForm("api/queryConfigByKey");
        // Keyed by the fixed package string instead of AdConfig's app id, because this request is
        // what supplies that id.
        httpParams.add("key", "com.hide.iwmea.tb");
        httpParams.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel response) {
                if (response.getCode() == 200) {
                    Map<String, String> obj = response.getObj();
                    if (obj != null) {
                        // Config keys map to AdConfig setters as given: "appName" to app id,
                        // "huawei" to app key, "vivo", "xiaomi", "oppo" and "three" to the
                        // full-screen, video, banner and native slot ids.
                        AdConfig.setAppId(obj.get("appName"));
                        AdConfig.setAppKey(obj.get("huawei"));
                        AdConfig.setFullScreenSlotId(obj.get("vivo"));
                        AdConfig.setVideoSlotId(obj.get("xiaomi"));
                        AdConfig.setBannerSlotId(obj.get("oppo"));
                        AdConfig.setNativeSlotId(obj.get("three"));
                        String channel = getString(R.string.channel);
                        // Same ad-off rule as fetchAdConfig, except there is no status "0" plus
                        // "1.1" shortcut before it.
                        if (response.getCloseAd() == -1 || !"huawei".equals(channel) && !"vivo".equals(channel)) {
                            AdConfig.adClosed = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        } else {
                            AdConfig.adClosed = response.getCloseAd() == 1;
                        }
                        AdConfig.vacation = response.getVacation();

                        // The limit rules below match fetchAdConfig step for step, so a change to
                        // one usually needs the same change in the other.
                        String status = obj.get("status");
                        if ("0".equals(status)) {
                            AdConfig.vacation = 0;
                            AdConfig.adShowLimit = 10;
                            AdConfig.extraAdLimit = 8;
                        } else {
                            switch (AdConfig.vacation) {
                                case 0:
                                    AdConfig.adShowLimit = 10;
                                    AdConfig.extraAdLimit = 8;
                                    break;
                                case 1:
                                    AdConfig.adShowLimit = 3;
                                    AdConfig.extraAdLimit = 3;
                                    break;
                                case 2:
                                    AdConfig.adShowLimit = 1;
                                    AdConfig.extraAdLimit = 1;
                                    break;
                            }
                        }
                        String meizuStr = obj.get("meizu");
                        if (!TextUtils.isEmpty(meizuStr)) {
                            try {
                                AdConfig.adShowLimit = Integer.parseInt(meizuStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baiduStr = obj.get("baidu");
                        if (!TextUtils.isEmpty(baiduStr)) {
                            try {
                                AdConfig.extraAdLimit = Integer.parseInt(baiduStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String wandoujia = obj.get("wandoujia");
                        if ("1".equals(wandoujia)) {
                            AdConfig.vacation = 1;
                            AdConfig.adShowLimit = 3;
                            AdConfig.extraAdLimit = 3;
                        } else if ("2".equals(wandoujia)) {
                            AdConfig.vacation = 2;
                            AdConfig.adShowLimit = 1;
                            AdConfig.extraAdLimit = 1;
                        }
                    } else {
                        AdConfig.adClosed = response.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adClosed = response.getCloseAd() == 1;
                }
                scheduleSplashStart();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Shares retryCount with fetchAdConfig, but init starts only one of the two
                // requests, so the retries stay within the same method.
                if (retryCount > 2) {
                    scheduleSplashStart();
                } else {
                    retryCount++;
                    fetchChannelConfig();
                }
            }
        });
    }


    private void scheduleSplashStart() {
        // An empty native slot id forces ads off, since loadSplashAd uses that id as its ad code.
        if(TextUtils.isEmpty(AdConfig.getNativeSlotId())){
            AdConfig.adClosed = true;
        }
        // The Handler is created on the main thread, where the RxLife callbacks run, so initAdSdk
        // runs on the main looper 500 ms later.
        new Handler().postDelayed(this::initAdSdk, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the transition whenever this activity closes,
        // including from goToMain.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {

        // When an existing task is only brought to the front, the splash closes at once with no
        // config request or ad.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Counters are reset on each real launch, before the new limits are fetched.
        AdConfig.adShowCount = 0;
        AdConfig.extraAdCount = 0;


        // An app id of "1" or an empty native slot id is taken to mean the ids are not yet loaded,
        // so the request that fills them runs.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getNativeSlotId())) {
            fetchChannelConfig();
        } else {
            fetchAdConfig();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置全屏模式，隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content view is added, so both window calls
        // stay ahead of super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            // Drops the splash ad view from the container before the activity is destroyed.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
