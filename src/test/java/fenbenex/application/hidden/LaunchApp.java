/*
 * Drives the app in Robolectric from its launcher entry to MainActivity, and provides a test that
 * runs a local ConfigServer and prints the main pager's tab titles. launch builds the first
 * activity resolved for MAIN/LAUNCHER, confirms the latest alert dialog if one is showing, then
 * repeatedly waits for the current screen to start another and builds that one, until a
 * MainActivity is reached. nextStarted is the shared wait loop, also used by HomeTest after taps.
 */
package fenbenex.application.hidden;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.hide.iwmea.tb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.util.List;

import configserver.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: the config server stand-in, the manifest's launcher activity, consent, splash,
 * then the main screen. Prints each screen it reaches. Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Runs the main looper until the activity starts another one; returns that intent, or null after timeoutMs. */
    public static Intent nextStarted(Activity activity, long timeoutMs) throws InterruptedException {
        // The deadline uses wall-clock time. Each pass advances the main looper 100 ms of
        // simulated time, then sleeps 20 ms of real time so work on other threads can post back.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // Taking the next started intent consumes it, so each start is returned once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Resolves the launcher activity, accepts consent and follows the app to its main screen. */
    public static MainActivity launch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first match is used, and setClassName makes the intent explicit so buildActivity can
        // create that class.
        Intent intent = main.setClassName(app, found.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        // Clicking the positive button covers a first screen that asks for a choice before moving
        // on; if no dialog is showing, the flow goes on untouched.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null && consent.isShowing()) {
            consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Each intermediate screen gets up to 15 s to start the next one.
        while (!(screen instanceof MainActivity)) {
            Intent next = nextStarted(screen, 15000);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        return (MainActivity) screen;
    }

    @Test
    public void launchApp() throws Exception {
        // The port comes from the app's own config_base_url string, so the app's requests reach
        // this server.
        ConfigServer server = ConfigServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.config_base_url)).getPort());
        try {
            MainActivity main = launch();
            ViewPager pager = main.findViewById(R.id.main_pager);
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                System.out.println("tab: " + pager.getAdapter().getPageTitle(i));
            }
        } finally {
            // Stopped in finally so the port is released even when launch fails.
            server.stop();
        }
    }
}
