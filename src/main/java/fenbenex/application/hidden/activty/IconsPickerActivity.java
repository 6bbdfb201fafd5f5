/*
 * Lets the user pick an icon, either from eight built-in mask images or from the device gallery,
 * and returns it to the caller as a file path under the "iconPath" extra with RESULT_OK. When the
 * launching intent has "isMask" set to true, init shows the masks in a four-column grid. Otherwise
 * it fills a tabbed pager with five IconsPickerFragment pages. A mask tap goes through
 * returnMaskIcon, which saves the bitmap to a file first. The top-bar gallery button asks for
 * storage permission, then launches the mediaPicker registered at the end of init, whose result
 * arrives in onPickResult.
 */
package fenbenex.application.hidden.activty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import fenbenex.application.hidden.App;
import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.ad.BaseAdHost;
import fenbenex.application.hidden.adapter.IconPickerAdapter;
import fenbenex.application.hidden.adapter.PageFragmentAdapter;
import fenbenex.application.hidden.base.BaseFragment;
import fenbenex.application.hidden.fragment.IconsPickerFragment;
import fenbenex.application.hidden.util.PermissionUtils;

/**
 * 图标选择界面
 */
public final class IconsPickerActivity extends BaseAdHost {

    /**
     * Assigned at the end of init and null before that; launchMediaPicker checks for null before
     * using it.
     */
    private ActivityResultLauncher<PickerMediaParameter> mediaPicker;

    /**
     * Builds a new list on each call, and its order is the grid order, so grid position 0 maps to
     * ic_mask01 and position 7 to ic_mask08.
     */
    private ArrayList<Integer> getMaskResIds() {
        return CollectionsKt.arrayListOf(new Integer[]{R.mipmap.ic_mask01, R.mipmap.ic_mask02, R.mipmap.ic_mask03,
                R.mipmap.ic_mask04, R.mipmap.ic_mask05, R.mipmap.ic_mask06, R.mipmap.ic_mask07,
                R.mipmap.ic_mask08});
    }

    /**
     * The picker only opens from the grant callback that PermissionUtils runs after the
     * MANAGE_EXTERNAL_STORAGE request.
     */
    private void requestStoragePermission() {
        final IconsPickerActivity activity = this;
        PermissionUtils.requestPermission(activity, () -> launchMediaPicker(activity), "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /**
     * Does nothing if the launcher is not registered yet; otherwise asks the picker for images
     * only, with at most one selection, so onPickResult can read index 0.
     */
    private static void launchMediaPicker(IconsPickerActivity activity) {
        ActivityResultLauncher<PickerMediaParameter> mCamera = activity.mediaPicker;
        if (mCamera == null) {
            return;
        }

        PickerMediaParameter parameter = new PickerMediaParameter();
        parameter.image();
        parameter.max(1);
        mCamera.launch(parameter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icons_picker;
    }

    /**
     * Decodes the resource, writes it into the app's image directory with MediaUtils.saveBitmap,
     * and returns the saved path under the same "iconPath" key that gallery picks use, so the
     * caller handles both routes alike.
     */
    public void returnMaskIcon(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        String path = MediaUtils.saveBitmap(this, bitmap, App.getContext().getImagePath());
        Intent intent = new Intent();
        intent.putExtra("iconPath", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).setTitle("选择图标");
        final IconsPickerActivity activity = this;
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view1 -> finishOnClick(activity, view1));
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_icons_gallery, R.id.top_bar_right_image).setOnClickListener(v -> onGalleryClick(activity, v));
        // Mask mode hides MASK_LAYOUT and shows the grid instead; the tab pager is not set up in
        // this branch.
        if (getIntent().getBooleanExtra("isMask", false)) {
            ((LinearLayout) findViewById(ViewIds.MASK_LAYOUT)).setVisibility(View.GONE);
            ((RecyclerView) findViewById(ViewIds.MASK_LIST)).setVisibility(View.VISIBLE);

            IconPickerAdapter adapter = new IconPickerAdapter(getMaskResIds());
            adapter.setOnItemClickListener((baseAdapter, itemView, position) -> onMaskItemClick(activity, adapter, baseAdapter, itemView, position));
            ((RecyclerView) findViewById(ViewIds.MASK_LIST)).setLayoutManager(new GridLayoutManager(this, 4));
            ((RecyclerView) findViewById(ViewIds.MASK_LIST)).setAdapter(adapter);
        } else {
            // Fragment k (1 to 5) is paired with title k-1 in the list below by index, so any page
            // added or removed here must be matched there.
            ArrayList<BaseFragment> list_1 = new ArrayList<>();
            list_1.add(new IconsPickerFragment(1, this));
            list_1.add(new IconsPickerFragment(2, this));
            list_1.add(new IconsPickerFragment(3, this));
            list_1.add(new IconsPickerFragment(4, this));
            list_1.add(new IconsPickerFragment(5, this));

            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("明星");
            arrayList.add("游戏");
            arrayList.add("动漫");
            arrayList.add("美女");
            // The leading space in this title is part of the string as given.
            arrayList.add(" 拼图");

            ((QMUIViewPager) findViewById(ViewIds.VIEW_PAGER))
                    .setAdapter(new PageFragmentAdapter(this
                            .getSupportFragmentManager(), list_1,
                            arrayList));
            ((TabLayout) findViewById(ViewIds.TAB_LAYOUT)).setupWithViewPager(((QMUIViewPager) findViewById(ViewIds.VIEW_PAGER)));
        }
        // AndroidX requires launchers to be registered before the activity is started, so
        // registration happens here and not in the gallery click handler.
        mediaPicker = registerForActivityResult(new PickerMediaContract(), result -> onPickResult(activity, result));
    }

    private static void finishOnClick(IconsPickerActivity activity, View it) {
        activity.finish();
    }

    private static void onGalleryClick(IconsPickerActivity activity, View it) {
        activity.requestStoragePermission();
    }

    private static void onMaskItemClick(IconsPickerActivity activity, IconPickerAdapter adapter, BaseQuickAdapter<?, ?> baseAdapter, View itemView, int position) {
        // Reads the clicked resource id from the adapter's own data by position, which is the list
        // from getMaskResIds.
        int id = ((Number) adapter.getData().get(position)).intValue();
        activity.returnMaskIcon(id);
    }

    private static void onPickResult(IconsPickerActivity activity, PickerMediaResult result) {
        // A cancelled pick returns without setting a result, so the activity stays open.
        if (!result.isPicked()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("iconPath", ((MediaModel) result.getResultData().get(0)).getPath());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
