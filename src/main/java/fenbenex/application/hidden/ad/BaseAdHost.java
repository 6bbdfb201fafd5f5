/*
 * Gives activities the same ad flow as AdFragment and owns the static pendingAdOwner that both
 * share, so only one requester across activities and fragments waits at a time. loadAndShowAd
 * records the owner and delegates to AdManager, and adClose routes the AdCloseEvent back to it.
 * showBannerAd pairs a video request with a banner load.
 */
package fenbenex.application.hidden.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenbenex.application.hidden.base.BaseActivity;

public abstract class BaseAdHost extends BaseActivity {

    /**
     * A newer request overwrites an older owner, so the earlier requester no longer matches when
     * the close event arrives.
     */
    public static String pendingAdOwner;

    /**
     * Set when a video request is made and cleared when AdManager posts AdDialogCloseEvent.
     */
    protected boolean adPending = false;

    private void loadBannerAd(ViewGroup container) {
        if (!AdConfig.adClosed) {
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.loadBannerAd(container);
        }
    }

    protected void onAdComplete(){
    }

    /**
     * Video ads are requested only when vacation is non-zero. In mode 0 this does nothing.
     */
    protected void requestVideoAd() {
        if (!AdConfig.adClosed && AdConfig.vacation!=0) {
            adPending = true;
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.loadVideoAd();
        }
    }

    protected void showBannerAd(ViewGroup container) {
        // The video request comes first, and each of the two calls checks adClosed on its own.
        requestVideoAd();
        loadBannerAd(container);
    }

    protected void showAd() {
        loadAndShowAd();
    }

    protected void loadAndShowAd(){
        if(AdConfig.adClosed){
            onAdComplete();
        }else{
            // The owner is recorded before AdManager runs because the skip paths post AdCloseEvent
            // at once, and on the main thread adClose may run before this call returns.
            pendingAdOwner = getClass().getName();
            if (AdConfig.vacation != 0) {
                //全屏视频
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(this);
                adManager.showInterstitial();
            }else{
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(this);
                adManager.showAdPrompt();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        // Class names are compared, so the activity only completes when the pending ad was
        // requested by its own class.
        if (getClass().getName().equals(pendingAdOwner)) {
            pendingAdOwner = null;
            onAdComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent adDialogCloseEvent) {
        if(adPending){
            adPending = false;
        }
    }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration is what enables adClose and adDialogClose, and the matching unregister in
    // onDestroy ends delivery.
    EventBus.getDefault().register(this);

  }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
