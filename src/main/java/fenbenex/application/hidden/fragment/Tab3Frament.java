/*
 * Lists bubble items and turns three taps into work that runs only after an ad finishes. Tapping
 * an item's add button, the create button or the list button stores a type code (0, 1 or 2) and
 * calls showAd. onAdComplete then posts handleTypeAction, which reads that code and either shows a
 * chooser of works, a name dialog, or opens ThemListActivity. For type 0 the chosen work gets the
 * selected item's files on a background thread, and the result is either opened in
 * ThemeApplyActivity or copied into the theme folder. The type and selectedIndex fields carry the
 * user's choice across the ad, so they must be set before showAd.
 */
package fenbenex.application.hidden.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.FileUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.io.File;
import java.util.ArrayList;

import k.c.a.ArchiveEntry;
import k.c.a.Archives;

import org.jetbrains.anko.internals.AnkoInternals;

import fenbenex.application.hidden.App;
import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.activty.IconsActivity;
import fenbenex.application.hidden.activty.ThemListActivity;
import fenbenex.application.hidden.activty.ThemeApplyActivity;
import fenbenex.application.hidden.activty.ThemeGuidanceActivity;
import fenbenex.application.hidden.ad.AdFragment;
import fenbenex.application.hidden.adapter.ThemeSwatchAdapter;
import fenbenex.application.hidden.util.DataSource;
import fenbenex.application.hidden.util.ThemeFileCopier;
import fenbenex.application.hidden.entity.Qpmodel;
import fenbenex.application.hidden.entity.ThemeModel;
import fenbenex.application.hidden.view.InputDialog;

public final class Tab3Frament extends AdFragment {

    /**
     * Created on the first showNameDialog call and kept afterwards, so its confirm listener is
     * attached only once.
     */
    private InputDialog inputDialog;
    /**
     * Action code read after the ad: 0 opens the work chooser, 1 the name dialog and 2 the list
     * activity. It stays -1 until a tap sets it, and handleTypeAction does nothing for -1.
     */
    private int type = -1;
    /**
     * Adapter position of the row whose add button was last tapped. installModel reads it after
     * the ad to find that row's path.
     */
    private int selectedIndex = -1;
    private ThemeSwatchAdapter adapter = new ThemeSwatchAdapter();

    /**
     * Called from the chooser menu. The menu names were built from this same list, so index which
     * is the work the user tapped.
     */
    private static final void onThemeSelected(Tab3Frament fragment, ArrayList list, DialogInterface dialog, int which) {
        dialog.dismiss();
        Object item = list.get(which);
        fragment.installModel((ThemeModel)item);
    }

    /**
     * Reads the selected row's path and runs the install off the main thread, because it copies
     * files and rewrites an archive. An empty path returns before showLoading, so no progress
     * indicator is left open.
     */
    private final void installModel(ThemeModel model) {
        String path = ((Qpmodel)this.adapter.getData().get(this.selectedIndex)).path;
        if (path.length() == 0) {
            return;
        }
        showLoading("");
        new Thread(() -> {
            installInBackground(model, this, path);
        }).start();
    }

    // Copies the selected bubble into the work's folder and adds it to the work's theme.hwt archive
    private static final void installInBackground(ThemeModel theme, Tab3Frament fragment, String path) {
        // The bubble is first copied into a temporary com.tencent.mm folder inside the work. That
        // folder is then written into theme.hwt as an entry of the same name, replacing any
        // earlier one, and finally deleted so only the archive keeps it.
        String mmPath = theme.getPath() + "/com.tencent.mm";
        ThemeFileCopier.copy(App.getContext(), path, mmPath);
        String themePath = theme.getPath() + "/theme.hwt";
        Archives.addOrReplaceEntries(new File(themePath), new ArchiveEntry[]{new ArchiveEntry("com.tencent.mm", new File(mmPath))});
        FileUtils.deleteFile(mmPath);
        // The fragment may have left its activity by the time the background work ends; then
        // nothing more is shown.
        FragmentActivity host = fragment.getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Without an English name, this branch hides the progress and opens
                // ThemeApplyActivity with the work as "data". With a name, applyModel copies the
                // archive and hides the progress itself once done, so the loading indicator stays
                // up until then.
                if (TextUtils.isEmpty(theme.getNameEn())) {
                    Tab3Frament.hideProgress(fragment);
                    Pair[] params = new Pair[]{TuplesKt.to("data", theme)};
                    AnkoInternals.internalStartActivity(host, ThemeApplyActivity.class, params);
                } else {
                    Tab3Frament.startApplyModel(fragment, theme);
                }
            }
        });
    }

    /**
     * Dispatches on the type set by the last tap. Any value other than 0, 1 or 2, including the
     * initial -1, matches no case and does nothing.
     */
    private static final void handleTypeAction(Tab3Frament fragment) {
        int type = fragment.getType();
        Pair[] params;
        switch(type) {
        case 0:
            fragment.showThemeChooser();
            break;
        case 1:
            fragment.showNameDialog();
            break;
        case 2:
            params = new Pair[0];
            FragmentActivity activity = fragment.requireActivity();
            AnkoInternals.internalStartActivity(activity, ThemListActivity.class, params);
        }
    }

    /**
     * Records the tapped position before showAd, because installModel reads it only after the ad
     * completes.
     */
    private static final void onAdapterItemClick(Tab3Frament fragment, BaseQuickAdapter adapter, View view, int position) {
        fragment.setSelectedIndex(position);
        fragment.setType(0);
        fragment.showAd();
    }

    private static final void onImportClick(Tab3Frament fragment, View view) {
        fragment.setType(1);
        fragment.showAd();
    }

    private static final void onRecordClick(Tab3Frament fragment, View view) {
        fragment.setType(2);
        fragment.showAd();
    }

    public static final void startApplyModel(Tab3Frament fragment, ThemeModel model) {
        fragment.applyModel(model);
    }

    /**
     * Static bridge used from the anonymous Runnables; dismissTip closes the indicator opened by
     * showLoading.
     */
    public static final void hideProgress(Tab3Frament fragment) {
        fragment.dismissTip();
    }

    private final void showNameDialog() {
        if (this.inputDialog == null) {
            InputDialog dialog = new InputDialog(this.getContext());
            dialog.setOnConfirmListener((confirmDialog, text) -> {
                onNameEntered(this, confirmDialog, text);
            });
            this.inputDialog = dialog;
        }

        InputDialog current = this.inputDialog;
        if (current != null) {
            current.show();
        }

    }

    /**
     * An empty name only shows a toast and leaves the dialog open so the user can retry. The same
     * holds for the "already exists" and failure toasts. Only a successful create dismisses the
     * dialog and moves on.
     */
    private static final void onNameEntered(Tab3Frament fragment, InputDialog dialog, String text) {
        Context context;
        String message;
        if (text.length() == 0) {
            context = fragment.getContext();
            message = "请输入作品名称！";
        } else {
            // 1: a work with this name already exists, 2: the work was created
            int result = DataSource.createTheme(fragment.getContext(), text);
            // Any code other than 1 or 2 counts as a failed create.
            if (result != 1) {
                if (result == 2) {
                    dialog.dismiss();
                    // The model is rebuilt from the works directory plus the entered name, which
                    // points at the work just created, and is passed to IconsActivity as "data".
                    Pair[] params = new Pair[]{TuplesKt.to("data", ThemeModel.getModel(App.getContext().getWorksDir().getAbsolutePath(), text))};
                    FragmentActivity activity = fragment.requireActivity();
                    AnkoInternals.internalStartActivity(activity, IconsActivity.class, params);
                    return;
                }
                context = fragment.getContext();
                message = "创建失败";
            } else {
                context = fragment.getContext();
                message = "作品已存在！";
            }
        }

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the archive copy on its own thread. The Runnable it posts back hides the progress that
     * installModel opened.
     */
    private final void applyModel(ThemeModel model) {
        (new Thread(() -> {
            applyInBackground(model, this);
        })).start();
    }

    private static final void applyInBackground(ThemeModel theme, Tab3Frament fragment) {
        // The destination is the theme directory plus '/' plus the English name plus ".hwt". For
        // example, an English name of "blue" gives <themeDir>/blue.hwt. installed holds copyFile's
        // success flag.
        boolean installed = FileUtils.copyFile(theme.getPath() + "/theme.hwt", App.getContext().getThemeDir().getAbsolutePath() + '/' + theme.getNameEn() + ".hwt");
        // As in installInBackground, a fragment that has left its activity shows nothing more.
        FragmentActivity host = fragment.getActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Tab3Frament.hideProgress(fragment);
                String message;
                // On success it opens ThemeGuidanceActivity with isApply set to true and shows a
                // short toast. On failure it only shows a toast.
                if (installed) {
                    Pair[] params = new Pair[]{TuplesKt.to("isApply", true)};
                    AnkoInternals.internalStartActivity(host, ThemeGuidanceActivity.class, params);
                    message = "使用成功！";
                } else {
                    message = "使用失败，请稍后再试！";
                }

                Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no works, a message dialog with one button appears, and that button only dismisses it.
     * Otherwise a menu lists the work names. The lambda captures the same list so that menu
     * indexes match list positions.
     */
    private final void showThemeChooser() {
        ArrayList list = ThemeModel.loadModels();
        if (list.isEmpty()) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
            builder.setMessage("您还没有作品可以使用微信主题气泡哦~\n您可以先到首页创建~");
            builder.addAction("确定", (dialog, index) -> onEmptyConfirmed(dialog, index));
            builder.show();
        } else {
            QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(getContext());
            builder.setTitle("选择作品");
            builder.addItems(ThemeModel.getModelsName(list), (dialog, index) -> onThemeSelected(Tab3Frament.this, list, dialog, index));
            builder.show();
        }

    }

    private static final void onEmptyConfirmed(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initData() {
        // Each view is looked up again through getView. The casts assume the layout contains the
        // top bar, the recycler view and both buttons.
        View root = this.getView();
        View found;
        if (root == null) {
            found = null;
        } else {
            found = root.findViewById(ViewIds.topBar);
        }

        ((QMUITopBarLayout)found).setTitle("主题气泡");
        root = this.getView();
        if (root == null) {
            found = null;
        } else {
            found = root.findViewById(ViewIds.recyclerView);
        }

        ((RecyclerView)found).setLayoutManager(new LinearLayoutManager(this.activity));
        root = this.getView();
        ((RecyclerView)(root == null ? null : root.findViewById(ViewIds.recyclerView))).setAdapter(this.adapter);
        // Only taps on the qibadd child of a row are reported, so taps elsewhere on a row start
        // nothing.
        this.adapter.addChildClickViewIds(R.id.qibadd);
        this.adapter.setOnItemChildClickListener((clickedAdapter, view, position) -> {
            onAdapterItemClick(this, clickedAdapter, view, position);
        });
        root = this.getView();
        ((QMUIAlphaImageButton)(root == null ? null : root.findViewById(ViewIds.createButton))).setOnClickListener((clicked) -> {
            onImportClick(this, clicked);
        });
        root = this.getView();
        ((QMUIAlphaImageButton)(root == null ? null : root.findViewById(ViewIds.listButton))).setOnClickListener((clicked) -> {
            onRecordClick(this, clicked);
        });
    }

    @Override
    protected void onAdComplete() {
        super.onAdComplete();
        // Posting to the top bar runs handleTypeAction as a later message on the main thread,
        // after onAdComplete has returned.
        View root = this.getView();
        // Performs the action chosen by the current type
        ((QMUITopBarLayout)(root == null ? null : root.findViewById(ViewIds.topBar))).post(() -> {
            handleTypeAction(this);
        });
    }
}
