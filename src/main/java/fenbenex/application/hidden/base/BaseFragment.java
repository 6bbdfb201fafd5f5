/*
 * Gives fragments a shared view lifecycle. onCreateView inflates getLayoutId, binds views with
 * ButterKnife and calls initViews, while onViewCreated calls initData only the first time. The
 * fragment also manages a loading dialog and a one-second hint dialog, and forwards results with
 * request code 1025 to onSystemPermissionBack. On destroy it leaves EventBus and cancels both
 * dialogs.
 */
package fenbenex.application.hidden.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    /**
     * Cleared after the first initData, so data loads once per fragment instance even when its
     * view is rebuilt.
     */
    private boolean needInit = true;
    protected FragmentActivity activity;
    private QMUITipDialog tipDialog, hintDialog;

    private void dismissHint() {
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }

    @Override
    protected View onCreateView() {
        // Cached here so that subclasses and the inflation below use the host activity.
        activity = getActivity();
        getContext();
        //加载布局以及绑定控件
        View inflater = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Binding follows inflation, so initViews runs with every bound view set.
        ButterKnife.bind(this, inflater);
        //初始化控件
        initViews();
        return inflater;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        //初始化数据
        if (needInit) {
            initData();
            needInit = false;
        }
    }

    /**
     * 加载布局
     */
    protected abstract int getLayoutId();

    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 展示加载中弹窗
     */
    protected void showLoading(String tip) {
        // The reference is replaced with each call; dismissTip closes only the most recent loading
        // dialog.
        tipDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * 展示提示弹窗，1秒后关闭
     */
    protected void showHint(View containerView, String tip) {
        QMUITipDialog.Builder builder1 = new QMUITipDialog.Builder(getActivity());
        builder1.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder1.setTipWord(tip);
        hintDialog = builder1.create();
        hintDialog.show();
        // Posts the close to containerView 1000 ms later; dismissHint then closes whichever hint
        // is current.
        containerView.postDelayed(this::dismissHint, 1000);
    }

    /**
     * 关闭加载弹窗
     */
    protected void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Hook for a result with request code 1025; the default only prints a line.
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches onSystemPermissionBack; every result still goes to the
        // superclass first.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        // Subclasses that register with EventBus need not unregister; the check skips fragments
        // that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Both dialogs are cancelled and cleared so neither stays tied to the destroyed fragment.
        if (hintDialog != null) {
            hintDialog.cancel();
            hintDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
