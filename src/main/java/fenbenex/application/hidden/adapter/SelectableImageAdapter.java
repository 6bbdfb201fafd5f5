/*
 * Shows image resources as row backgrounds with a check mark only on the selected row. The
 * selection starts at 0 and is moved by setSelectedPosition, which redraws every row.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import java.util.List;

/**
 * 可选图片适配器，选中项显示勾选，其它项隐藏
 */
public class SelectableImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

             private int selectedPosition = 0;

             public SelectableImageAdapter(List<Integer> data) {
                             super(R.layout.item_image, data);
             }

             @Override
             protected void convert(BaseViewHolder helper, Integer item) {
                             helper.setBackgroundResource(R.id.iv_item, item);
                             // Compares the holder's adapter position rather than looking up the
                             // item, so repeated resource ids still get their own index.
                             helper.setGone(R.id.iv_check, helper.getAdapterPosition() != selectedPosition);
             }

             public void setSelectedPosition(int position) {
                             selectedPosition = position;
                             notifyDataSetChanged();
             }
}
