/*
 * Binds drawable resource ids to the tab icon layout as each row's image; the adapter starts with
 * no data, so items are supplied later.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

/**
 * 标签图标适配器
 */
public class TabIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

             public TabIconAdapter() {
                     super(R.layout.item_tab1);
             }

             @Override
             protected void convert(BaseViewHolder helper, Integer item) {
                             helper.setImageResource(R.id.iv_item, item);
             }
}
