/*
 * Shows IconkjModel entries as an icon and a label in the same item layout used for IconModel,
 * with a placeholder image when no bitmap is present.
 */
package fenbenex.application.hidden.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;

import java.util.List;

import fenbenex.application.hidden.entity.IconkjModel;

/**
 * 图标适配器
 */
public class IconkjAdapter extends BaseQuickAdapter<IconkjModel, BaseViewHolder> {

             public IconkjAdapter(List<IconkjModel> data) {
                             super(R.layout.item_icons, data);
             }

             @Override
             protected void convert(BaseViewHolder helper, IconkjModel item) {
                      // A null bitmap falls back to the ic_qs mipmap, so the row still shows an
                      // image.
                      if (item.getIcon() != null) {
                           	helper.setImageBitmap(R.id.iv_item, item.getIcon());
                      } else {
                                             helper.setImageResource(R.id.iv_item, R.mipmap.ic_qs);
                      }
                 Log.i("8899", "convert: " + item.getName());
            // A null or empty title falls back to the name, because TextUtils.isEmpty treats both
            // the same.
            helper.setText(R.id.tv_item, TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
              }
}
