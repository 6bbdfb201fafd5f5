/*
 * Binds drawable resource ids to the icon picker item layout as each row's image; it keeps no
 * selection state and handles no clicks itself.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import java.util.List;

/**
 * 图标选择器适配器
 */

public class IconPickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

             public IconPickerAdapter(List<Integer> data) {
                             super(R.layout.item_icons_picker, data);
             }

             @Override
             protected void convert(BaseViewHolder helper, Integer item) {
                             helper.setImageResource(R.id.iv_item, item);
             }
}
