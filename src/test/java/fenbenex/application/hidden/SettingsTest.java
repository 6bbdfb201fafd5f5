/*
 * Checks the settings tab's entries, the bundled PrivacyActivity pages, and the image and media
 * pickers of MainActivity's quotes and test tabs. It reuses LogoTest's server start and view
 * helpers. Each picker is answered by feeding a result back through receiveResult, and the dialog
 * it leaves is searched for its hint.
 */
package fenbenex.application.hidden;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import configserver.ConfigServer;
import fenbenex.application.hidden.activty.FeedbackActivity;
import fenbenex.application.hidden.activty.PrivacyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab, the quotes tab's picker and the picker test tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Null when LogoTest.startServer found the port taken.
     */
    private ConfigServer server;

    @Before
    public void setUp() {
        server = LogoTest.startServer();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Opens the started PrivacyActivity; its bundled page gets the app name once loaded. */
    static void page(Intent started, int type, String file) throws Exception {
        // type picks the page: 0 for privacy_policy.html, 1 for user_agreement.html and 2 for
        // vip.html.
        assertEquals(type, started.getIntExtra("type", -1));
        WebView web = Robolectric.buildActivity(PrivacyActivity.class, started).setup().get().findViewById(R.id.webView);
        assertEquals("file:///android_asset/" + file, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand to
        // make the activity run its script.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The script passes the app's name from R.string.app_name to the page.
        assertEquals("textModify('" + web.getContext().getString(R.string.app_name) + "')", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** Feedback (blank refused), user agreement (type 1) and privacy policy (type 0). */
    @Test
    public void settingsOpenFeedbackAndPages() throws Exception {
        MainActivity main = LaunchApp.launch();
        // Index 4 is the settings tab in MainActivity's tab order.
        View settings = LogoTest.tab(main, 4);
        settings.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // A blank submission is refused with a toast, and the feedback screen stays open.
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("more icons");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        settings.findViewById(R.id.policy).performClick();
        page(shadowOf(main).getNextStartedActivity(), 1, "user_agreement.html");
        settings.findViewById(R.id.layoutPrivacy).performClick();
        page(shadowOf(main).getNextStartedActivity(), 0, "privacy_policy.html");
    }

    @Test
    public void typeTwoIsPurchaseNotes() throws Exception {
        // Built straight from an intent, since no settings entry opens type 2.
        page(new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", 2), 2, "vip.html");
    }

    /** "选择" on the quotes tab launches the picker for one image. */
    @Test
    public void quotesTabLaunchesImagePicker() throws Exception {
        MainActivity main = LaunchApp.launch();
        // Index 3 is the quotes tab.
        LogoTest.byText(LogoTest.tab(main, 3), "选择").performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertFalse(pick.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
    }

    /** The first button picks one image; the hint shows the picked copy's path, then closes. */
    @Test
    public void testTabShowsPickedImage() throws Exception {
        MainActivity main = LaunchApp.launch();
        // Index 5 is the test tab.
        LogoTest.tab(main, 5).findViewById(R.id.pickImageButton).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(LogoTest.png("one.png"))));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof QMUITipDialog && hint.isShowing());
        // The hint must show the path of the picked image's copy, which starts with pick_ in the
        // cache dir.
        String copy = main.getCacheDir() + "/pick_";
        assertNotNull(LogoTest.find(hint.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(copy)));
        // The hint closes by itself within 1100 ms of simulated time.
        LogoTest.idle(1100);
        assertFalse(hint.isShowing());
    }

    static void pickTwo(MainActivity main, View tab, int button, String type, String hint) {
        tab.findViewById(button).performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type, pick.intent.getType());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri first = Uri.parse("content://picker.test/" + button);
        Uri second = Uri.parse("content://picker.test/" + button + "b");
        // A registered stream lets the app open each URI; without it reading the content would
        // fail.
        shadowOf(main.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(new byte[]{1}));
        shadowOf(main.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[]{2}));
        // Two items in ClipData form the multi-select result; the label is empty.
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // The hint text must match exactly, as in "two pictures"; the expected text doubles as the
        // failure message.
        assertNotNull(hint, LogoTest.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hint));
    }

    /** The request code (b()) routes the hint: 2, 3 and 4 count pictures, videos and audio. */
    @Test
    public void requestCodesRouteHints() {
        // Built directly instead of through LaunchApp.launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = LogoTest.tab(main, 5);
        pickTwo(main, tab, R.id.pickImagesButton, "image/*", "选择了2张图片");
        pickTwo(main, tab, R.id.pickVideosButton, "video/*", "选择了2个视频");
        pickTwo(main, tab, R.id.pickAudiosButton, "audio/*", "选择了2个音频");
    }
}
