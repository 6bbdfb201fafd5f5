/*
 * A test screen with four buttons that open the media picker through the launcher registered in
 * onAttach. The buttons pick one image, or up to nine images, videos or audios, and tag each
 * request with code 1 to 4. onPickResult maps the returned code back to its kind. It then shows a
 * hint anchored to the top bar with either the first picked path or the count. Every handler
 * checks the launcher for null, so a tap before registration does nothing.
 */
package fenbenex.application.hidden.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaContract;
import com.quexin.pickmedialib.PickerMediaParameter;
import com.quexin.pickmedialib.PickerMediaResult;

import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.base.BaseFragment;

public final class TestFragment extends BaseFragment {

    /**
     * Stays null until onAttach registers it with the picker contract and onPickResult as the
     * callback.
     */
    private ActivityResultLauncher<PickerMediaParameter> launcher;

    /**
     * Each click builds fresh parameters. The request code is 1 to 4 across the four handlers, the
     * same values onPickResult compares getRequestCode() against.
     */
    private static final void onPickImageClick(TestFragment fragment, View view) {
        ActivityResultLauncher<PickerMediaParameter> current = fragment.launcher;
        if (current != null) {
            PickerMediaParameter params = new PickerMediaParameter();
            params.image();
            params.requestCode(1);
            current.launch(params);
        }

    }

    private static final void onPickImagesClick(TestFragment fragment, View view) {
        ActivityResultLauncher<PickerMediaParameter> current = fragment.launcher;
        if (current != null) {
            PickerMediaParameter params = new PickerMediaParameter();
            params.image();
            // Allows up to nine selections. The single-image handler sets no maximum.
            params.max(9);
            params.requestCode(2);
            current.launch(params);
        }

    }

    private static final void onPickVideosClick(TestFragment fragment, View view) {
        ActivityResultLauncher<PickerMediaParameter> current = fragment.launcher;
        if (current != null) {
            PickerMediaParameter params = new PickerMediaParameter();
            params.video();
            params.max(9);
            params.requestCode(3);
            current.launch(params);
        }

    }

    private static final void onPickAudiosClick(TestFragment fragment, View view) {
        ActivityResultLauncher<PickerMediaParameter> current = fragment.launcher;
        if (current != null) {
            PickerMediaParameter params = new PickerMediaParameter();
            params.audio();
            params.max(9);
            params.requestCode(4);
            current.launch(params);
        }

    }

    /**
     * Does nothing unless isPicked() is true. Request codes outside 1 to 4 return without a hint.
     * Case 1 shows the path of the first element; the other cases show the size of
     * getResultData().
     */
    private static final void onPickResult(TestFragment fragment, PickerMediaResult result) {
        if (result.isPicked()) {
            int pickType = result.getRequestCode();
            StringBuilder builder;
            View hintView;
            String message;
            if (pickType != 1) {
                if (pickType != 2) {
                    if (pickType != 3) {
                        if (pickType != 4) {
                            return;
                        }
                        hintView = fragment.getView();
                        // The hint is anchored to the top bar and is null when the fragment has no
                        // view.
                        hintView = hintView == null ? null : hintView.findViewById(ViewIds.testTopBar);
                        builder = new StringBuilder();
                        builder.append("选择了");
                        builder.append(result.getResultData().size());
                        builder.append("个音频");
                        // For example, three picked audios give "选择了3个音频". The video and image
                        // branches differ only in the trailing word.
                        message = builder.toString();
                    } else {
                        hintView = fragment.getView();
                        hintView = hintView == null ? null : hintView.findViewById(ViewIds.testTopBar);
                        builder = new StringBuilder();
                        builder.append("选择了");
                        builder.append(result.getResultData().size());
                        builder.append("个视频");
                        message = builder.toString();
                    }
                } else {
                    hintView = fragment.getView();
                    hintView = hintView == null ? null : hintView.findViewById(ViewIds.testTopBar);
                    builder = new StringBuilder();
                    builder.append("选择了");
                    builder.append(result.getResultData().size());
                    builder.append("张图片");
                    message = builder.toString();
                }
            } else {
                hintView = fragment.getView();
                hintView = hintView == null ? null : hintView.findViewById(ViewIds.testTopBar);
                // Relies on getResultData() holding at least one element whenever isPicked() is
                // true for code 1.
                message = ((MediaModel)result.getResultData().get(0)).getPath();
            }

            fragment.showHint(hintView, message);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        View root = this.getView();
        ((QMUITopBarLayout)(root == null ? null : root.findViewById(ViewIds.testTopBar))).setTitle(R.string.app_name);
        TestFragment frament = this;
        View found = this.getView();
        found = found == null ? null : found.findViewById(ViewIds.pickImageButton);
        ((Button)found).setOnClickListener((clicked) -> {
            onPickImageClick(frament, clicked);
        });
        found = this.getView();
        found = found == null ? null : found.findViewById(ViewIds.pickImagesButton);
        ((Button)found).setOnClickListener((clicked) -> {
            onPickImagesClick(frament, clicked);
        });
        found = this.getView();
        found = found == null ? null : found.findViewById(ViewIds.pickVideosButton);
        ((Button)found).setOnClickListener((clicked) -> {
            onPickVideosClick(frament, clicked);
        });
        found = this.getView();
        found = found == null ? null : found.findViewById(ViewIds.pickAudiosButton);
        ((Button)found).setOnClickListener((clicked) -> {
            onPickAudiosClick(frament, clicked);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TestFragment frament = this;
        // Registering in onAttach meets the AndroidX rule that registerForActivityResult be called
        // before the fragment is started. The lambda routes every result through onPickResult.
        this.launcher = this.registerForActivityResult(new PickerMediaContract(), (result) -> {
            onPickResult(frament, result);
        });
    }
}
