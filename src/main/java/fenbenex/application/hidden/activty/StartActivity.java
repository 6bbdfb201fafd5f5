/*
 * Serves as an entry screen that gates LauncherActivity behind the policy consent check and then
 * finishes itself.
 */
package fenbenex.application.hidden.activty;

import android.content.Intent;

import com.hide.iwmea.tb.R;

import fenbenex.application.hidden.base.BaseActivity;
import fenbenex.application.hidden.view.PolicyChecker;

public class StartActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        // When showIfNeeded returns false, the launcher opens at once; otherwise the callback
        // decides, opening the launcher on accept and only closing on denial.
        if (!PolicyChecker.showIfNeeded(this, new PolicyChecker.Callback() {
            @Override
            public void onDenied() {
                finish();
            }

            @Override
            public void onAccepted() {
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }
        })) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
