/*
 * Shows crop image resource ids and marks one as selected by drawing its alternate image from
 * DataSource instead of the item's own. The selected index starts at 0, and setSelectedPosition
 * moves it and redraws every row.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import java.util.List;

import fenbenex.application.hidden.util.DataSource;

/**
 * 裁剪可选图片适配器，选中项显示对应的选中图片
 */
public class CropImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

             private int selectedPosition = 0;

             public CropImageAdapter(List<Integer> data) {
                             super(R.layout.item_crop, data);
             }

             @Override
             protected void convert(BaseViewHolder helper, Integer item) {
                             // The row's index is found by looking the item up in the data, so
                             // with duplicate ids only the first match can appear selected. The
                             // alternate list must have an entry at selectedPosition.
                             helper.setImageResource(R.id.iv_item, getItemPosition(item) == selectedPosition ? DataSource.getCropSelectedImages().get(selectedPosition) : item);
             }

             public void setSelectedPosition(int position) {
                             selectedPosition = position;
                             notifyDataSetChanged();
             }
}
