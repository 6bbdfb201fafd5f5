/*
 * Lists the user's saved works under a top bar with back and add buttons, and lets the user
 * create, open or delete them. On start, it requests all-files storage access without prompting,
 * and the list adapter is created only in the grant callback. The add button repeats the request
 * with the flag set, so a grant then shows either a guide dialog or the name prompt, based on a
 * stored counter. Created works are appended to the adapter and opened in IconsActivity; a deleted
 * work leaves the list only after its file deletion succeeds.
 */
package fenbenex.application.hidden.activty;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hide.iwmea.tb.R;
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

public final class ThemListActivity extends BaseAdHost {
    /**
     * Null until the first storage grant; every use checks for null.
     */
    private ThemeAdapter themeAdapter;
    /**
     * Built on the first create request and then reused, so its confirm listener is attached once.
     */
    private InputDialog inputDialog;
    /**
     * Opened lazily under the name theme_guidance; its showCount value picks the guide or the
     * prompt.
     */
    private GuidancePrefs guidancePrefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_them_list;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewById(ViewIds.themeTopBar)).setTitle("我的主题");

        // Captured for the static handlers, which take the activity as a parameter.
        ThemListActivity host = this;
        ((QMUITopBarLayout) findViewById(ViewIds.themeTopBar)).addLeftBackImageButton().setOnClickListener(view1 -> onBackClick(host, view1));
        ((QMUITopBarLayout) findViewById(ViewIds.themeTopBar)).addRightTextButton("添加", R.id.top_bar_right_text).setOnClickListener(view1 -> onRefreshClick(host, view1));
        // With false, a grant only fills the list and shows no dialog.
        checkStoragePermission(false);
    }

    public static void askDeleteTheme(final ThemListActivity host, final ThemeModel model) {
        host.showDeleteDialog(model);
    }

    private void showCreateDialog() {
        if(inputDialog == null){
            inputDialog = new InputDialog(activity);
            inputDialog.setOnConfirmListener(((dialog, text) -> {
                // An empty name only shows a toast and leaves the dialog open for another try.
                if(text.length() == 0){
                    Toast.makeText(activity, "请输入作品名称！", Toast.LENGTH_LONG).show();
                }else{
                    // Code 2 is handled as created, 1 as already existing, and anything else as
                    // failure; only the created branch dismisses the dialog.
                    int pkgCode = DataSource.createTheme(activity,text);
                    if(pkgCode==2){
                        dialog.dismiss();
                        // Builds the model from the works directory and the entered name, so it
                        // can be appended to the list and passed to IconsActivity under the key
                        // data without reloading.
                        ThemeModel model = ThemeModel.getModel(App.getContext().getWorksDir().getAbsolutePath(), text);
                        if (themeAdapter != null)
                            themeAdapter.addData(model);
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
            // The list changes only when the deletion returns true, so after a failed deletion the
            // item stays visible.
            if (FileUtils.deleteFile(model.getPath())) {
                Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
                if (themeAdapter != null)
                    themeAdapter.remove(model);
            } else {
                Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show();
            }
        }))).show();
    }


    private void checkStoragePermission(boolean toast) {
        ThemListActivity host = this;
        // The grant callback carries the flag through to decide whether a dialog follows.
        PermissionUtils.requestPermission(activity, () -> onStoragePermissionGranted(host, toast), "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private static final void onStoragePermissionGranted(ThemListActivity activity, boolean toast) {
        // Only the first grant builds the adapter; later grants reuse it without reloading from
        // disk.
        if (activity.themeAdapter == null) activity.initThemeAdapter();
        if (toast) {
            if (activity.guidancePrefs == null) activity.guidancePrefs = new GuidancePrefs(activity.context, "theme_guidance");
            GuidancePrefs prefs = activity.guidancePrefs;
            // A showCount above 3, such as 4, opens the name prompt directly; for 0 to 3 the guide
            // comes first, and its finish opens the same prompt. No code here changes the counter.
            if (prefs.getInt("showCount", 0) > 3) activity.showCreateDialog();
            else {
                GuideDialog guide = new GuideDialog(activity.context);
                guide.setOnFinishListener(() -> onGuideFinished(activity));
                guide.show();
            }
        }
    }

    private static final void onGuideFinished(ThemListActivity host) {
        host.showCreateDialog();
    }


    //返回
    private static final void onBackClick(ThemListActivity host, View view) {
        host.finish();
    }
    /**
     * The add button reuses the permission path with the flag set, so each creation starts with a
     * permission check.
     */
    private static final void onRefreshClick(ThemListActivity host, View view) {
        host.checkStoragePermission(true);
    }

    private void initThemeAdapter() {
        // loadModels gives the starting items; later creates and deletes edit the adapter in
        // place.
        themeAdapter = new ThemeAdapter(ThemeModel.loadModels());
        if (themeAdapter != null)
            themeAdapter.setListener(new ThemeAdapter.ThemeListener() {
                @Override
                public void onThemeClick(ThemeModel item) {
                    // Tapping an item asks to delete it, while the item's action opens it in
                    // IconsActivity.
                    ThemListActivity.askDeleteTheme(ThemListActivity.this, item);
                }

                @Override
                public void onThemeAction(ThemeModel item) {
                    org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(ThemListActivity.this, IconsActivity.class, new Pair[]{TuplesKt.to("data", item)});
                }
            });
        ((RecyclerView) findViewById(ViewIds.themeRecyclerView)).setLayoutManager(new LinearLayoutManager(activity));
        ((RecyclerView) findViewById(ViewIds.themeRecyclerView)).setAdapter(themeAdapter);
    }
}
