/*
 * Shows the swatch list built by Qpmodel.getlist() as images, using each model's icon resource id;
 * the data is fixed at construction, with no selection or click handling.
 */
package fenbenex.application.hidden.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import fenbenex.application.hidden.entity.Qpmodel;

/**
 * Theme 适配器
 */
public class ThemeSwatchAdapter extends BaseQuickAdapter<Qpmodel, BaseViewHolder> {

             public ThemeSwatchAdapter() {
                             super(R.layout.item_them, Qpmodel.getlist());
             }

             @Override
             protected void convert(BaseViewHolder helper, Qpmodel item) {
                     helper.setImageResource(R.id.iv, item.icon);
              }
}
