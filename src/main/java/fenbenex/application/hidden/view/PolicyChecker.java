package fenbenex.application.hidden.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.hide.iwmea.tb.R;

import fenbenex.application.hidden.activty.PrivacyActivity;

/**
 * Asks once for consent to the user agreement and privacy policy; the acceptance is stored.
 */
public final class PolicyChecker {
    private static final String PREFS_NAME = "policy";
    private static final String KEY_ACCEPTED = "accepted";

    public interface Callback {
        void onDenied();

        void onAccepted();
    }

    /**
     * Returns false when consent is already stored. Otherwise shows the dialog and returns true;
     * the callback then reports the user's choice.
     */
    public static boolean showIfNeeded(final Activity activity, final Callback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            return false;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_policy, null);
        // 1 opens the user agreement, 0 the privacy policy.
        view.findViewById(R.id.policy_agreement).setOnClickListener(v -> PrivacyActivity.start(activity, 1));
        view.findViewById(R.id.policy_privacy).setOnClickListener(v -> PrivacyActivity.start(activity, 0));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.policy_title)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.policy_disagree, (dialog, which) -> callback.onDenied())
                .setPositiveButton(R.string.policy_agree, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                    callback.onAccepted();
                })
                .show();
        return true;
    }
}
