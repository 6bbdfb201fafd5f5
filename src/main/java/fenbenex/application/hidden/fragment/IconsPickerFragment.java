/*
 * Grid picker for mask icons. The constructor's pickerType chooses one of five fixed lists of
 * mipmap resource ids, and initData shows that list in a four-column grid. Tapping a cell sends
 * that cell's id to the IconsPickerActivity through returnMaskIcon. The adapter and the click
 * lambda hold the same list, so a grid position indexes the id the cell displays. Views are found
 * through getView, so initData needs the fragment's view to exist.
 */
package fenbenex.application.hidden.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hide.iwmea.tb.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.activty.IconsPickerActivity;
import fenbenex.application.hidden.adapter.IconPickerAdapter;
import fenbenex.application.hidden.base.BaseFragment;

public final class IconsPickerFragment extends BaseFragment {
    /**
     * Selects the icon set: 1 to 4 pick sets one to four, and any other value, including 0 or a
     * negative number, picks the fifth.
     */
    private final int pickerType;
    /**
     * Receiver of the picked icon id, fixed at construction.
     */
    private final IconsPickerActivity activity3;

    public IconsPickerFragment(int pickerType, IconsPickerActivity activity) {
        this.pickerType = pickerType;
        this.activity3 = activity;
    }

    /**
     * Twenty-eight ids, ic_icons1_01 to ic_icons1_28, in display order. Each call builds a new
     * list.
     */
    private final ArrayList<Integer> iconSet1Ids() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.ic_icons1_01), Integer.valueOf(R.mipmap.ic_icons1_02), Integer.valueOf(R.mipmap.ic_icons1_03), Integer.valueOf(R.mipmap.ic_icons1_04), Integer.valueOf(R.mipmap.ic_icons1_05), Integer.valueOf(R.mipmap.ic_icons1_06), Integer.valueOf(R.mipmap.ic_icons1_07), Integer.valueOf(R.mipmap.ic_icons1_08), Integer.valueOf(R.mipmap.ic_icons1_09), Integer.valueOf(R.mipmap.ic_icons1_10), Integer.valueOf(R.mipmap.ic_icons1_11), Integer.valueOf(R.mipmap.ic_icons1_12), Integer.valueOf(R.mipmap.ic_icons1_13), Integer.valueOf(R.mipmap.ic_icons1_14), Integer.valueOf(R.mipmap.ic_icons1_15), Integer.valueOf(R.mipmap.ic_icons1_16), Integer.valueOf(R.mipmap.ic_icons1_17), Integer.valueOf(R.mipmap.ic_icons1_18), Integer.valueOf(R.mipmap.ic_icons1_19), Integer.valueOf(R.mipmap.ic_icons1_20), Integer.valueOf(R.mipmap.ic_icons1_21), Integer.valueOf(R.mipmap.ic_icons1_22), Integer.valueOf(R.mipmap.ic_icons1_23), Integer.valueOf(R.mipmap.ic_icons1_24), Integer.valueOf(R.mipmap.ic_icons1_25), Integer.valueOf(R.mipmap.ic_icons1_26), Integer.valueOf(R.mipmap.ic_icons1_27), Integer.valueOf(R.mipmap.ic_icons1_28)});
    }

    /**
     * Twenty-eight ids, ic_icons2_01 to ic_icons2_28, in display order. Each call builds a new
     * list.
     */
    private final ArrayList<Integer> iconSet2Ids() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.ic_icons2_01), Integer.valueOf(R.mipmap.ic_icons2_02), Integer.valueOf(R.mipmap.ic_icons2_03), Integer.valueOf(R.mipmap.ic_icons2_04), Integer.valueOf(R.mipmap.ic_icons2_05), Integer.valueOf(R.mipmap.ic_icons2_06), Integer.valueOf(R.mipmap.ic_icons2_07), Integer.valueOf(R.mipmap.ic_icons2_08), Integer.valueOf(R.mipmap.ic_icons2_09), Integer.valueOf(R.mipmap.ic_icons2_10), Integer.valueOf(R.mipmap.ic_icons2_11), Integer.valueOf(R.mipmap.ic_icons2_12), Integer.valueOf(R.mipmap.ic_icons2_13), Integer.valueOf(R.mipmap.ic_icons2_14), Integer.valueOf(R.mipmap.ic_icons2_15), Integer.valueOf(R.mipmap.ic_icons2_16), Integer.valueOf(R.mipmap.ic_icons2_17), Integer.valueOf(R.mipmap.ic_icons2_18), Integer.valueOf(R.mipmap.ic_icons2_19), Integer.valueOf(R.mipmap.ic_icons2_20), Integer.valueOf(R.mipmap.ic_icons2_21), Integer.valueOf(R.mipmap.ic_icons2_22), Integer.valueOf(R.mipmap.ic_icons2_23), Integer.valueOf(R.mipmap.ic_icons2_24), Integer.valueOf(R.mipmap.ic_icons2_25), Integer.valueOf(R.mipmap.ic_icons2_26), Integer.valueOf(R.mipmap.ic_icons2_27), Integer.valueOf(R.mipmap.ic_icons2_28)});
    }

    /**
     * Twenty ids, ic_icons3_01 to ic_icons3_20, so this set is shorter than sets one, two and
     * four.
     */
    private final ArrayList<Integer> iconSet3Ids() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.ic_icons3_01), Integer.valueOf(R.mipmap.ic_icons3_02), Integer.valueOf(R.mipmap.ic_icons3_03), Integer.valueOf(R.mipmap.ic_icons3_04), Integer.valueOf(R.mipmap.ic_icons3_05), Integer.valueOf(R.mipmap.ic_icons3_06), Integer.valueOf(R.mipmap.ic_icons3_07), Integer.valueOf(R.mipmap.ic_icons3_08), Integer.valueOf(R.mipmap.ic_icons3_09), Integer.valueOf(R.mipmap.ic_icons3_10), Integer.valueOf(R.mipmap.ic_icons3_11), Integer.valueOf(R.mipmap.ic_icons3_12), Integer.valueOf(R.mipmap.ic_icons3_13), Integer.valueOf(R.mipmap.ic_icons3_14), Integer.valueOf(R.mipmap.ic_icons3_15), Integer.valueOf(R.mipmap.ic_icons3_16), Integer.valueOf(R.mipmap.ic_icons3_17), Integer.valueOf(R.mipmap.ic_icons3_18), Integer.valueOf(R.mipmap.ic_icons3_19), Integer.valueOf(R.mipmap.ic_icons3_20)});
    }

    /**
     * Twenty-eight ids, ic_icons4_01 to ic_icons4_28, in display order. Each call builds a new
     * list.
     */
    private final ArrayList<Integer> iconSet4Ids() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.ic_icons4_01), Integer.valueOf(R.mipmap.ic_icons4_02), Integer.valueOf(R.mipmap.ic_icons4_03), Integer.valueOf(R.mipmap.ic_icons4_04), Integer.valueOf(R.mipmap.ic_icons4_05), Integer.valueOf(R.mipmap.ic_icons4_06), Integer.valueOf(R.mipmap.ic_icons4_07), Integer.valueOf(R.mipmap.ic_icons4_08), Integer.valueOf(R.mipmap.ic_icons4_09), Integer.valueOf(R.mipmap.ic_icons4_10), Integer.valueOf(R.mipmap.ic_icons4_11), Integer.valueOf(R.mipmap.ic_icons4_12), Integer.valueOf(R.mipmap.ic_icons4_13), Integer.valueOf(R.mipmap.ic_icons4_14), Integer.valueOf(R.mipmap.ic_icons4_15), Integer.valueOf(R.mipmap.ic_icons4_16), Integer.valueOf(R.mipmap.ic_icons4_17), Integer.valueOf(R.mipmap.ic_icons4_18), Integer.valueOf(R.mipmap.ic_icons4_19), Integer.valueOf(R.mipmap.ic_icons4_20), Integer.valueOf(R.mipmap.ic_icons4_21), Integer.valueOf(R.mipmap.ic_icons4_22), Integer.valueOf(R.mipmap.ic_icons4_23), Integer.valueOf(R.mipmap.ic_icons4_24), Integer.valueOf(R.mipmap.ic_icons4_25), Integer.valueOf(R.mipmap.ic_icons4_26), Integer.valueOf(R.mipmap.ic_icons4_27), Integer.valueOf(R.mipmap.ic_icons4_28)});
    }

    /**
     * Sixteen ids, ic_icons5_01 to ic_icons5_16. This set is the fallback for any pickerType
     * outside 1 to 4.
     */
    private final ArrayList<Integer> iconSet5Ids() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.ic_icons5_01), Integer.valueOf(R.mipmap.ic_icons5_02), Integer.valueOf(R.mipmap.ic_icons5_03), Integer.valueOf(R.mipmap.ic_icons5_04), Integer.valueOf(R.mipmap.ic_icons5_05), Integer.valueOf(R.mipmap.ic_icons5_06), Integer.valueOf(R.mipmap.ic_icons5_07), Integer.valueOf(R.mipmap.ic_icons5_08), Integer.valueOf(R.mipmap.ic_icons5_09), Integer.valueOf(R.mipmap.ic_icons5_10), Integer.valueOf(R.mipmap.ic_icons5_11), Integer.valueOf(R.mipmap.ic_icons5_12), Integer.valueOf(R.mipmap.ic_icons5_13), Integer.valueOf(R.mipmap.ic_icons5_14), Integer.valueOf(R.mipmap.ic_icons5_15), Integer.valueOf(R.mipmap.ic_icons5_16)});
    }

    /**
     * Maps a grid position back to its resource id by reading the list the adapter was built from;
     * for example, position 0 with pickerType 3 returns the id of ic_icons3_01. The cast to Number
     * unboxes the stored Integer.
     */
    private static final void onIconClick(IconsPickerFragment iconsPickerFragment, ArrayList arrayList, BaseQuickAdapter aVar, View view, int i) {
        IconsPickerActivity iconsPickerActivity = iconsPickerFragment.activity3;
        Object obj = arrayList.get(i);
        iconsPickerActivity.returnMaskIcon(((Number) obj).intValue());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icons_picker;
    }

    @Override
    protected void initData() {
        ArrayList arrayList;
        // Types 1..4 pick their own set, anything else falls back to the fifth
        int i = this.pickerType;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        arrayList = iconSet5Ids();
                    } else {
                        arrayList = iconSet4Ids();
                    }
                } else {
                    arrayList = iconSet3Ids();
                }
            } else {
                arrayList = iconSet2Ids();
            }
        } else {
            arrayList = iconSet1Ids();
        }
        IconPickerAdapter quickAdapter = new IconPickerAdapter(arrayList);
        // The lambda reads from this same list instance, so clicked positions stay aligned with
        // what the adapter shows.
        ArrayList data = arrayList;
        quickAdapter.setOnItemClickListener((aVar, itemView, position) -> {
            IconsPickerFragment.onIconClick(this, data, aVar, itemView, position);
        });
        View view = getView();
        ((RecyclerView) (view == null ? null : view.findViewById(ViewIds.iconList))).setLayoutManager(new GridLayoutManager(getContext(), 4));
        View view2 = getView();
        ((RecyclerView) (view2 != null ? view2.findViewById(ViewIds.iconList) : null)).setAdapter(quickAdapter);
    }
}
