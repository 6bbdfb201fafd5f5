/*
 * Binds the splash_container FrameLayout from the given root view into LauncherActivity's
 * mSplashContainer; ButterKnife throws if that view is missing or of another type, and unbind does
 * nothing.
 */
package fenbenex.application.hidden.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hide.iwmea.tb.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
