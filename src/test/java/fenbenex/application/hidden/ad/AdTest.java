/*
 * Drives the ad flow under Robolectric. Two tests launch the whole app, tap the first home
 * thumbnail and check the gate before ThActivity and the banner on that screen. The third calls
 * AdManager directly and counts the AdCloseEvent and AdDialogCloseEvent posts through the two
 * subscriber methods. Ad settings, the AdManager singleton, the SDK init flags and the default
 * EventBus are all static, so reset runs before each test to put them back. SDK loads answer on
 * the main looper, so idle must run before asserting on anything a load or a shown ad delivers.
 */
package fenbenex.application.hidden.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hide.iwmea.tb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import configserver.ConfigServer;
import fenbenex.application.hidden.LaunchApp;
import fenbenex.application.hidden.LaunchTest;
import fenbenex.application.hidden.MainActivity;
import fenbenex.application.hidden.activty.ThActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad gate, banners and their dislike dialog; then AdManager's counters and skip paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /**
     * Set by launchToThumbnail; next() reads it, so it must only be called after a launch.
     */
    private MainActivity main;
    /**
     * These two counters move only while this instance is registered on the default bus, and only
     * countersAndSkipPaths registers it.
     */
    private int closes;
    private int videoSkips;

    /** The ad state of a fresh process: AdConfig's defaults, no SDK, no AdManager, an empty event bus. */
    public static void reset() throws Exception {
        AdConfig.setAppId("1");
        AdConfig.setNativeSlotId("");
        AdConfig.setFullScreenSlotId("");
        AdConfig.setVideoSlotId("");
        AdConfig.setBannerSlotId("");
        AdConfig.adsEnabled = true;
        AdConfig.adClosed = false;
        AdConfig.adShowLimit = 8;
        AdConfig.adShowCount = 0;
        AdConfig.extraAdLimit = 6;
        AdConfig.extraAdCount = 0;
        AdConfig.vacation = 0;
        BaseAdHost.pendingAdOwner = null;
        // Clearing the singleton makes the next AdManager.getInstance build a new manager, so no
        // activity or state from an earlier test carries over.
        setStatic(AdManager.class, "instance", null);
        // Both init flags go back to false so each test starts from an uninitialised SDK and must
        // init again.
        setStatic(AdSdkInitializer.class, "sdkInitialized", false);
        setStatic(TTAdSdk.class, "initSuccess", false);
        // Nulling the default instance makes EventBus.getDefault create a new bus, which drops
        // subscribers registered by earlier test instances that would otherwise still receive
        // events.
        setStatic(EventBus.class, "defaultInstance", null);
    }

    /**
     * Writes a static field through reflection, so it also reaches private fields; the name must
     * match a declared field of that exact class or getDeclaredField throws.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Subscribe
    public void onClose(AdCloseEvent event) {
        closes++;
    }

    @Subscribe
    public void onVideoSkipped(AdDialogCloseEvent event) {
        videoSkips++;
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs the tasks due in that time, which
        // delivers the SDK's posted load, render and close callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the app with the config server stand-in (it sets mode 1) and returns the home tab's first thumbnail. */
    private View launchToThumbnail() throws Exception {
        // The config server must be up before launch reads its configuration, and the finally
        // stops it even if the launch throws.
        ConfigServer configServer = ConfigServer.start(LaunchTest.configPort());
        try {
            main = LaunchApp.launch();
        } finally {
            configServer.stop();
        }
        ViewPager pager = main.findViewById(R.id.main_pager);
        View home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Lets the RecyclerView lay out and bind, otherwise there is no view holder for position 0
        // and the next line fails.
        idle();
        return ((RecyclerView) home.findViewById(R.id.recycler_sc)).findViewHolderForAdapterPosition(0).itemView;
    }

    private String next() throws InterruptedException {
        // Waits up to 3000 ms for an activity start from main and gives null when none comes, so a
        // null here means the tap was held back.
        Intent next = LaunchApp.nextStarted(main, 3000);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void promptGateInModeZeroAndBlockedAds() throws Exception {
        View thumbnail = launchToThumbnail();
        // With vacation back at 0 after launch, the tap is gated by a prompt dialog, whereas the
        // next test keeps the launched setting and gets the interstitial path with no prompt.
        AdConfig.vacation = 0;
        thumbnail.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Declining the prompt starts nothing and leaves the show count at 0.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal is processed through the main looper, so it must run before isShowing
        // turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertNull(next());
        assertEquals(0, AdConfig.adShowCount);

        thumbnail.performClick();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ThActivity.class.getName(), next());
        assertEquals(1, AdConfig.adShowCount);

        // Once watched, the next taps pass without a prompt until the count wraps.
        thumbnail.performClick();
        assertEquals(ThActivity.class.getName(), next());
        // The same dialog as before means no new prompt was built for this tap.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, AdConfig.adShowCount);

        // With ads blocked the tap goes straight to ThActivity and the count stays where it was
        // set.
        AdConfig.adClosed = true;
        AdConfig.adShowCount = 0;
        thumbnail.performClick();
        assertEquals(ThActivity.class.getName(), next());
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, AdConfig.adShowCount);
    }

    @Test
    public void interstitialGateThenBannerWhoseDislikeEmptiesIt() throws Exception {
        launchToThumbnail().performClick();
        Intent th = LaunchApp.nextStarted(main, 3000);
        assertEquals(ThActivity.class.getName(), th.getComponent().getClassName());
        assertEquals(1, AdConfig.adShowCount);

        ThActivity screen = Robolectric.buildActivity(ThActivity.class, th).setup().get();
        idle();
        ViewGroup container = screen.findViewById(R.id.adContainer);
        assertEquals(1, container.getChildCount());
        // In mode 1 a banner screen also counts the video ad.
        assertEquals(1, AdConfig.extraAdCount);

        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        assertTrue(dislike instanceof DislikeDialog && dislike.isShowing());
        ListView words = dislike.findViewById(R.id.lv_dislike_custom);
        assertEquals(4, words.getAdapter().getCount());
        // Picking the last of the four entries both dismisses the dialog and removes the banner
        // from adContainer.
        words.performItemClick(words.getAdapter().getView(3, null, words), 3, 3);
        assertFalse(dislike.isShowing());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void countersAndSkipPaths() throws Exception {
        AdConfig.setAppId("5100001");
        AdConfig.setBannerSlotId("951000013");
        AdConfig.setVideoSlotId("951000012");
        // The callbacks are empty because the test checks nothing about them; the idle after this
        // call runs the posted success so the SDK counts as initialised before AdManager uses it.
        AdSdkInitializer.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        idle();
        // Registering only after init means the counters see only events from the calls below.
        EventBus.getDefault().register(this);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // setActivity returns the manager itself, so the chain yields the configured instance.
        AdManager ads = AdManager.getInstance().setActivity(screen);

        // A video that fails to load still completes the gate.
        ads.showInterstitial();
        idle();
        assertEquals(1, closes);

        // One video in every adShowLimit + 1 calls; the others complete at once.
        AdConfig.setFullScreenSlotId("951000011");
        AdConfig.adShowCount = 0;
        AdConfig.adShowLimit = 2;
        // With adShowLimit 2 the count runs 0, 1, 2, then back to 0. The call made at 0 loads a
        // video whose close comes only after idle (closes 1 to 2). The calls made at 1 and 2 post
        // their close at once (2 to 4) and wrap the count to 0, so the fifth call loads again.
        ads.showInterstitial();
        assertEquals(1, closes);
        idle();
        assertEquals(2, closes);
        ads.showInterstitial();
        ads.showInterstitial();
        assertEquals(4, closes);
        assertEquals(0, AdConfig.adShowCount);
        ads.showInterstitial();
        assertEquals(4, closes);
        idle();
        assertEquals(5, closes);

        // The banner screens' video: the first call of a cycle loads it, the others report a skip.
        AdConfig.extraAdLimit = 1;
        // With extraAdLimit 1 the extra count runs 0, 1, 0: the first call loads and the second
        // posts one AdDialogCloseEvent.
        ads.loadVideoAd();
        assertEquals(0, videoSkips);
        ads.loadVideoAd();
        assertEquals(1, videoSkips);
        assertEquals(0, AdConfig.extraAdCount);

        // Ads switched off or blocked complete at once, count nothing and show nothing.
        AdConfig.adsEnabled = false;
        ads.showInterstitial();
        ads.loadVideoAd();
        // Still 1 from the fifth showInterstitial above, so the disabled calls left it untouched.
        assertEquals(1, AdConfig.adShowCount);
        AdConfig.adsEnabled = true;
        AdConfig.adClosed = true;
        AdConfig.adShowCount = 0;
        ads.showAdPrompt();
        FrameLayout box = new FrameLayout(screen);
        ads.loadBannerAd(box);
        idle();
        // Of the seven closes, the disabled showInterstitial gave the sixth and the blocked
        // showAdPrompt the seventh; the second video skip came from the disabled loadVideoAd.
        assertEquals(7, closes);
        assertEquals(2, videoSkips);
        assertEquals(0, AdConfig.adShowCount);
        assertEquals(0, AdConfig.extraAdCount);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, box.getChildCount());
    }
}
