/*
 * Exercises the logo editor HbActivity and the material picker SuckActivity under Robolectric. It
 * also holds static helpers that SettingsTest reuses: view-tree search by predicate or text, tab
 * switching on MainActivity, RecyclerView taps, PNG files in the cache dir, and pixel checks on
 * views drawn into bitmaps. setUp starts a ConfigServer when the port is free and closes ads.
 * makeAndSaveLogo walks one editor session in order: ratio buttons, sticker, text, background,
 * crop and save. It then judges the saved PNG by its pixels.
 */
package fenbenex.application.hidden;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hide.iwmea.tb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.Predicate;

import configserver.ConfigServer;
import fenbenex.application.hidden.activty.HbActivity;
import fenbenex.application.hidden.activty.SuckActivity;
import fenbenex.application.hidden.ad.AdConfig;
import fenbenex.application.hidden.entity.PictureModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logo editor (HbActivity, CropFragment) and the material picker (SuckActivity). */
@RunWith(RobolectricTestRunner.class)
public class LogoTest {
    /**
     * Null when startServer could not bind; tearDown then has nothing to stop.
     */
    private ConfigServer server;

    /** The config server stand-in, or null when another test run serves its port. */
    static ConfigServer startServer() {
        try {
            // A busy port makes ConfigServer.start throw IOException. Null is returned instead, so
            // the test runs against whatever already serves that port.
            return ConfigServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.config_base_url)).getPort());
        } catch (IOException e) {
            return null;
        }
    }

    @Before
    public void setUp() {
        server = startServer();
        // Set before every test. makeAndSaveLogo still expects a banner after LaunchApp.launch,
        // then closes ads again itself.
        AdConfig.adClosed = true;
        // Environment.isExternalStorageManager() reads the first external dir
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that window. Delayed
        // posts, such as the hint dialog's close in SettingsTest, fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View find(View root, Predicate<View> test) {
        // Depth-first pre-order search: the root is tested first, then each child subtree in index
        // order. The first hit wins, and null means no view matched.
        if (test.test(root)) {
            return root;
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View byText(View root, String text) {
        // Exact match by characters, not substring; contentEquals also works when the TextView
        // holds styled text.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Shows the main screen's tab at index and returns its view. */
    static View tab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.main_pager);
        // Selecting the page and idling 100 ms lets the fragment attach. getView() would be null
        // for a page that was never created.
        pager.setCurrentItem(index);
        idle(100);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static void tapItem(Activity activity, int listId, int position) {
        // The idle before lets the list lay out. findViewHolderForAdapterPosition returns null for
        // an unbound position, and the click would then throw. The idle after runs the work the
        // click posts.
        idle(10);
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(200);
    }

    static File png(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x40 PNG written into the cache dir; only a decodable image file is needed, not
            // its content.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap shot(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean near(int a, int b) {
        // Sums the absolute differences of red, green and blue, ignoring alpha, and accepts totals
        // under 20. For example, 0xFF1E88E5 against 0xFF2088E0 gives 2 + 0 + 5 = 7, so they are
        // near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 20;
    }

    static boolean contains(Bitmap bitmap, int color) {
        for (int i = 0; i < bitmap.getWidth() * bitmap.getHeight(); i++) {
            // One index walks the bitmap row by row: x is i % width and y is i / width. With width
            // 40, i = 85 is pixel (5, 2). The scan returns at the first near pixel.
            if (near(bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth()), color)) {
                return true;
            }
        }
        return false;
    }

    static int centreColor(int drawableId) {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId);
        // The decoded resource's centre pixel serves as the drawable's colour, which only fits
        // drawables of one main colour.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static HbActivity editor(Intent intent) {
        HbActivity hb = Robolectric.buildActivity(HbActivity.class, intent).setup().get();
        // The 300 ms idle lets the editor's posted setup finish before callers measure or draw the
        // canvas.
        idle(300);
        return hb;
    }

    /** From the logo tab to the saved file, the picture checked by its pixels (native graphics). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void makeAndSaveLogo() throws Exception {
        MainActivity main = LaunchApp.launch();
        // each ratio button gives a canvas of its own shape that the banner (ads on) leaves as it is; the editor of
        // the last one (square, type 1) goes on
        int[] buttons = {R.id.qib2, R.id.qib6, R.id.qib7, R.id.qib4, R.id.qib5, R.id.qib8, R.id.qib3};
        // Paired by index with buttons: pressing buttons[i] must give a canvas of width/height
        // ratios[i], so both arrays must stay the same length and order.
        float[] ratios = {2 / 3f, 3 / 4f, 9 / 16f, 3 / 2f, 4 / 3f, 16 / 9f, 1f};
        HbActivity hb = null;
        View canvas = null;
        for (int i = 0; i < buttons.length; i++) {
            // Each round re-shows tab 1 on the main screen and presses the next button. Only the
            // editor from the last round, the square one, is used afterwards.
            tab(main, 1).findViewById(buttons[i]).performClick();
            hb = editor(shadowOf(main).getNextStartedActivity());
            canvas = hb.findViewById(R.id.biv_picture_edit);
            // One child in bannerView means the banner was placed while ads were on.
            assertEquals(1, ((ViewGroup) hb.findViewById(R.id.bannerView)).getChildCount());
            assertEquals(ratios[i], canvas.getWidth() / (float) canvas.getHeight(), 0.03f);
        }
        // Ads are closed for the rest of the session.
        AdConfig.adClosed = true;

        // a sticker from the material picker (request 200, flagtype 2)
        hb.findViewById(R.id.cb_picture_edit2).performClick();
        IntentForResult forResult = shadowOf(hb).getNextStartedActivityForResult();
        // The sticker button starts the picker for result with request code 200 and flagtype 2,
        // which makes SuckActivity return its choice instead of opening an editor.
        assertEquals(200, forResult.requestCode);
        assertEquals(2, forResult.intent.getIntExtra("flagtype", 0));
        SuckActivity suck = Robolectric.buildActivity(SuckActivity.class, forResult.intent).setup().get();
        tapItem(suck, R.id.tabRecyclerView, 1);
        tapItem(suck, R.id.materialRecyclerView, 2);
        assertTrue(suck.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(suck).getResultCode());
        Intent picked = shadowOf(suck).getResultIntent();
        // The result carries the tapped positions: pos 1 from the tab list and flag 2 from the
        // material list.
        assertEquals(1, picked.getIntExtra("pos", -1));
        assertEquals(2, picked.getIntExtra("flag", -1));
        // The result is handed back with the original request intent, so the editor sees request
        // code 200.
        shadowOf(hb).receiveResult(forResult.intent, Activity.RESULT_OK, picked);

        // red text; blank text is refused and the dialog stays
        hb.findViewById(R.id.cb_picture_edit1).performClick();
        tapItem(hb, R.id.rv, 2);
        Dialog input = ShadowDialog.getLatestDialog();
        View decor = input.getWindow().getDecorView();
        EditText text = (EditText) find(decor, v -> v instanceof EditText);
        // Whitespace-only text counts as blank: the toast appears and the dialog stays open.
        text.setText("  ");
        byText(decor, "确定").performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        text.setText("Logo");
        byText(decor, "确定").performClick();
        assertFalse(input.isShowing());

        // the backgrounds list, then a picked colour as the background
        hb.findViewById(R.id.cb_picture_edit3).performClick();
        tapItem(hb, R.id.rv, 1);
        // The corner pixel (2, 2) is compared with the centre colour of the second background
        // drawable, picked as list item 1.
        assertTrue(near(centreColor(R.drawable.ds_bg_2), shot(canvas).getPixel(2, 2)));
        hb.findViewById(R.id.qib_color).performClick();
        idle(100);
        AlertDialog colors = (AlertDialog) ((DialogFragment) hb.getSupportFragmentManager().findFragmentByTag("color_picker")).getDialog();
        int blue = 0xFF1E88E5;
        // The swatch is found by its tag, which holds the colour as an Integer; the positive
        // button then applies it.
        find(colors.getWindow().getDecorView(), v -> Integer.valueOf(blue).equals(v.getTag())).performClick();
        colors.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(near(blue, shot(canvas).getPixel(2, 2)));

        // crop: close leaves the picture whole, confirm cuts it to 16:9
        hb.findViewById(R.id.cb_picture_edit4).performClick();
        idle(200);
        View panel = hb.findViewById(R.id.fl_picture_edit);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Item 3 of the crop ratio list is the ratio the saved file is later checked against,
        // 16:9.
        tapItem(hb, R.id.cropRatioList, 3);
        hb.findViewById(R.id.hidePanelButton).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Closing the panel leaves the canvas untouched, so its corner is still the picked blue.
        assertTrue(near(blue, shot(canvas).getPixel(2, 2)));
        hb.findViewById(R.id.cb_picture_edit4).performClick();
        idle(200);
        tapItem(hb, R.id.cropRatioList, 3);
        // After this button the panel is gone and the saved picture comes out 16:9, so this is the
        // control that applies the crop.
        hb.findViewById(R.id.resetButton).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // Marks the manage-external-storage app op allowed for this app's uid and package before
        // saving. setUp's external dir lets Environment answer that check.
        shadowOf(hb.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                hb.getApplicationInfo().uid, hb.getPackageName(), AppOpsManager.MODE_ALLOWED);
        byText(hb.getWindow().getDecorView(), "完成").performClick();
        idle(100);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(hb.isFinishing());
        Bitmap saved;
        // LitePal returns the first PictureModel row whose path ends in .png, and that file is
        // decoded.
        try (FileInputStream in = new FileInputStream(LitePal.where("path like ?", "%.png").findFirst(PictureModel.class).getPath())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The saved file must show the crop ratio, the blue background in a corner, the red text
        // colour somewhere and the sticker drawable's centre colour somewhere.
        assertEquals(16 / 9f, saved.getWidth() / (float) saved.getHeight(), 0.02f);
        assertTrue(near(blue, saved.getPixel(1, 1)));
        assertTrue(contains(saved, hb.getColor(R.color.ds_color_red)));
        assertTrue(contains(saved, centreColor(R.drawable.ds_sticker2_3)));
    }

    /** The gallery pick (the picker contract's result) replaces the canvas image. */
    @Test
    public void galleryPictureBecomesCanvas() throws Exception {
        // Built directly with type 1, without the main screen.
        HbActivity hb = editor(new Intent().putExtra("type", 1));
        View canvas = hb.findViewById(R.id.biv_picture_edit);
        hb.findViewById(R.id.cb_picture_edit3).performClick();
        hb.findViewById(R.id.qib_pics).performClick();
        IntentForResult forResult = shadowOf(hb).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, forResult.intent.getAction());
        assertEquals("image/*", forResult.intent.getType());
        // The gallery button asks for one image of any type through ACTION_GET_CONTENT.
        assertFalse(forResult.intent.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE));
        shadowOf(hb).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("gallery.png"))));
        // In the default graphics mode the shadow bitmap's description records what was drawn. The
        // check therefore reads the source: a pick_ copy in the cache dir rather than the fixture
        // file itself.
        String drawn = shadowOf(shot(canvas)).getDescription();
        assertTrue(drawn, drawn.contains("Bitmap for file:" + hb.getCacheDir() + "/pick_"));
        // The trailing space keeps the check to the default background ds_bg_1 alone, not names
        // that only start with it.
        assertFalse(drawn.contains("drawable/ds_bg_1 "));
    }

    /** The crop panel comes back with a recreated editor (rotation) and its controls work on the new one. */
    @Test
    public void cropPanelOutlivesRecreation() {
        // The controller is kept because recreate() needs it.
        ActivityController<HbActivity> controller = Robolectric.buildActivity(HbActivity.class, new Intent().putExtra("type", 1)).setup();
        controller.get().findViewById(R.id.cb_picture_edit4).performClick();
        idle(200);
        // recreate() destroys the activity and returns a new instance, much as a rotation does.
        HbActivity hb = controller.recreate().get();
        idle(200);
        // the restored panel's close reaches the new editor
        View backgrounds = hb.findViewById(R.id.cb_picture_edit3);
        // The backgrounds button is selected by hand. The restored panel's close must clear it on
        // the new editor, proving its listener is not still bound to the destroyed one.
        backgrounds.setSelected(true);
        hb.findViewById(R.id.hidePanelButton).performClick();
        assertFalse(backgrounds.isSelected());
    }

    /** Without flagtype 2 a material of the chosen category opens the editor with its sticker. */
    @Test
    public void materialOpensEditorWithSticker() {
        // No extras, so flagtype is absent and a pick opens the editor instead of returning a
        // result.
        SuckActivity suck = Robolectric.buildActivity(SuckActivity.class).setup().get();
        tapItem(suck, R.id.tabRecyclerView, 2);
        tapItem(suck, R.id.materialRecyclerView, 0);
        Intent next = shadowOf(suck).getNextStartedActivity();
        // The picker stays open behind the editor it started.
        assertFalse(suck.isFinishing());
        assertEquals(1, next.getIntExtra("type", 0));
        String drawn = shadowOf(shot(editor(next).findViewById(R.id.biv_picture_edit))).getDescription();
        // The trailing space limits the match to this sticker's own name.
        assertTrue(drawn, drawn.contains("drawable/ds_sticker3_1 "));
    }
}
