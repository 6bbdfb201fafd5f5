/*
 * Covers theme work under Robolectric: the third tab's swatches copy a bubble into a chosen work's
 * theme.hwt archive and apply it, the tab's create and list buttons, and ThemeApplyActivity
 * writing description.xml, packing theme.hwt and copying it into the theme directory under the
 * English title. The static helpers are the toolkit WorksTest reuses: work creates a work folder,
 * describe writes its description.xml, with builds an intent carrying its ThemeModel, open checks
 * an intent's target before building that screen, and tap/name drive whichever dialog was shown
 * last. until polls the main looper, because copying and packing finish on background threads and
 * post their results back.
 */
package fenbenex.application.hidden;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import fenbenex.application.hidden.activty.IconsActivity;
import fenbenex.application.hidden.activty.ThemListActivity;
import fenbenex.application.hidden.activty.ThemeApplyActivity;
import fenbenex.application.hidden.activty.ThemeGuidanceActivity;
import fenbenex.application.hidden.ad.AdConfig;
import fenbenex.application.hidden.ad.BaseAdHost;
import fenbenex.application.hidden.entity.ThemeModel;
import fenbenex.application.hidden.fragment.Tab3Frament;
import fenbenex.application.hidden.util.DataSource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Theme bubbles from the main screen's third tab, the apply form and the help screen.
 * The static helpers are shared with WorksTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void setUp() {
        // Storage access, the ad flag and the pending ad owner are all static or app-wide, so each
        // test starts from the same state.
        allowStorage(AppOpsManager.MODE_ALLOWED);
        AdConfig.adClosed = true;
        BaseAdHost.pendingAdOwner = null;
    }

    /** Grants (MODE_ALLOWED) or refuses the all-files access the works screens ask for. */
    static void allowStorage(int mode) {
        App app = (App) RuntimeEnvironment.getApplication();
        // Registers an external storage directory with Robolectric's environment before the app op
        // is set.
        ShadowEnvironment.addExternalDir("storage");
        // Sets the all-files access app op for this app's uid and package; WorksTest passes
        // MODE_ERRORED to stand for the user refusing.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** A work made from the app's template, as the name dialogs make it. */
    static File work(String name) {
        // createTheme must return 2 here; any other result fails the calling test before the File
        // is used.
        assertEquals(2, DataSource.createTheme(App.getContext(), name));
        return new File(App.getContext().getWorksDir(), name);
    }

    static void describe(File work, String en, String version) throws Exception {
        // Only the English title and version vary. applyWritesDescriptionPacksThemeAndCopiesIt
        // reads back "Ocean" and the fixed "blue" brief, and 10.0.100 selects the version 10
        // radio.
        String xml = "<theme><title>" + en + "</title><title-cn>海</title-cn><author>me</author><designer>me</designer>"
                + "<briefinfo>blue</briefinfo><version>" + version + "</version></theme>";
        Files.write(new File(work, "description.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    static Intent with(Class<? extends Activity> screen, String work) {
        // The ThemeModel is built from the works directory's path plus the work's name and travels
        // in the "data" extra.
        return new Intent(App.getContext(), screen).putExtra("data", ThemeModel.getModel(App.getContext().getWorksDir().getAbsolutePath(), work));
    }

    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        // Checks the intent targets the expected screen first, so a wrong started activity fails
        // here instead of being built as the wrong class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 100 ms looper time and a 20 ms real sleep, so background threads can
        // progress; the final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the entry or button showing text in the latest dialog. */
    static Dialog tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        // The matching text is often a child label inside a clickable row, so this climbs the
        // parents until one has click listeners or is a QMUIDialogMenuItemView, and clicks that.
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return dialog;
    }

    /** Types a name into the latest dialog (the name dialog) and confirms it. */
    static Dialog name(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText(text);
        dialog.findViewById(R.id.input_confirm).performClick();
        idle();
        return dialog;
    }

    static String title(Activity screen) {
        return ((QMUITopBarLayout) screen.findViewById(R.id.topbar)).getTopBar().getTitle().toString();
    }

    static View tab3(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Tab3Frament) {
                return fragment.getView();
            }
        }
        return null;
    }

    static void swatch(View tab, int index) {
        ((RecyclerView) tab.findViewById(R.id.recyclerView)).getChildAt(index).findViewById(R.id.qibadd).performClick();
        idle();
    }

    static byte[] entry(File archive, String name) throws Exception {
        // Opens the archive on every call and closes both the stream and the zip before returning
        // the entry's bytes.
        try (ZipFile zip = new ZipFile(archive); InputStream in = zip.getInputStream(zip.getEntry(name))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void swatchPutsBubbleIntoChosenWorkAndAppliesIt() throws Exception {
        MainActivity main = LaunchApp.launch();
        AdConfig.adClosed = true;
        // Two works exist, so the swatch asks which one to use. Only "b" gets an English title,
        // "blue", and the apply names its copy blue.hwt.
        work("a");
        File b = work("b");
        describe(b, "blue", "11.0.0");
        swatch(tab3(main), 1);
        tap("b");
        Intent next = LaunchApp.nextStarted(main, 10000);

        byte[] bubble = App.getContext().getAssets().open("bubbles/blue/bubble.png").readAllBytes();
        // The swatch's asset bubble is stored byte for byte inside b's theme.hwt under the entry
        // path checked here.
        assertArrayEquals(bubble, entry(new File(b, "theme.hwt"), "com.tencent.mm/bubble.png"));
        assertNotNull(entry(new File(b, "theme.hwt"), "description.xml"));
        // The loose folder of that name is not left behind in the work after packing.
        assertFalse(new File(b, "com.tencent.mm").exists());
        assertArrayEquals(Files.readAllBytes(new File(b, "theme.hwt").toPath()),
                Files.readAllBytes(new File(App.getContext().getThemeDir(), "blue.hwt").toPath()));
        // A work with an English title goes straight to the guidance screen with isApply set; the
        // next test shows that one without a title goes to the form instead.
        assertTrue(open(next, ThemeGuidanceActivity.class).getIntent().getBooleanExtra("isApply", false));
        assertEquals("使用成功！", ShadowToast.getTextOfLatestToast());

        // a target that can't be written: the apply fails and says so
        File target = new File(App.getContext().getThemeDir(), "blue.hwt");
        // Replaces blue.hwt with a non-empty directory of the same name, so the copy cannot write
        // its target and the failure toast is expected.
        assertTrue(target.delete() && new File(target, "x").mkdirs());
        swatch(tab3(main), 1);
        tap("b");
        until(() -> "使用失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void swatchSaysWhenThereIsNoWorkAndSendsWorkWithoutEnglishNameToTheForm() throws Exception {
        // The controller is kept so the activity can be destroyed later while a copy is still
        // running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View tab = tab3(main);
        // With no works yet, the swatch only shows a dialog, which the confirm button closes.
        swatch(tab, 0);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还没有作品可以使用微信主题气泡哦~\n您可以先到首页创建~"));
        assertFalse(tap("确定").isShowing());

        // the pager drops the tab's view two pages away; back on the tab its swatches still work
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4, false);
        // "a" has no description.xml, so it has no English title and the swatch sends it to the
        // apply form.
        File a = work("a");
        swatch(tab3(main), 0);
        tap("a");
        ThemeApplyActivity form = open(LaunchApp.nextStarted(main, 10000), ThemeApplyActivity.class);
        assertEquals("a", form.getIntent().<ThemeModel>getParcelableExtra("data").getName());
        // Besides the bubble image, the swatch's bubble.xml is also packed into the archive.
        assertNotNull(entry(new File(a, "theme.hwt"), "com.tencent.mm/bubble.xml"));

        // the screen is left while the bubble is copied (held at the assets): the work ends quietly
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on background threads are collected rather than reported to the default
        // handler, so a crash in the copy shows up in the assert below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Thread worker = null;
        // Holds the AssetManager's monitor so the copy stalls when it reads the assets. The loop
        // waits up to 500 × 10 ms for a BLOCKED thread with installInBackground on its stack, then
        // destroys the screen while that thread is still stuck.
        synchronized (App.getContext().getAssets()) {
            swatch(tab3(main), 1);
            tap("a");
            for (int i = 0; i < 500 && worker == null; i++, Thread.sleep(10)) {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getState() == Thread.State.BLOCKED && Arrays.toString(thread.getStackTrace()).contains("installInBackground")) {
                        worker = thread;
                    }
                }
            }
            controller.pause().stop().destroy();
        }
        // Leaving the synchronized block lets the worker go on; the join waits up to ten seconds
        // for it to finish before the default handler is restored.
        worker.join(10000);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        idle();
        assertTrue(crashes.toString(), crashes.isEmpty());
        // No crash and no screen started: the copy ended without acting on the destroyed activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void createAsksNameAndListButtonOpensWorks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab3(main);
        tab.findViewById(R.id.createButton).performClick();
        idle();
        // An accepted name closes the dialog and opens IconsActivity titled with it.
        assertFalse(name("新作品").isShowing());
        IconsActivity icons = open(shadowOf(main).getNextStartedActivity(), IconsActivity.class);
        assertEquals("新作品", title(icons));
        // The new work's icons is a file, which the later tests read as a zip archive.
        assertTrue(new File(App.getContext().getWorksDir(), "新作品/icons").isFile());

        tab.findViewById(R.id.listButton).performClick();
        idle();
        open(shadowOf(main).getNextStartedActivity(), ThemListActivity.class);
    }

    @Test
    public void applyWritesDescriptionPacksThemeAndCopiesIt() throws Exception {
        File dir = work("w");
        describe(dir, "Ocean", "10.0.100");
        IconsActivity icons = Robolectric.buildActivity(IconsActivity.class, with(IconsActivity.class, "w")).setup().get();
        icons.findViewById(R.id.top_bar_right_text).performClick();
        ThemeApplyActivity form = open(shadowOf(icons).getNextStartedActivity(), ThemeApplyActivity.class);
        assertEquals("Ocean", ((EditText) form.findViewById(R.id.nameEnInput)).getText().toString());
        assertEquals("blue", ((EditText) form.findViewById(R.id.descriptionInput)).getText().toString());
        // The stored version 10.0.100 checks the version 10 radio.
        assertTrue(((RadioButton) form.findViewById(R.id.version10Radio)).isChecked());

        ((EditText) form.findViewById(R.id.nameCnInput)).setText("海洋");
        ((RadioButton) form.findViewById(R.id.version9Radio)).setChecked(true);
        form.findViewById(R.id.applyButton).performClick();

        String xml = new String(Files.readAllBytes(new File(dir, "description.xml").toPath()), StandardCharsets.UTF_8);
        // Choosing version 9 turns 10.0.100 into 9.0.100, keeping the parts after the major
        // number.
        assertTrue(xml, xml.contains("<title>Ocean</title>") && xml.contains("<title-cn>海洋</title-cn>") && xml.contains("<version>9.0.100</version>"));
        File theme = new File(dir, "theme.hwt");
        // theme.hwt packs description.xml and icons exactly as they are on disk.
        assertArrayEquals(Files.readAllBytes(new File(dir, "description.xml").toPath()), entry(theme, "description.xml"));
        assertArrayEquals(Files.readAllBytes(new File(dir, "icons").toPath()), entry(theme, "icons"));
        // The copy in the theme directory is named after the English title: Ocean.hwt.
        assertArrayEquals(Files.readAllBytes(theme.toPath()), Files.readAllBytes(new File(App.getContext().getThemeDir(), "Ocean.hwt").toPath()));
        assertTrue(form.isFinishing());

        ThemeGuidanceActivity done = open(shadowOf(form).getNextStartedActivity(), ThemeGuidanceActivity.class);
        assertEquals("应用成功", title(done));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "应用成功，接下来按照页面的步骤进行操作吧~"));
        assertFalse(tap("确定").isShowing());
    }

    @Test
    public void applyRefusesFirstEmptyFieldAndStoresOtherVersionsAsEleven() throws Exception {
        File dir = work("w");
        // a description with only some of its tags opens with the others empty
        Files.write(new File(dir, "description.xml").toPath(), "<title></title><version>9.0.1</version>".getBytes(StandardCharsets.UTF_8));
        ThemeApplyActivity form = Robolectric.buildActivity(ThemeApplyActivity.class, with(ThemeApplyActivity.class, "w")).setup().get();
        assertTrue(((RadioButton) form.findViewById(R.id.version11Radio)).isChecked());
        int[] fields = {R.id.nameEnInput, R.id.nameCnInput, R.id.authorInput, R.id.designerInput, R.id.descriptionInput};
        String[] prompts = {"请输入主题名称-EN", "请输入主题名称-CN", "请输入开发者", "请输入设计师", "请输入主题简介"};
        // Round i clears field i and fills the fields before it with x0 … x(i-1). For example, i =
        // 2 leaves nameEn "x0", nameCn "x1" and author empty, so the author prompt is expected and
        // the form stays open.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText("");
            for (int j = 0; j < i; j++) {
                ((EditText) form.findViewById(fields[j])).setText("x" + j);
            }
            form.findViewById(R.id.applyButton).performClick();
            assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // Nothing was copied while any field was refused.
        assertFalse(new File(App.getContext().getThemeDir(), "x0.hwt").exists());

        ((EditText) form.findViewById(R.id.descriptionInput)).setText("x4");
        form.findViewById(R.id.applyButton).performClick();
        String xml = new String(Files.readAllBytes(new File(dir, "description.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<version>11.0.0</version>") && xml.contains("<briefinfo>x4</briefinfo>"));
        assertTrue(new File(App.getContext().getThemeDir(), "x0.hwt").isFile());
    }
}
