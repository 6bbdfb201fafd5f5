/*
 * Binds a list of drawable resource ids to the home item layout, setting each id as the row's
 * image, with no selection or click logic of its own.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import java.util.List;

/**
 * 主页图标适配器
 */
public class HomeIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

             public HomeIconAdapter(List<Integer> data) {
                             super(R.layout.item_home, data);
             }

             @Override
             protected void convert(BaseViewHolder helper, Integer item) {
                             helper.setImageResource(R.id.iv_item, item);
             }
}
