/*
 * Shows caller-supplied strings as labels. The selected row, index 0 at first, gets the itemselect
 * color background and white text, and the rest get a white background with textc text.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import java.util.List;

/**
 * 可选文字适配器
 */
public class TabTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
     private int selectedPosition = 0;

     public TabTextAdapter(List<String> data) {
             super(R.layout.item_sctv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
             // Both branches set the background and the text color, so a recycled view never keeps
             // its previous row's look.
             if (helper.getAdapterPosition() == selectedPosition) {
                           helper.setBackgroundResource(R.id.tv_name, R.color.itemselect);
                     helper.setTextColorRes(R.id.tv_name, R.color.white);
                      } else {
                           helper.setBackgroundResource(R.id.tv_name, R.color.white);
                       helper.setTextColorRes(R.id.tv_name, R.color.textc);
                      }
                 helper.setText(R.id.tv_name, item);
        }

        /**
         * Redraws every row so that both the old and the new selection update.
         */
        public void setSelectedPosition(int position) {
                    selectedPosition = position;
                notifyDataSetChanged();
        }
}
