/*
 * Shows image resources with a check mark visible only on the selected row; setSelectedPosition
 * moves the mark and redraws all rows.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import java.util.List;

public class ImageCheckAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

             /**
              * Starts at 3, so the fourth item is checked before any call to setSelectedPosition;
              * with fewer than four items, none is checked.
              */
             private int selectedPosition = 3;

             public ImageCheckAdapter(List<Integer> data) {
                             super(R.layout.item_image, data);
             }

             @Override
             protected void convert(BaseViewHolder helper, Integer item) {
                             helper.setImageResource(R.id.iv_item, item);
                             helper.setGone(R.id.iv_check, getItemPosition(item) != selectedPosition);
             }

             public void setSelectedPosition(int position) {
                             selectedPosition = position;
                             notifyDataSetChanged();
             }
}
