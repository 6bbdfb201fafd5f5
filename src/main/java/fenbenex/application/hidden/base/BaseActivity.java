/*
 * Gives every screen a shared lifecycle. Subclasses supply getLayoutId and init, and may override
 * isImmersive and initBeforeView. finish plays a matching exit animation. Two tip dialogs are
 * kept: a loading one that stays until dismissLoading, and short hints that close themselves.
 * Results with request code 1025 go to onSystemPermissionBack, and on destroy the activity leaves
 * EventBus and cancels both dialogs.
 */
package fenbenex.application.hidden.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import g.e.a.p.StatusBarHelper;

/**
 * Base activity: sets the status bar, the slide-in transition, layout inflation and view binding,
 * then init(). The order in onCreate matters.
 */
public abstract class BaseActivity extends QMUIActivity {
             /**
              * tipDialog holds the loading dialog; hintDialog holds the latest success or failure
              * hint, which a delayed dismissHint closes.
              */
             private QMUITipDialog tipDialog, hintDialog;

             protected Context context;
             protected BaseActivity activity;

             @Override
   protected void onCreate(Bundle savedInstanceState) {
                             super.onCreate(savedInstanceState);
                             // isImmersive() chooses an immersive status bar over a plain one;
                             // subclasses override it to get the plain one.
                             if (isImmersive()) {
                                             StatusBarHelper.setImmersive(this);
                             } else {
                                             StatusBarHelper.setPlain(this);
                             }
                             // Set before any hook runs, so initBeforeView and init can use
                             // context and activity.
                             context = this;
                             activity = this;
                             overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                             // Runs before setContentView, so subclasses can change the window
                             // before the layout is inflated; bound views are still null here.
                             initBeforeView();
                             setContentView(getLayoutId());
                             // Binding needs the inflated layout, so it must follow
                             // setContentView, and init then runs with every bound view set.
                             ButterKnife.bind(this);
                             init();
             }

    public boolean isImmersive() {
                             return true;
             }

             protected void initBeforeView() {
    }

             protected abstract int getLayoutId();

    private void dismissHint() {
                             // Closes whichever hint hintDialog holds when it runs; the isShowing
                             // check makes a second call do nothing.
                             if (hintDialog != null && hintDialog.isShowing()) {
                                     hintDialog.dismiss();
                             }
         }

    protected void showLoading(String tip) {
                             // The reference is replaced with each call; dismissLoading closes
                             // only the most recent loading dialog.
                             tipDialog = null;
                             QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
                             builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                             builder.setTipWord(tip);
                             tipDialog = builder.create();
                             tipDialog.show();
        }

    protected void showSuccess(View containerView, String tip) {
                             QMUITipDialog.Builder builder1 = new QMUITipDialog.Builder(this);
                             builder1.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
                             builder1.setTipWord(tip);
                             hintDialog = builder1.create();
                             hintDialog.show();
                             // Posts the close to containerView 1000 ms later, so callers need no
                             // dismiss call of their own.
                             containerView.postDelayed(this::dismissHint, 1000);
        }

        protected void showDelayedHint(View containerView, String tip) {
                    QMUITipDialog.Builder builder1 = new QMUITipDialog.Builder(this);
                builder1.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
                       builder1.setTipWord(tip);
                   hintDialog = builder1.create();
                     hintDialog.show();
                    // Same one-second auto-close as showSuccess, but with the failure icon.
                    containerView.postDelayed(this::dismissHint, 1000);
             }

             protected void dismissLoading() {
                             // Does nothing when showLoading was never called.
                             if (tipDialog != null) {
                                 tipDialog.dismiss();
                             }
             }

     protected abstract void init();

     /**
      * Hook for a result with request code 1025; the default only prints a line, and subclasses
      * override it to react.
      */
     protected void onSystemPermissionBack() {
    	System.out.println("BaseActivity-turnSystemPermissionBack");
         }

         @Override
         public void finish() {
             super.finish();
             // Called after super.finish so that the back_enter and back_exit pair replaces the
             // default close animation.
             overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
         }

        @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
                             super.onActivityResult(requestCode, resultCode, data);
               // Only request code 1025 reaches onSystemPermissionBack; every result still goes to
               // the superclass first.
               if (requestCode == 1025) {
                    onSystemPermissionBack();
                 }
        }

         @Override
     protected void onDestroy() {
                             // Subclasses that register with EventBus need not unregister
                             // themselves; the check skips those that never registered.
                             if (EventBus.getDefault().isRegistered(this)) {
                                             EventBus.getDefault().unregister(this);
                             }
                             super.onDestroy();
                             // Both dialogs are cancelled and cleared here so neither stays tied
                             // to the destroyed activity.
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
