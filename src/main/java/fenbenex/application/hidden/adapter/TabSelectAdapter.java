/*
 * Shows the tab titles supplied by DataSource as selectable labels. The selected row gets the
 * tab1_select background and white text, and the others get the unselected background and textc
 * text. setSelectedPosition moves the selection and redraws all rows.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import fenbenex.application.hidden.util.DataSource;

/**
 * 选择标签适配器
 */
public class TabSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

             private int selectedPosition = 0;

             public TabSelectAdapter() {
                             super(R.layout.item_sctv, DataSource.getTabTitles());
             }

             @Override
             protected void convert(BaseViewHolder helper, String item) {
                             int textColor;
                             // The selection is matched on adapter position, so equal titles stay
                             // distinct.
                             if (helper.getAdapterPosition() == selectedPosition) {
                           		helper.setBackgroundResource(R.id.tv_name, R.mipmap.tab1_select);
                        	textColor = R.color.white;
                             } else {
                           helper.setBackgroundResource(R.id.tv_name, R.mipmap.tab1_uselect);
                        	textColor = R.color.textc;
                    		}

                    helper.setTextColorRes(R.id.tv_name, textColor);
                   // Titles are trimmed before display, so spaces around the source strings are
                   // not shown.
                   helper.setText(R.id.tv_name, item.trim());
            }

             public void setSelectedPosition(int position) {
                             selectedPosition = position;
                             notifyDataSetChanged();
             }
}
