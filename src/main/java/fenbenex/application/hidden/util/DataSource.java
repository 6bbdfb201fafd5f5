package fenbenex.application.hidden.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.hide.iwmea.tb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import fenbenex.application.hidden.App;
import fenbenex.application.hidden.entity.IconModel;
import fenbenex.application.hidden.entity.IconkjModel;
import fenbenex.application.hidden.entity.ThemeModel;

/**
 * The lists the app ships (drawable and colour ids), the works on storage and the installed apps.
 * Every list is a new copy, so adapters may change it.
 */
public final class DataSource {

    /** The assets folder a new work is copied from. */
    private static final String TEMPLATE = "theme_template";

    // Home categories: one row of thumbnails and one of full images each, entry for entry.
    private static final int[][] HOME_THUMBS = {
            {R.drawable.ds_home1_thumb_1, R.drawable.ds_home1_thumb_2, R.drawable.ds_home1_thumb_3},
            {R.drawable.ds_home2_thumb_1, R.drawable.ds_home2_thumb_2, R.drawable.ds_home2_thumb_3},
            {R.drawable.ds_home3_thumb_1, R.drawable.ds_home3_thumb_2, R.drawable.ds_home3_thumb_3},
            {R.drawable.ds_home4_thumb_1, R.drawable.ds_home4_thumb_2, R.drawable.ds_home4_thumb_3}};
    private static final int[][] HOME_IMAGES = {
            {R.drawable.ds_home1_1, R.drawable.ds_home1_2, R.drawable.ds_home1_3},
            {R.drawable.ds_home2_1, R.drawable.ds_home2_2, R.drawable.ds_home2_3},
            {R.drawable.ds_home3_1, R.drawable.ds_home3_2, R.drawable.ds_home3_3},
            {R.drawable.ds_home4_1, R.drawable.ds_home4_2, R.drawable.ds_home4_3}};
    // Material categories: the grid images and, at the same index, the stickers they add.
    private static final int[][] MATERIALS = {
            {R.drawable.ds_material1_1, R.drawable.ds_material1_2, R.drawable.ds_material1_3},
            {R.drawable.ds_material2_1, R.drawable.ds_material2_2, R.drawable.ds_material2_3},
            {R.drawable.ds_material3_1, R.drawable.ds_material3_2, R.drawable.ds_material3_3}};
    private static final int[][] STICKERS = {
            {R.drawable.ds_sticker1_1, R.drawable.ds_sticker1_2, R.drawable.ds_sticker1_3},
            {R.drawable.ds_sticker2_1, R.drawable.ds_sticker2_2, R.drawable.ds_sticker2_3},
            {R.drawable.ds_sticker3_1, R.drawable.ds_sticker3_2, R.drawable.ds_sticker3_3}};

    private DataSource() {
    }

    private static ArrayList<Integer> list(int... ids) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }

    public static ArrayList<Integer> category1Thumbs() {
        return list(HOME_THUMBS[0]);
    }

    public static ArrayList<Integer> category2Thumbs() {
        return list(HOME_THUMBS[1]);
    }

    public static ArrayList<Integer> category3Thumbs() {
        return list(HOME_THUMBS[2]);
    }

    public static ArrayList<Integer> category4Thumbs() {
        return list(HOME_THUMBS[3]);
    }

    public static ArrayList<Integer> category1Images() {
        return list(HOME_IMAGES[0]);
    }

    public static ArrayList<Integer> category2Images() {
        return list(HOME_IMAGES[1]);
    }

    public static ArrayList<Integer> category3Images() {
        return list(HOME_IMAGES[2]);
    }

    public static ArrayList<Integer> category4Images() {
        return list(HOME_IMAGES[3]);
    }

    /** Titles of the four home categories, in the order of categoryN. */
    public static List<String> getTabTitles() {
        return new ArrayList<>(Arrays.asList("圆形", "方形", "菱形", "三角"));
    }

    /** Names of the material categories, in the order of getMaterials and gettz. */
    public static ArrayList<String> getCategoryNames() {
        return new ArrayList<>(Arrays.asList("红色", "绿色", "蓝色"));
    }

    public static ArrayList<Integer> getMaterials(int pos) {
        return list(MATERIALS[pos]);
    }

    public static ArrayList<Integer> gettz(int pos) {
        return list(STICKERS[pos]);
    }

    /** Canvas backgrounds; getbgThumbs holds their thumbnails at the same index. */
    public static ArrayList<Integer> getbg() {
        return list(R.drawable.ds_bg_1, R.drawable.ds_bg_2, R.drawable.ds_bg_3, R.drawable.ds_bg_4);
    }

    public static ArrayList<Integer> getbgThumbs() {
        return list(R.drawable.ds_bg_thumb_1, R.drawable.ds_bg_thumb_2, R.drawable.ds_bg_thumb_3, R.drawable.ds_bg_thumb_4);
    }

    /** Text colours, as colour resource ids. */
    public static ArrayList<Integer> getcolors() {
        return list(R.color.ds_color_black, R.color.ds_color_white, R.color.ds_color_red, R.color.ds_color_orange,
                R.color.ds_color_yellow, R.color.ds_color_green, R.color.ds_color_blue, R.color.ds_color_purple);
    }

    /** Crop ratios 1:1, 4:3, 3:4 and 16:9; getCropSelectedImages holds their selected look. */
    public static ArrayList<Integer> cropRatios() {
        return list(R.drawable.ds_crop_1_1, R.drawable.ds_crop_4_3, R.drawable.ds_crop_3_4, R.drawable.ds_crop_16_9);
    }

    public static ArrayList<Integer> getCropSelectedImages() {
        return list(R.drawable.ds_crop_1_1_selected, R.drawable.ds_crop_4_3_selected,
                R.drawable.ds_crop_3_4_selected, R.drawable.ds_crop_16_9_selected);
    }

    /**
     * Icon file name in a work's icons archive -> title of the app it stands for. Names that share
     * a title are the same app and get the same image.
     */
    public static Map<String, String> getIcons() {
        Map<String, String> icons = new LinkedHashMap<>();
        icons.put("com.android.contacts.png", "联系人");
        icons.put("com.android.dialer.png", "电话");
        icons.put("com.google.android.dialer.png", "电话");
        icons.put("com.android.mms.png", "信息");
        icons.put("com.android.camera.png", "相机");
        icons.put("com.android.gallery3d.png", "图库");
        icons.put("com.android.settings.png", "设置");
        icons.put("com.android.calendar.png", "日历");
        return icons;
    }

    private static boolean isMask(String name) {
        return name.equals("icon_mask.png") || name.equals("icon_shortcut_mask.png");
    }

    /**
     * The images of the icons archive in two groups: the app icons first, then the two masks.
     * An unreadable archive gives two empty groups.
     */
    public static ArrayList<ArrayList<IconModel>> loadIcons(Context context, String iconsArchivePath) {
        ArrayList<IconModel> apps = new ArrayList<>();
        ArrayList<IconModel> masks = new ArrayList<>();
        Map<String, String> titles = getIcons();
        try (ZipFile zip = new ZipFile(iconsArchivePath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                IconModel model = new IconModel(entry.getName(), titles.get(entry.getName()), decode(zip, entry));
                (isMask(entry.getName()) ? masks : apps).add(model);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ArrayList<>(Arrays.asList(apps, masks));
    }

    /**
     * The image stored under name in the icons archive dir, or null when it is missing.
     */
    public static Bitmap buildIconPath(String dir, String name) {
        try (ZipFile zip = new ZipFile(dir)) {
            ZipEntry entry = zip.getEntry(name);
            return entry == null ? null : decode(zip, entry);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(ZipFile zip, ZipEntry entry) throws IOException {
        try (InputStream in = zip.getInputStream(entry)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The launchable apps in two groups: system apps first, then the ones the user installed.
     */
    public static ArrayList<ArrayList<IconkjModel>> loadIconkjGroups() {
        PackageManager pm = App.getContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<IconkjModel> system = new ArrayList<>();
        ArrayList<IconkjModel> user = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            ActivityInfo activity = info.activityInfo;
            IconkjModel model = new IconkjModel(info.loadLabel(pm).toString(), activity.packageName, activity.name,
                    toBitmap(info.loadIcon(pm)));
            boolean isSystem = (activity.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            (isSystem ? system : user).add(model);
        }
        return new ArrayList<>(Arrays.asList(system, user));
    }

    // Drawn as a 192 px square, small enough to travel in an intent.
    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 192, 192);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Makes the work worksDir/name from the shipped template. Returns 2 when made, 1 when a work
     * of that name exists, 0 when the copy failed.
     */
    public static int createTheme(Context context, String name) {
        File dir = new File(App.getContext().getWorksDir(), name);
        if (dir.exists()) {
            return 1;
        }
        return ThemeFileCopier.copy(context, TEMPLATE, dir.getAbsolutePath()) ? 2 : 0;
    }

    /**
     * Writes the model's texts to <path>/description.xml; null when it cannot be written.
     */
    public static File createDescriptionFile(ThemeModel model) {
        File file = new File(model.getPath(), "description.xml");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<theme>\n"
                + "    <title>" + model.getNameEn() + "</title>\n"
                + "    <title-cn>" + model.getNameCn() + "</title-cn>\n"
                + "    <author>" + model.getAuthor() + "</author>\n"
                + "    <designer>" + model.getDesigner() + "</designer>\n"
                + "    <briefinfo>" + model.getDes() + "</briefinfo>\n"
                + "    <version>" + model.getVersion() + "</version>\n"
                + "</theme>\n";
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file's text (UTF-8), "" when it cannot be read.
     */
    public static String readFileContent(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
