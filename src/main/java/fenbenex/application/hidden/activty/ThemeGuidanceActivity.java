/*
 * Shows the theme help screen. When opened with isApply set to true, as ThemeApplyActivity does
 * after a successful apply, it changes its title and adds a one-button confirmation dialog.
 */
package fenbenex.application.hidden.activty;

import android.view.View;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.base.BaseActivity;

public final class ThemeGuidanceActivity extends BaseActivity {
    private static final void onBackClick(ThemeGuidanceActivity themeGuidanceActivity, View view) {
        themeGuidanceActivity.finish();
    }

    /**
     * The index argument is ignored. The single action just closes the dialog, and a null dialog
     * is skipped.
     */
    private static final void dismissDialog(QMUIDialog dialog, int index) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_guidance;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        // Defaults to false, so opening the screen without the extra shows plain help with no
        // dialog.
        boolean booleanExtra = getIntent().getBooleanExtra("isApply", false);
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findViewById(ViewIds.topBar);
        if (booleanExtra) {
            topBarLayout.setTitle("应用成功");
            // The builder uses the activity field inherited from BaseActivity as its context.
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setMessage("应用成功，接下来按照页面的步骤进行操作吧~");
            builder.addAction("确定", (dialog, index) -> dismissDialog(dialog, index));
            builder.create().show();
            // Returning here keeps the help title below from replacing the success title.
            return;
        }
        topBarLayout.setTitle("帮助");
    }
}
