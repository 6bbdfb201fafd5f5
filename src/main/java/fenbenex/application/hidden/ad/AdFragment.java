/*
 * Gives fragments a way to ask AdManager for an ad and continue in onAdComplete once it is over.
 * loadAndShowAd records this class's name in the static BaseAdHost.pendingAdOwner, and AdManager
 * later posts AdCloseEvent on the EventBus. adClose compares class names so that only the
 * requesting fragment reacts, and it clears the owner first. Registering in onCreate and
 * unregistering in onDestroy limit event delivery to the fragment's lifetime.
 */
package fenbenex.application.hidden.ad;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenbenex.application.hidden.base.BaseFragment;

public abstract class AdFragment extends BaseFragment {

    private boolean dialogShowing = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent adCloseEvent) {
        // The owner is cleared before the callback runs, so when two live instances of one class
        // both receive the event, only the first one completes.
        if (getClass().getName().equals(BaseAdHost.pendingAdOwner)) {
            BaseAdHost.pendingAdOwner = null;
            onAdComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent adDialogCloseEvent) {
        if(dialogShowing){
            dialogShowing = false;
        }
    }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    EventBus.getDefault().register(this);

  }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void onAdComplete(){

    }

    protected void showAd() {
        loadAndShowAd();
    }

    protected void loadAndShowAd() {
        // With ads filtered, completion happens synchronously and no event is involved.
        if (AdConfig.adClosed) {
            onAdComplete();
        }else{
            // The owner is set before AdManager is called because the skip branches post
            // AdCloseEvent at once, and a main-thread post can be delivered before this method
            // returns.
            BaseAdHost.pendingAdOwner = getClass().getName();
            if (AdConfig.vacation != 0) {
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(getActivity());
                adManager.showInterstitial();
            } else {
                AdManager adManager = AdManager.getInstance();
                adManager.setActivity(getActivity());
                adManager.showAdPrompt();
            }
        }
    }

}
