/*
 * Drives the shortcut screen (ThActivity) end to end under Robolectric: pick a linked app from
 * IconActivity's list, type a name, save, then check the pinned ShortcutInfo, the stored
 * IconkjModel row and what the shortcut's intent launches through TransparentActivity. setUp
 * registers two fake launchable apps with the shadow package manager, so the app list has
 * something to pick. Tests call the helpers in a fixed order: pickApp, then save, then
 * pinned/pinnedIds, then open on the shortcut's intent. Each helper that clicks also idles the
 * main looper, so posted work, toasts and dialogs are in place before the asserts.
 */
package fenbenex.application.hidden;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hide.iwmea.tb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fenbenex.application.hidden.activty.IconActivity;
import fenbenex.application.hidden.activty.ThActivity;
import fenbenex.application.hidden.activty.TransparentActivity;
import fenbenex.application.hidden.ad.AdConfig;
import fenbenex.application.hidden.entity.IconkjModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A named home-screen shortcut linked to an installed app. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {

    /**
     * Fake apps registered in setUp; their package names are matched against
     * IconkjModel.getPackage in pickApp, and whole components against what a shortcut launches.
     */
    static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.NotesActivity");
    static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.MapsActivity");

    @Before
    public void setUp() {
        // The flag is static, so it is set again before every test rather than left over from an
        // earlier one.
        AdConfig.adClosed = true;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Each fake app gets an ACTION_MAIN + CATEGORY_LAUNCHER filter, the same action and
        // category the first test later expects on the intent the shortcut launches.
        for (ComponentName app : new ComponentName[]{NOTES, MAPS}) {
            pm.addActivityIfNotPresent(app);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(app, launcher);
        }
    }

    /**
     * Advances the main looper's clock by 100 ms, which runs tasks already posted and any delayed
     * ones due within that window.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the app list from th, waits for it to load, taps the app's entry and hands the result back. */
    static void pickApp(ThActivity th, ComponentName app) throws InterruptedException {
        th.findViewById(R.id.pickIconText).performClick();
        // The same request intent is used to build IconActivity and later to deliver its result,
        // because receiveResult matches the result to the request by that intent.
        Intent request = shadowOf(th).getNextStartedActivityForResult().intent;
        IconActivity icons = Robolectric.buildActivity(IconActivity.class, request).setup().get();
        RecyclerView list = icons.findViewById(R.id.secondIconList);
        // The adapter stays null until the list has loaded and been posted back; this polls up to
        // 500 times with 20 ms sleeps plus looper idling, roughly ten seconds, before reading it.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        List<?> apps = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Taps each entry whose package matches the wanted app; a tap is expected to finish
        // IconActivity, as the assert below checks.
        for (int i = 0; i < apps.size(); i++) {
            if (((IconkjModel) apps.get(i)).getPackage().equals(app.getPackageName())) {
                HomeTest.tap(list, i);
            }
        }
        assertTrue(icons.isFinishing());
        // Feeds IconActivity's result code and intent into th as its onActivityResult, which is
        // how th learns the picked app.
        shadowOf(th).receiveResult(request, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
    }

    /**
     * Types the name and presses save, then idles so the toast or dialog the save posts is visible
     * to the caller.
     */
    static void save(ThActivity th, String name) {
        ((EditText) th.findViewById(R.id.nameInput)).setText(name);
        th.findViewById(R.id.saveButton).performClick();
        idle();
    }

    /**
     * Ids are the uid strings the shortcuts were saved under, e.g. "7" and "8" in the uid test.
     */
    static List<String> pinnedIds(ThActivity th) {
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo s : th.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            ids.add(s.getId());
        }
        return ids;
    }

    static ShortcutInfo pinned(ThActivity th, String id) {
        for (ShortcutInfo s : th.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (s.getId().equals(id)) {
                return s;
            }
        }
        // Throwing an AssertionError fails the test with the missing id, instead of returning null
        // for a later NullPointerException.
        throw new AssertionError("no pinned shortcut " + id);
    }

    /** Starts the shortcut's intent and returns what it launched. */
    static Intent open(Intent shortcut) {
        // Only create() is run: TransparentActivity finishes during onCreate, and the activity it
        // started is what the shortcut opens.
        TransparentActivity t = Robolectric.buildActivity(TransparentActivity.class, shortcut).create().get();
        assertTrue(t.isFinishing());
        return shadowOf(t).getNextStartedActivity();
    }

    /**
     * Returns the first row whose uid column equals uid, or null when there is none.
     */
    static IconkjModel record(int uid) {
        return LitePal.where("uid = ?", String.valueOf(uid)).findFirst(IconkjModel.class);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; returns null when
     * none matches.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shortcutMadeFromHomeOpensLinkedApp() throws Exception {
        MainActivity main = LaunchApp.launch();
        AdConfig.adClosed = true;
        // Entry 0 of the home list starts ThActivity with its icon, which is why ds_home1_1 is the
        // shortcut icon checked below.
        HomeTest.tap(HomeTest.homeList(main, R.id.recycler_sc), 0);
        ThActivity th = Robolectric.buildActivity(ThActivity.class, LaunchApp.nextStarted(main, 2000)).setup().get();

        pickApp(th, NOTES);
        save(th, "Notes");

        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        // With no rows stored, the first shortcut gets uid 1, and that uid is its shortcut id.
        ShortcutInfo shortcut = pinned(th, "1");
        assertEquals("Notes", shortcut.getShortLabel().toString());
        assertEquals(R.drawable.ds_home1_1, shortcut.getIcon().getResId());
        IconkjModel row = record(1);
        assertEquals("Notes", row.getName());
        assertEquals(NOTES.getPackageName(), row.getPackage());

        // The shortcut leads to the linked app's own launcher intent, not just its package.
        Intent launched = open(shortcut.getIntent());
        assertEquals(NOTES, launched.getComponent());
        assertEquals(Intent.ACTION_MAIN, launched.getAction());
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
        // A uid with no record opens the main screen instead.
        Intent unknown = new Intent(shortcut.getIntent()).putExtra("id", "42");
        // The override works because the shortcut intent carries the uid as a string "id" extra,
        // and the copy keeps the intent's component, so TransparentActivity still receives it.
        assertEquals(MainActivity.class.getName(), open(unknown).getComponent().getClassName());
        // So does a linked app that has since been uninstalled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(th.getPackageManager()).removePackage(NOTES.getPackageName());
        assertEquals(MainActivity.class.getName(), open(shortcut.getIntent()).getComponent().getClassName());
    }

    @Test
    public void uidReusedByNameOrMaxPlusOneAndResaveRelinks() throws Exception {
        // A stored name whose shortcut is no longer on the home screen.
        IconkjModel old = new IconkjModel("Old", "com.example.old", "com.example.old.Main", null);
        // Row stored with uid 7 and no pinned shortcut, so saving under the same name must reuse
        // it.
        old.setUid(7);
        old.setName("Old");
        old.save();
        // Builds ThActivity directly with the icon drawable in the "path" extra, skipping the home
        // list.
        ThActivity th = Robolectric.buildActivity(ThActivity.class, new Intent().putExtra("path", R.drawable.ds_home2_1)).setup().get();

        // Pinned again under the stored uid; its one row now names the new app.
        pickApp(th, NOTES);
        save(th, "Old");
        assertEquals(NOTES, open(pinned(th, "7").getIntent()).getComponent());
        // The max id stays 1, so the "Old" row was updated in place rather than a second row
        // inserted.
        assertEquals(1, (int) LitePal.max(IconkjModel.class, "id", int.class));

        // A new name takes the largest uid + 1.
        save(th, "Work");
        assertEquals(NOTES.getPackageName(), record(8).getPackage());

        // Same name, another app: the pinned shortcut and the row are updated, nothing new is made.
        pickApp(th, MAPS);
        save(th, "Work");
        // Saving an existing name with another app reports an update instead of a creation.
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of("7", "8"), Set.copyOf(pinnedIds(th)));
        // Still two rows: the "Work" row was changed, not duplicated.
        assertEquals(2, (int) LitePal.max(IconkjModel.class, "id", int.class));
        assertEquals(MAPS, open(pinned(th, "8").getIntent()).getComponent());
        assertEquals(NOTES, open(pinned(th, "7").getIntent()).getComponent());
    }

    @Test
    public void saveRefusesWithoutPermissionNameOrApp() throws Exception {
        ThActivity th = Robolectric.buildActivity(ThActivity.class).setup().get();
        // With pinning reported unsupported, save shows the permission dialog instead of pinning.
        shadowOf(th.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        save(th, "Notes");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        assertTrue(findText(decor, "您还没有授予创建快捷方式权限") != null);
        findText(decor, "确定").performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(th).getNextStartedActivity();
        // Confirming opens this app's details page in system settings; the package name is the
        // scheme-specific part of its "package:" data URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(th.getPackageName(), settings.getData().getSchemeSpecificPart());
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(th.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(true);
        // A whitespace-only name is refused with the name prompt, and the name is checked before
        // the linked app.
        save(th, "  ");
        assertEquals("请输入图标名称", ShadowToast.getTextOfLatestToast());
        save(th, "Notes");
        assertEquals("请选择关联应用", ShadowToast.getTextOfLatestToast());
        // None of the refused saves pinned a shortcut or stored a row.
        assertTrue(pinnedIds(th).isEmpty());
        assertNull(LitePal.where("name = ?", "Notes").findFirst(IconkjModel.class));
    }
}
