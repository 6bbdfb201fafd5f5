/*
 * Logo-making menu in which seven image buttons each start HbActivity with a fixed mode number
 * through HbActivity.Companion.start, using the hosting activity. It extends AdFragment, but its
 * ad-completion callback is empty and no button here calls showAd, so the buttons launch without
 * an ad.
 */
package fenbenex.application.hidden.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import fenbenex.application.hidden.activty.HbActivity;
import fenbenex.application.hidden.ad.AdFragment;

public class Tab2Frament extends AdFragment  {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.qib5)
    QMUIAlphaImageButton qib5;
    @BindView(R.id.qib6)
    QMUIAlphaImageButton qib6;
    @BindView(R.id.qib7)
    QMUIAlphaImageButton qib7;
    @BindView(R.id.qib8)
    QMUIAlphaImageButton qib8;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("logo制作");
    }

    @OnClick({R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7, R.id.qib8})
    public void onClick(View view) {
        HbActivity.Companion launcher;
        FragmentActivity fragmentActivity;
        // Every case sets the same launcher and activity, and only the number differs. The mapping
        // does not follow button order: qib2 is 2, qib3 is 1, qib4 is 5, qib5 is 6, qib6 is 3,
        // qib7 is 4 and qib8 is 7.
        int i = 0;
        switch (view.getId()) {
            case R.id.qib2: {
                launcher = HbActivity.Companion;
                fragmentActivity = this.activity;
                i = 2;
                break;
            }
            case R.id.qib3: {
                launcher = HbActivity.Companion;
                fragmentActivity = this.activity;
                i = 1;
                break;
            }
            case R.id.qib4: {
                launcher = HbActivity.Companion;
                fragmentActivity = this.activity;
                i = 5;
                break;
            }
            case R.id.qib5: {
                launcher = HbActivity.Companion;
                fragmentActivity = this.activity;
                i = 6;
                break;
            }
            case R.id.qib6: {
                launcher = HbActivity.Companion;
                fragmentActivity = this.activity;
                i = 3;
                break;
            }
            case R.id.qib7: {
                launcher = HbActivity.Companion;
                fragmentActivity = this.activity;
                i = 4;
                break;
            }
            case R.id.qib8: {
                launcher = HbActivity.Companion;
                fragmentActivity = this.activity;
                i = 7;
                break;
            }
            // An unlisted id returns before start, so launcher and fragmentActivity are read only
            // after a case has set them.
            default: {
                return;
            }
        }
        // Example: tapping qib4 calls start(activity, 5).
        launcher.start(fragmentActivity, i);
    }


    @Override
    protected void onAdComplete() {

    }
}
