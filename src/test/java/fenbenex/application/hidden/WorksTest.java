/*
 * Covers the two works lists (ThemListActivity and MyztActivity) and a work's icon screens
 * (IconsActivity with IconsPickerActivity), reusing ThemeTest's static helpers for works, dialogs
 * and looper idling. The private helpers list, row and add pick view ids by whether the screen is
 * a MyztActivity, so each flow can run on either list. Adding a work on a list shows the guide
 * dialog first, until it has been shown four times, then the name dialog. Icon picks come back
 * through receiveResult and are written into the work's icons archive on a background thread,
 * which deliver waits for through the update toast.
 */
package fenbenex.application.hidden;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.hide.iwmea.tb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import fenbenex.application.hidden.activty.IconsActivity;
import fenbenex.application.hidden.activty.IconsPickerActivity;
import fenbenex.application.hidden.activty.MyztActivity;
import fenbenex.application.hidden.activty.ThemListActivity;
import fenbenex.application.hidden.activty.ThemeGuidanceActivity;
import fenbenex.application.hidden.ad.AdConfig;
import fenbenex.application.hidden.ad.BaseAdHost;
import fenbenex.application.hidden.entity.IconModel;
import fenbenex.application.hidden.view.GuideDialog;
import fenbenex.application.hidden.view.InputDialog;

import static fenbenex.application.hidden.ThemeTest.entry;
import static fenbenex.application.hidden.ThemeTest.find;
import static fenbenex.application.hidden.ThemeTest.idle;
import static fenbenex.application.hidden.ThemeTest.name;
import static fenbenex.application.hidden.ThemeTest.open;
import static fenbenex.application.hidden.ThemeTest.tab3;
import static fenbenex.application.hidden.ThemeTest.tap;
import static fenbenex.application.hidden.ThemeTest.title;
import static fenbenex.application.hidden.ThemeTest.until;
import static fenbenex.application.hidden.ThemeTest.with;
import static fenbenex.application.hidden.ThemeTest.work;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The works lists (ThemListActivity, MyztActivity) and a work's icons (IconsActivity, IconsPickerActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {

    @Before
    public void setUp() {
        ThemeTest.allowStorage(AppOpsManager.MODE_ALLOWED);
        AdConfig.adClosed = true;
        BaseAdHost.pendingAdOwner = null;
    }

    private static RecyclerView list(Activity screen) {
        // MyztActivity keeps its works in slideRecyclerView, other screens in themeRecyclerView;
        // idling first lets pending adapter updates land before callers count items.
        RecyclerView list = screen.findViewById(screen instanceof MyztActivity ? R.id.slideRecyclerView : R.id.themeRecyclerView);
        idle();
        return list;
    }

    private static View row(Activity screen, String work) {
        // A work's row is the parent of the TextView showing its name.
        return (View) find(list(screen), work).getParent();
    }

    private static void add(Activity screen) {
        screen.findViewById(screen instanceof MyztActivity ? R.id.addButton : R.id.top_bar_right_text).performClick();
        idle();
    }

    @Test
    public void worksListGuidesCreatesEditsAndDeletes() throws Exception {
        MainActivity main = LaunchApp.launch();
        AdConfig.adClosed = true;
        work("a");
        work("b");
        tab3(main).findViewById(R.id.listButton).performClick();
        ThemListActivity works = open(LaunchApp.nextStarted(main, 5000), ThemListActivity.class);
        assertEquals(2, list(works).getAdapter().getItemCount());

        // Adding shows a GuideDialog first; next is pressed until it closes, and then the name
        // dialog is the latest dialog.
        add(works);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        while (guide.isShowing()) {
            guide.findViewById(R.id.guide_next).performClick();
        }
        assertFalse(name("c").isShowing());
        assertEquals("c", title(open(shadowOf(works).getNextStartedActivity(), IconsActivity.class)));
        // The new work "c" joins the list at once: 2 + 1 = 3 items.
        assertEquals(3, list(works).getAdapter().getItemCount());

        // The row's ib_item opens that work's icons, titled with its name.
        row(works, "b").findViewById(R.id.ib_item).performClick();
        assertEquals("b", title(open(shadowOf(works).getNextStartedActivity(), IconsActivity.class)));

        // Clicking a row asks for confirmation; confirming deletes the folder and drops the row.
        row(works, "a").performClick();
        tap("确定");
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(App.getContext().getWorksDir(), "a").exists());
        assertEquals(2, list(works).getAdapter().getItemCount());
    }

    @Test
    public void myztShowsEmptyImageHelpAndCreatedWork() throws Exception {
        // With showCount at 4, the help screen shows no dialog (asserted below) and add opens the
        // name dialog directly.
        App.getContext().getSharedPreferences("theme_guidance", 0).edit().putInt("showCount", 4).commit();
        MyztActivity works = Robolectric.buildActivity(MyztActivity.class).setup().get();
        assertEquals(View.VISIBLE, works.findViewById(R.id.emptyImage).getVisibility());

        works.findViewById(R.id.top_bar_right_image).performClick();
        ThemeGuidanceActivity help = open(shadowOf(works).getNextStartedActivity(), ThemeGuidanceActivity.class);
        assertEquals("帮助", title(help));
        assertNull(ShadowDialog.getLatestDialog());

        add(works);
        assertFalse(name("x").isShowing());
        open(shadowOf(works).getNextStartedActivity(), IconsActivity.class);
        // The empty image hides once a work exists, and shows again when the last one is deleted.
        assertEquals(View.GONE, works.findViewById(R.id.emptyImage).getVisibility());
        row(works, "x").performClick();
        tap("确定");
        assertEquals(View.VISIBLE, works.findViewById(R.id.emptyImage).getVisibility());
    }

    @Test
    public void nameDialogsRefuseBlankAndExistingNamesAndGuideStopsAfterThreeShows() throws Exception {
        work("a");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = tab3(main);
        // The name dialog is reached three ways: the tab's create button, and the add button on
        // each list, where the guide comes first.
        Activity[] screens = {main, Robolectric.buildActivity(ThemListActivity.class).setup().get(),
                Robolectric.buildActivity(MyztActivity.class).setup().get()};
        for (Activity screen : screens) {
            if (screen == main) {
                tab.findViewById(R.id.createButton).performClick();
                idle();
            } else {
                add(screen);
                Dialog guide = ShadowDialog.getLatestDialog();
                while (guide.isShowing()) {
                    guide.findViewById(R.id.guide_next).performClick();
                }
            }
            // A blank name or the existing "a" keeps the dialog open with its prompt, and no
            // screen is started.
            assertTrue(name("").isShowing());
            assertEquals("请输入作品名称！", ShadowToast.getTextOfLatestToast());
            assertTrue(name("a").isShowing());
            assertEquals("作品已存在！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // Two guides shown above; the third and fourth still show, then the name dialog comes at once.
        for (int shows = 3; shows <= 5; shows++) {
            add(screens[1]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The count is shared by both lists, e.g. the fifth add gets the InputDialog after
            // four guides.
            assertEquals(shows <= 4 ? GuideDialog.class : InputDialog.class, dialog.getClass());
            dialog.dismiss();
        }
    }

    @Test
    public void deleteAsksAndRemovesOnlyWhatIsDeleted() throws Exception {
        work("a");
        File b = work("b");
        ThemListActivity works = Robolectric.buildActivity(ThemListActivity.class).setup().get();
        // A long click opens a menu; "删除" leads to a confirmation, and cancelling there keeps the
        // folder.
        row(works, "a").performLongClick();
        tap("删除");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除此作品？"));
        tap("取消");
        assertTrue(new File(App.getContext().getWorksDir(), "a").isDirectory());

        // Renaming b's folder makes deleting "b" fail: the failure toast is shown and both rows
        // stay.
        assertTrue(b.renameTo(new File(b.getParent(), "gone")));
        row(works, "b").performClick();
        tap("确定");
        assertEquals("删除失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(works).getAdapter().getItemCount());
    }

    @Test
    public void worksListShowsOnReturnFromAccessPageOnceAllowedThere() throws Exception {
        work("a");
        // With access refused, the list opens the all-files access page for result and loads
        // nothing when the user comes back still refused.
        ThemeTest.allowStorage(AppOpsManager.MODE_ERRORED);
        ThemListActivity works = Robolectric.buildActivity(ThemListActivity.class).setup().get();
        Intent page = shadowOf(works).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
        shadowOf(works).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertNull(list(works).getAdapter());

        add(works);
        page = shadowOf(works).getNextStartedActivityForResult().intent;
        ThemeTest.allowStorage(AppOpsManager.MODE_ALLOWED);
        // After access is granted on that page, the list loads even though the page returns
        // RESULT_CANCELED.
        shadowOf(works).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals(1, list(works).getAdapter().getItemCount());
    }

    @Test
    public void pickedIconIsScaledAndWrittenForEveryIconOfItsTitle() throws Exception {
        File icons = new File(work("w"), "icons");
        ActivityController<IconsActivity> controller = Robolectric.buildActivity(IconsActivity.class, with(IconsActivity.class, "w")).setup();
        IconsActivity screen = controller.get();
        RecyclerView apps = screen.findViewById(R.id.firstIconList);
        RecyclerView masks = screen.findViewById(R.id.secondIconList);
        // Waits for the eight app icons and the two masks to be laid out; their positions are what
        // the taps below use.
        until(() -> apps.getChildCount() == 8 && masks.getChildCount() == 2);

        // Entry 1 is the dialer, whose title it shares with com.google.android.dialer.png (entry 2).
        apps.getChildAt(1).performClick();
        IconsPickerActivity picker = pick(screen, false);
        // The picker shows 5 tabs of icons; its top bar image asks for an image through
        // ACTION_GET_CONTENT.
        assertEquals(5, ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabCount());
        picker.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        // Tapping the first icon of the first page picks it and finishes the picker.
        RecyclerView page = picker.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iconList);
        page.getChildAt(0).performClick();
        deliver(screen, picker);
        // Both files sharing the dialer's title are rewritten at 192 px, contacts stays at 96, and
        // the list's in-memory icon for entry 2 is refreshed too.
        for (String icon : Arrays.asList("com.android.dialer.png", "com.google.android.dialer.png")) {
            assertEquals(192, decode(icons, icon).getWidth());
        }
        assertEquals(96, decode(icons, "com.android.contacts.png").getWidth());
        assertEquals(192, ((IconModel) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) apps.getAdapter()).getData().get(2)).getIcon().getWidth());

        masks.getChildAt(0).performClick();
        // Mask entries open the picker with isMask set, and the picker hides its maskLayout.
        picker = pick(screen, true);
        assertEquals(View.GONE, picker.findViewById(R.id.maskLayout).getVisibility());
        ((RecyclerView) picker.findViewById(R.id.maskList)).getChildAt(0).performClick();
        // the screen is recreated (rotation) while the picker is open; the pick comes back to the new one
        deliver(controller.recreate().get(), picker);
        assertEquals(192, decode(icons, "icon_mask.png").getWidth());
        assertEquals(96, decode(icons, "icon_shortcut_mask.png").getWidth());
    }

    private static IconsPickerActivity pick(IconsActivity screen, boolean mask) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The isMask extra must match what was tapped: true for a mask entry, false for an app
        // icon.
        assertEquals(mask, request.intent.getBooleanExtra("isMask", false));
        IconsPickerActivity picker = open(request.intent, IconsPickerActivity.class);
        idle();
        return picker;
    }

    private static void deliver(IconsActivity screen, IconsPickerActivity picker) throws InterruptedException {
        assertTrue(picker.isFinishing());
        // Clearing toasts makes the wait below need a fresh update toast, not one left from an
        // earlier pick.
        ShadowToast.reset();
        // The picker's own intent is used as the request because pick built it from the request
        // IconsActivity started.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        until(() -> "图标已更新，需要应用到桌面请点击右上角应用！".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Bitmap decode(File icons, String name) throws Exception {
        // Reads a PNG entry from the work's icons archive and decodes it so callers can check its
        // width.
        byte[] png = entry(icons, name);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
