/*
 * Settings screen with three entries. Feedback opens FeedbackActivity, and the policy and privacy
 * entries both open PrivacyActivity, with mode 1 and mode 0. The binding class routes clicks to
 * viewClick.
 */
package fenbenex.application.hidden.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fenbenex.application.hidden.activty.FeedbackActivity;
import fenbenex.application.hidden.activty.PrivacyActivity;
import fenbenex.application.hidden.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        // The title is the fixed string shown in the top bar.
        topBar.setTitle("个人中心");
    }

    /**
     * viewClick dispatches on the clicked view's id; an id other than these three does nothing.
     */
    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback: {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            }
            case R.id.policy: {
                PrivacyActivity.start(getContext(), 1);
                break;
            }
            case R.id.layoutPrivacy: {
                PrivacyActivity.start(getContext(), 0);
                break;
            }
        }
    }
}
