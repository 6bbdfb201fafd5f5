/*
 * Shows the feedback form with a back arrow in its top bar. The submit handler checks the text:
 * empty input shows a prompt, and any other input thanks the user and finishes.
 */
package fenbenex.application.hidden.activty;

import android.widget.EditText;
import android.widget.Toast;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fenbenex.application.hidden.base.BaseActivity;

/**
 * Feedback form. Nothing is sent: a filled form only thanks the user and closes.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        // The back arrow finishes the activity, just as the system back action does.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            // The text is trimmed before its length is checked, so input of only spaces or line
            // breaks counts as empty and the activity stays open.
            if (content.getText().toString().trim().length() == 0) {
                Toast.makeText(activity, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
