/*
 * Shows a screen titled in the top bar, with a right-hand "选择" button that opens the media picker
 * for a single image tagged request code 1. The picker launcher is registered at the end of
 * initViews, and the click listener reads it only when the button is tapped. onAdComplete does
 * nothing.
 */
package fenbenex.application.hidden.fragment;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import fenbenex.application.hidden.ad.AdFragment;

public class Tab4Fragment extends AdFragment {

    /**
     * list and topbar are filled by Tab4Fragment_ViewBinding from the ids in these annotations.
     */
    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    private ActivityResultLauncher<PickerMediaParameter> launcher;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("语录");

        topbar.addRightTextButton("选择", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launcher is read when the button is tapped, not when the listener is created, so
                // the registration done later in initViews is already in place.
                ActivityResultLauncher<PickerMediaParameter> current = launcher;
                PickerMediaParameter params = new PickerMediaParameter();
                params.image();
                params.requestCode(1);
                current.launch(params);
            }
        });

        launcher = registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerMediaResult>() {
            @Override
            public void onActivityResult(PickerMediaResult result) {
                result.isPicked();
            }
        });
    }

    @Override
    protected void onAdComplete() {

    }
}
