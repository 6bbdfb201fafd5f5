/*
 * Drives the app's start path under Robolectric: the consent dialog of the manifest's launcher
 * activity, LauncherActivity fetching a remote ad config before it starts MainActivity, and the
 * six-tab main screen. Config rules are checked by serving hand-built JSON from an HttpServer on
 * the loopback port of config_base_url and then reading the static AdConfig fields. launchWith
 * creates that server once per test and reuses it, and it sets the reply in the static answer
 * field. The handler records each request body in the static requests list, and tearDown stops the
 * server. One test instead runs a ConfigServer on the same port.
 */
package fenbenex.application.hidden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hide.iwmea.tb.R;
import com.sun.net.httpserver.HttpServer;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import configserver.ConfigServer;
import fenbenex.application.hidden.activty.LauncherActivity;
import fenbenex.application.hidden.activty.StartActivity;
import fenbenex.application.hidden.ad.AdConfig;
import fenbenex.application.hidden.ad.AdTest;
import fenbenex.application.hidden.fragment.HomeFrament;
import fenbenex.application.hidden.fragment.SettingFragment;
import fenbenex.application.hidden.fragment.Tab2Frament;
import fenbenex.application.hidden.fragment.Tab3Frament;
import fenbenex.application.hidden.fragment.Tab4Fragment;
import fenbenex.application.hidden.fragment.TestFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consent, splash with the remote ad config, the main tabs; then LauncherActivity's config rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The request body the launcher sends when it asks for the channel config. It is expected for
     * every request in the failing-server test, and for the first request once the app id is set
     * to "1".
     */
    private static final String CHANNEL_KEY = "key=com.hide.iwmea.tb";

    /** Bodies of the requests the test server got. */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because launchWith writes it on the test thread while the server's own thread reads
     * it. Null makes the handler answer 503 with no body.
     */
    private static volatile String answer;
    /**
     * Created by the first launchWith of a test and kept, so later launches in the same test hit
     * the same listener. It stays null in tests that never call launchWith.
     */
    private HttpServer server;

    /** The port of config_base_url, where the app asks for its config. */
    public static int configPort() {
        // For example, a base URL with ":8080" gives 8080. URI.getPort returns -1 when the URL
        // names no port.
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.config_base_url)).getPort();
    }

    @Before
    public void setUp() throws Exception {
        AdTest.reset();
    }

    @After
    public void tearDown() {
        // Null in tests that never served. stop(0) closes the listener without waiting for open
        // exchanges to finish.
        if (server != null) {
            server.stop(0);
        }
    }

    /** A test-only config server: every request gets answer, or 503 while it is null. */
    private void serve() throws Exception {
        // Binds only the loopback address, and backlog 0 means the system default. It fails with
        // an IOException if something else already holds the port, for instance a ConfigServer
        // left running.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), configPort()), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            // The body is recorded before any reply, so failed attempts are counted too: the
            // failing-server test relies on this to see exactly three.
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer no body follows, which fits the empty array written
            // on 503. On 200 the exact byte count is sent.
            exchange.sendResponseHeaders(answer == null ? 503 : 200, answer == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            // Closing ends the exchange; without it the app's request would not complete.
            exchange.close();
        });
        server.start();
    }

    /** With both ids known the launcher asks for the app's own ad config. */
    private static void knownIds() {
        // These are the same two ids the channel config yields in
        // channelConfigSetsIdsThenSplashThenMain, and that the appName and three entries carry in
        // the later tests.
        AdConfig.setAppId("5100001");
        AdConfig.setNativeSlotId("887000001");
    }

    private static String config(int code, int closeAd, int vacation, String obj) {
        // obj is spliced in raw, so it must already be JSON. config(200, 0, 2,
        // "{\"status\":\"1\"}") gives {"code":200,"closeAd":0,"vacation":2,"obj":{"status":"1"}},
        // and passing "null" makes obj a JSON null.
        return "{\"code\":" + code + ",\"closeAd\":" + closeAd + ",\"vacation\":" + vacation + ",\"obj\":" + obj + "}";
    }

    private static void assertLimits(int shows, int extras) {
        // Both limits are compared as one string, so a failure shows the pair, for example
        // expected 3/3 but was 5/3.
        assertEquals(shows + "/" + extras, AdConfig.adShowLimit + "/" + AdConfig.extraAdLimit);
    }

    /** Starts LauncherActivity against the test server and returns once it has started MainActivity. */
    private void launchWith(String reply) throws Exception {
        // The reply is set and the log cleared before the launch, so requests.get(0) is always
        // this launch's first request even after earlier launches in the same test.
        answer = reply;
        requests.clear();
        if (server == null) {
            serve();
        }
        // setup() takes the activity through create, start and resume, which is where the config
        // fetch begins.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The assertion fails on anything but MainActivity. The chained getComponent() needs
        // nextStarted to return a non-null intent here.
        assertEquals(MainActivity.class.getName(), LaunchApp.nextStarted(launcher, 15000).getComponent().getClassName());
    }

    /** The manifest's launcher activity, started as the home screen does. */
    private static StartActivity start() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The launcher intent is resolved through the package manager, so the test checks that the
        // manifest really declares StartActivity as the entry; get(0) takes the first match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(StartActivity.class.getName(), name);
        return Robolectric.buildActivity(StartActivity.class, main.setClassName(app, name)).setup().get();
    }

    /** Taps a button of the latest alert dialog; its handler runs on the main looper. */
    private static void tap(int button) {
        // performClick only queues the dialog handler's work. Idling the main looper runs it
        // before the caller checks what was started or finished.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextName(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next start or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void consentAcceptOpensLauncherAndLaterLaunchesSkipIt() {
        StartActivity first = start();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LauncherActivity.class.getName(), nextName(first));
        assertTrue(first.isFinishing());

        StartActivity second = start();
        // The latest dialog is still the first one, which proves the second launch showed none:
        // the acceptance outlives the first activity.
        assertSame(consent, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LauncherActivity.class.getName(), nextName(second));
        assertTrue(second.isFinishing());
    }

    @Test
    public void consentDenyClosesAndAsksAgainNextTime() {
        StartActivity first = start();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button finishes StartActivity and starts nothing.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(first.isFinishing());
        assertNull(nextName(first));

        start();
        // A fresh dialog proves a refusal is not remembered.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != consent && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void channelConfigSetsIdsThenSplashThenMain() throws Exception {
        // ConfigServer is used here instead of serve(), so the server field stays null and
        // tearDown leaves this one to the finally block.
        ConfigServer configServer = ConfigServer.start(configPort());
        try {
            StartActivity start = start();
            tap(AlertDialog.BUTTON_POSITIVE);
            // The launcher is built from the exact intent StartActivity issued after consent.
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
            FrameLayout splash = launcher.findViewById(R.id.splash_container);
            // Polls at most 150 rounds until the splash has a child. Each round advances the main
            // looper clock by 100 ms and sleeps 20 ms of real time, so work on other threads can
            // post back. That caps the wait near 15 s simulated and 3 s real.
            for (int i = 0; i < 150 && splash.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertEquals(1, splash.getChildCount());
            assertEquals(View.VISIBLE, splash.getVisibility());
            // Nothing is started while the splash shows; MainActivity comes only afterwards.
            assertNull(nextName(launcher));
            // The five ids are joined with spaces so a single assertion shows all of them at once.
            assertEquals("5100001 887000001 951000011 951000012 951000013", String.join(" ", AdConfig.getAppId(),
                    AdConfig.getNativeSlotId(), AdConfig.getFullScreenSlotId(), AdConfig.getVideoSlotId(), AdConfig.getBannerSlotId()));
            assertFalse(AdConfig.adClosed);
            assertEquals(1, AdConfig.vacation);
            assertTrue(UMConfigure.getInitStatus());
            assertEquals(MainActivity.class.getName(), LaunchApp.nextStarted(launcher, 15000).getComponent().getClassName());
        } finally {
            configServer.stop();
        }
    }

    @Test
    public void failingServerGetsThreeRequestsThenMainWithAdsClosed() throws Exception {
        launchWith(null);
        // With answer null every reply is 503. The launcher gives up after three attempts and
        // still goes on to MainActivity with ads closed.
        assertEquals(3, requests.size());
        assertTrue(requests.stream().allMatch(CHANNEL_KEY::equals));
        assertTrue(AdConfig.adClosed);
    }

    @Test
    public void secondLaunchIntoRunningTaskJustFinishes() throws Exception {
        // This flag marks an intent that brings an existing task forward. The launcher must then
        // finish at once and start nothing within the 3000 given.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        assertTrue(launcher.isFinishing());
        assertNull(LaunchApp.nextStarted(launcher, 3000));
    }

    @Test
    public void mainScreenHostsSixTabs() throws Exception {
        MainActivity main = LaunchApp.launch();
        ViewPager pager = main.findViewById(R.id.main_pager);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The expected classes in tab order: index 4 is the settings tab and 5 the test tab, which
        // SettingsTest relies on.
        Class<?>[] expected = {HomeFrament.class, Tab2Frament.class, Tab3Frament.class, Tab4Fragment.class,
                SettingFragment.class, TestFragment.class};
        assertEquals(expected.length, tabs.getTabCount());
        for (int i = 0; i < expected.length; i++) {
            tabs.getTabAt(i).select();
            // Idling lets the tab selection reach the pager and the page's fragment resume.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(expected[i], shown.getClass());
            // isResumed and getView require that getItem(i) returns the instance the pager
            // attached, not a fresh fragment.
            assertTrue(shown.isResumed() && shown.getView() != null && shown.getUserVisibleHint());
        }
    }

    @Test
    public void statusZeroAndCloseAdRules() throws Exception {
        knownIds();
        // Status "0" with a "1.1" channel entry closes ads over closeAd 0 and forces mode 0 with the widest limits.
        launchWith(config(200, 0, 2, "{\"status\":\"0\",\"huawei\":\"1.1\"}"));
        // With both ids known, the first request is key= followed by the app id rather than
        // CHANNEL_KEY.
        assertEquals("key=5100001", requests.get(0));
        assertTrue(AdConfig.adClosed);
        assertEquals(0, AdConfig.vacation);
        // 10 shows and 8 extras are the limits of mode 0; vacationLimitsAndOverrides reuses the 8
        // as mode 0's extra limit.
        assertLimits(10, 8);
        // On the huawei channel closeAd decides unless it is -1; then the channel's entry does.
        launchWith(config(200, 0, 0, "{\"status\":\"1\",\"huawei\":\"1.1\"}"));
        assertFalse(AdConfig.adClosed);
        launchWith(config(200, -1, 0, "{\"status\":\"1\",\"huawei\":\"1.1\"}"));
        assertTrue(AdConfig.adClosed);
        launchWith(config(200, -1, 0, "{\"status\":\"1\"}"));
        assertFalse(AdConfig.adClosed);
        launchWith(config(200, 1, 0, "{\"status\":\"1\"}"));
        assertTrue(AdConfig.adClosed);
        // Without obj, or with another code, closeAd alone decides.
        launchWith(config(404, 0, 0, "null"));
        assertFalse(AdConfig.adClosed);
        launchWith(config(200, 1, 0, "null"));
        assertTrue(AdConfig.adClosed);
        // Channel config has no status shortcut: closeAd 0 keeps ads on.
        AdConfig.setAppId("1");
        launchWith(config(200, 0, 0, "{\"appName\":\"5100001\",\"three\":\"887000001\",\"status\":\"0\",\"huawei\":\"1.1\"}"));
        // App id "1" is not the known id, so the launcher falls back to CHANNEL_KEY. Its obj still
        // carries status "0", yet ads stay on.
        assertEquals(CHANNEL_KEY, requests.get(0));
        assertFalse(AdConfig.adClosed);
    }

    @Test
    public void vacationLimitsAndOverrides() throws Exception {
        knownIds();
        launchWith(config(200, 0, 2, "{\"status\":\"1\"}"));
        // Mode 2 gives the tightest limits, 1 and 1. Mode 1 in the next launch gives 3 and 3.
        assertEquals(2, AdConfig.vacation);
        assertLimits(1, 1);
        launchWith(config(200, 0, 1, "{\"status\":\"1\"}"));
        assertLimits(3, 3);
        // A vacation outside 0 to 2 keeps the limits of before.
        AdConfig.adShowLimit = 5;
        launchWith(config(200, 0, 7, "{\"status\":\"1\"}"));
        assertEquals(7, AdConfig.vacation);
        assertLimits(5, 3);
        // meizu and baidu override the limits; a bad number keeps the limit of the vacation.
        launchWith(config(200, 0, 0, "{\"status\":\"1\",\"meizu\":\"7\",\"baidu\":\"x\"}"));
        // The "7" entry sets the show limit to 7. The unparseable "x" leaves the extra limit at
        // mode 0's 8.
        assertLimits(7, 8);
        // wandoujia wins over both.
        launchWith(config(200, 0, 0, "{\"status\":\"1\",\"meizu\":\"7\",\"baidu\":\"5\",\"wandoujia\":\"2\"}"));
        // The "2" entry sets vacation itself to 2, so both limits drop to mode 2's 1 and 1,
        // whatever the other two entries say.
        assertEquals(2, AdConfig.vacation);
        assertLimits(1, 1);
        // Channel config sets the same limits: mode 1 gives three shows as above.
        AdConfig.setAppId("1");
        launchWith(config(200, 0, 1, "{\"appName\":\"5100001\",\"three\":\"887000001\",\"status\":\"1\"}"));
        assertLimits(3, 3);
    }
}
