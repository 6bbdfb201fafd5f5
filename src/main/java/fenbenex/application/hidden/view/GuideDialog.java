/*
 * Shows the guide_steps string array one entry at a time in a dialog without a title, with a
 * counter such as "2/5". The next button moves index forward until the last step, then dismisses
 * the dialog and calls the finish listener. show resets to the first step on every call and
 * records the showing in preferences before the dialog appears.
 */
package fenbenex.application.hidden.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hide.iwmea.tb.R;

import fenbenex.application.hidden.util.GuidancePrefs;

/**
 * Walks through the theme-making steps one at a time; the last button calls the finish listener.
 */
public class GuideDialog extends Dialog {
    /**
     * showStep reads steps[index] with index starting at 0, so the array needs at least one entry.
     */
    private final String[] steps;
    private final TextView stepView;
    private final TextView contentView;
    private final Button nextButton;
    private int index;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public GuideDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        steps = context.getResources().getStringArray(R.array.guide_steps);
        stepView = findViewById(R.id.guide_step);
        contentView = findViewById(R.id.guide_content);
        nextButton = findViewById(R.id.guide_next);
        nextButton.setOnClickListener(v -> {
            // With five steps, taps advance index from 0 to 4; the fifth tap finishes.
            if (index < steps.length - 1) {
                index++;
                showStep();
            } else {
                dismiss();
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        });
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    /**
     * Starts from the first step and adds one to the stored "showCount" that callers use to stop
     * showing the guide.
     */
    @Override
    public void show() {
        GuidancePrefs prefs = new GuidancePrefs(getContext(), "theme_guidance");
        // Incremented before the dialog appears, so the count grows even if the user leaves before
        // the last step.
        prefs.putInt("showCount", prefs.getInt("showCount", 0) + 1);
        index = 0;
        showStep();
        super.show();
    }

    private void showStep() {
        stepView.setText((index + 1) + "/" + steps.length);
        contentView.setText(steps[index]);
        // Only the last step gets the guide_start label.
        nextButton.setText(index < steps.length - 1 ? R.string.guide_next : R.string.guide_start);
    }
}
