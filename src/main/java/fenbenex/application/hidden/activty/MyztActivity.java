/*
 * Shows the home screen, which lists the user's saved works in a swipeable list and lets the user
 * create, open or delete them. On start, init asks for all-files storage access without prompting
 * anything. The adapter is built only inside the grant callback, so the list stays empty until
 * that callback runs. The add button repeats the request with the flag set, and a grant then shows
 * either a guide dialog or a name prompt, depending on a stored counter. Each create or delete
 * edits the adapter and then refreshes the empty-state image, which is visible whenever the
 * adapter is null or holds no items.
 */
package fenbenex.application.hidden.activty;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.FileUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import fenbenex.application.hidden.App;
import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.ad.BaseAdHost;
import fenbenex.application.hidden.adapter.ThemeAdapter;
import fenbenex.application.hidden.entity.ThemeModel;
import fenbenex.application.hidden.util.DataSource;
import fenbenex.application.hidden.util.GuidancePrefs;
import fenbenex.application.hidden.util.PermissionUtils;
import fenbenex.application.hidden.view.GuideDialog;
import fenbenex.application.hidden.view.InputDialog;
import fenbenex.application.hidden.view.SlideRecyclerView;

public final class MyztActivity extends BaseAdHost {
    /**
     * Null until the storage grant callback runs; every use checks for null, and updateEmptyView
     * treats null as an empty list.
     */
    private ThemeAdapter themeAdapter;
    /**
     * Built on the first create request and reused afterwards, so its confirm listener is attached
     * only once.
     */
    private InputDialog inputDialog;
    /**
     * Opened lazily under the name theme_guidance; its showCount value decides between the guide
     * and the name prompt.
     */
    private GuidancePrefs guidancePrefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myzt;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).setTitle("首页");

        // Captured for the static click handlers, which take the activity as an explicit argument.
        MyztActivity host = this;
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_main1_help, R.id.top_bar_right_image).setOnClickListener(view1 -> onHelpClick(host, view1));
        ((QMUIAlphaImageButton) findViewById(ViewIds.addButton)).setOnClickListener(view1 -> onRefreshClick(host, view1));
        // With false, a grant only builds the list, so no guide or prompt appears on launch.
        checkStoragePermission(false);
    }

    /**
     * Static entry used by the adapter's item tap to open the delete confirmation.
     */
    public static void askDeleteTheme(final MyztActivity host, final ThemeModel model) {
        host.showDeleteDialog(model);
    }

    private void showCreateDialog() {
        if(inputDialog == null){
            inputDialog = new InputDialog(activity);
            inputDialog.setOnConfirmListener(((dialog, text) -> {
                // An empty name only shows a toast and leaves the dialog open.
                if(text.length() == 0){
                    Toast.makeText(activity, "请输入作品名称！", Toast.LENGTH_LONG).show();
                }else{
                    // The code picks the branch: 2 is handled as created, 1 as already existing,
                    // and any other value as failure; only the created branch dismisses the
                    // dialog, so the name can be edited after the other two.
                    int pkgCode = DataSource.createTheme(activity,text);
                    if(pkgCode==2){
                        dialog.dismiss();
                        // Builds the model from the works directory path and the entered name, so
                        // the new entry can be appended and passed to IconsActivity under the key
                        // data without reloading the list.
                        ThemeModel model = ThemeModel.getModel(App.getContext().getWorksDir().getAbsolutePath(), text);
                        if (themeAdapter != null)
                            themeAdapter.addData(model);
                        // Runs after addData so the empty image hides once the first work exists.
                        updateEmptyView();
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, IconsActivity.class, new Pair[]{TuplesKt.to("data", model)});
                    }else if(pkgCode == 1){
                        Toast.makeText(activity, "作品已存在！", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(activity, "创建失败", Toast.LENGTH_LONG).show();
                    }

                }
            }));
        }
        if(inputDialog!=null)
            inputDialog.show();
    }


    private void showDeleteDialog(final ThemeModel model) {
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("确定删除此作品？");
        builder.addAction("取消", ((dialog, index) -> dialog.dismiss()));
        ((QMUIDialog.MessageDialogBuilder) builder.addAction("确定", ((dialog, index) -> {
            dialog.dismiss();
            // The list entry is removed only when the file deletion returns true; after a failed
            // deletion the list is left unchanged.
            if (FileUtils.deleteFile(model.getPath())) {
                Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
                if (themeAdapter != null)
                    themeAdapter.remove(model);
                // Brings the empty image back when the last work is removed.
                updateEmptyView();
            } else {
                Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show();
            }
        }))).show();
    }


    private void checkStoragePermission(boolean toast) {
        MyztActivity host = this;
        // The lambda is passed as the grant callback and carries the flag, which decides whether a
        // dialog follows.
        PermissionUtils.requestPermission(activity, () -> onStoragePermissionGranted(host, toast), "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private static final void onStoragePermissionGranted(MyztActivity activity, boolean toast) {
        // Only the first grant builds the adapter, so repeated add clicks reuse it and do not
        // reload from disk.
        if (activity.themeAdapter == null) activity.initThemeAdapter();
        if (toast) {
            if (activity.guidancePrefs == null) activity.guidancePrefs = new GuidancePrefs(activity.context, "theme_guidance");
            GuidancePrefs prefs = activity.guidancePrefs;
            // A showCount above 3, such as 4, opens the name prompt directly; for 0 to 3 the guide
            // runs first, and its finish opens the same prompt. No code here changes the counter.
            if (prefs.getInt("showCount", 0) > 3) activity.showCreateDialog();
            else {
                GuideDialog guide = new GuideDialog(activity.context);
                guide.setOnFinishListener(() -> onGuideFinished(activity));
                guide.show();
            }
        }
    }

    private static final void onGuideFinished(MyztActivity host) {
        host.showCreateDialog();
    }

    private static final void onHelpClick(MyztActivity host, View view) {
        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(host, ThemeGuidanceActivity.class, new Pair[0]);
    }

    /**
     * The add button goes through the permission path with the flag set, so every creation starts
     * with a permission check.
     */
    private static final void onRefreshClick(MyztActivity host, View view) {
        host.checkStoragePermission(true);
    }

    private void initThemeAdapter() {
        // loadModels supplies the starting items; later creates and deletes edit the adapter in
        // place rather than reloading.
        themeAdapter = new ThemeAdapter(ThemeModel.loadModels());
        if (themeAdapter != null)
            themeAdapter.setListener(new ThemeAdapter.ThemeListener() {
                @Override
                public void onThemeClick(ThemeModel item) {
                    // Tapping an item asks to delete it, while the item's action opens it in
                    // IconsActivity.
                    MyztActivity.askDeleteTheme(MyztActivity.this, item);
                }

                @Override
                public void onThemeAction(ThemeModel item) {
                    org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(MyztActivity.this, IconsActivity.class, new Pair[]{TuplesKt.to("data", item)});
                }
            });
        ((SlideRecyclerView) findViewById(ViewIds.slideRecyclerView)).setLayoutManager(new LinearLayoutManager(activity));
        ((SlideRecyclerView) findViewById(ViewIds.slideRecyclerView)).setAdapter(themeAdapter);
        // Runs after the adapter is attached so the empty image matches the loaded items on first
        // display.
        updateEmptyView();
    }

    private void updateEmptyView() {
        ((ImageView) findViewById(ViewIds.emptyImage)).setVisibility(themeAdapter != null && themeAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }
}
