/*
 * Crop-settings panel that hands every user action to its host HbActivity: the hide and reset
 * buttons call hidePanel and resetPicture, and a four-column grid of ratios from
 * DataSource.cropRatios sets the crop mode. initData finds its views through getView, so it has to
 * run after the fragment's view exists. The ratio adapter is held in a Ref.ObjectRef so the click
 * lambda can reach it and mark the chosen position before the mode changes.
 */
package fenbenex.application.hidden.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.yyx.beautifylib.view.CropImageView;

import kotlin.jvm.internal.Ref;

import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.activty.HbActivity;
import fenbenex.application.hidden.adapter.CropImageAdapter;
import fenbenex.application.hidden.base.BaseFragment;
import fenbenex.application.hidden.util.DataSource;

/**
 * Crop panel that forwards its controls to the HbActivity passed in. When the system recreates it
 * with the empty constructor, it takes the HbActivity it is attached to.
 */
public final class CropFragment extends BaseFragment {
    /**
     * Host that receives the panel's actions. The one-argument constructor sets it, and onAttach
     * replaces it with the context the fragment attaches to.
     */
    private HbActivity activity2;

    public CropFragment() {
    }

    public CropFragment(HbActivity activity) {
        this.activity2 = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the attaching context to be an HbActivity; any other host throws
        // ClassCastException here.
        this.activity2 = (HbActivity) context;
    }

    /**
     * Handler for the hide-panel button; it only delegates to the host.
     */
    private static final void onLeftButtonClick(CropFragment cropFragment, View view) {
        cropFragment.activity2.hidePanel();
    }

    /**
     * Handler for the reset button; it only delegates to the host.
     */
    private static final void onRightButtonClick(CropFragment cropFragment, View view) {
        cropFragment.activity2.resetPicture();
    }

    // Positions 0..3 map to the ratios 1:1, 4:3, 3:4 and 16:9
    private static final void onCropRatioSelected(Ref.ObjectRef adapterRef, CropFragment cropFragment, BaseQuickAdapter aVar, View view, int i) {
        ((CropImageAdapter) adapterRef.element).setSelectedPosition(i);
        // The adapter's highlighted position moves before this switch, so a position outside 0..3
        // changes the highlight but leaves the crop mode as it was.
        switch (i) {
            case 0:
                cropFragment.activity2.setCropMode2(CropImageView.CropMode.RATIO_1_1);
                break;
            case 1:
                cropFragment.activity2.setCropMode2(CropImageView.CropMode.RATIO_4_3);
                break;
            case 2:
                cropFragment.activity2.setCropMode2(CropImageView.CropMode.RATIO_3_4);
                break;
            case 3:
                cropFragment.activity2.setCropMode2(CropImageView.CropMode.RATIO_16_9);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_crop;
    }

    @Override
    protected void initData() {
        View view = getView();
        ((QMUIAlphaImageButton) (view == null ? null : view.findViewById(ViewIds.hidePanelButton))).setOnClickListener(clicked -> {
            CropFragment.onLeftButtonClick(this, clicked);
        });
        View view1 = getView();
        ((QMUIAlphaImageButton) (view1 == null ? null : view1.findViewById(ViewIds.resetButton))).setOnClickListener(clicked -> {
            CropFragment.onRightButtonClick(this, clicked);
        });
        Ref.ObjectRef adapterRef = new Ref.ObjectRef();
        adapterRef.element = new CropImageAdapter(DataSource.cropRatios());
        View view2 = getView();
        ((RecyclerView) (view2 == null ? null : view2.findViewById(ViewIds.cropRatioList))).setLayoutManager(new GridLayoutManager(getContext(), 4, 1, false));
        View view3 = getView();
        ((RecyclerView) (view3 != null ? view3.findViewById(ViewIds.cropRatioList) : null)).setAdapter((RecyclerView.Adapter) adapterRef.element);
        ((CropImageAdapter) adapterRef.element).setOnItemClickListener((aVar, itemView, i) -> {
            CropFragment.onCropRatioSelected(adapterRef, this, aVar, itemView, i);
        });
    }
}
