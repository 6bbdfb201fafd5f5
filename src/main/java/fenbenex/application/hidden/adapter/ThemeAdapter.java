/*
 * Lists ThemeModel entries with their bitmap and name, and reports user actions to a
 * ThemeListener. A tap on the row, or choosing the only entry in its long-press menu, goes to
 * onThemeClick. The row's image button goes to onThemeAction. Handlers are attached only while a
 * listener is set, so setListener should come before rows are bound.
 */
package fenbenex.application.hidden.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import fenbenex.application.hidden.entity.ThemeModel;

/**
 * 主题适配器
 */
public class ThemeAdapter extends BaseQuickAdapter<ThemeModel, BaseViewHolder> {

             private ThemeListener listener;

             public ThemeAdapter(List<ThemeModel> data) {
                             super(R.layout.item_main1, data);
             }

             @Override
             protected void convert(BaseViewHolder helper, ThemeModel item) {
                             helper.setImageBitmap(R.id.iv_item, item.getIcon());
                             helper.setText(R.id.tv_item, item.getName());
                             // Rows bound before setListener get no handlers until they are bound
                             // again, for example after notifyDataSetChanged.
                             if (listener != null) {
                                             LinearLayout ll_item = helper.getView(R.id.ll_item);
                                             // Each lambda captures the item bound at this moment,
                                             // so a recycled view reports its new item only after
                                             // it is rebound.
                                             ll_item.setOnClickListener(v -> onItemClick(item, v));
                                             ll_item.setOnLongClickListener(v -> onItemLongClick(item, v));
                                             helper.getView(R.id.ib_item).setOnClickListener(v -> onEditClick(item, v));
                  }
          }

      private void onItemClick(ThemeModel item, View v) {
                      listener.onThemeClick(item);
             }

             private void onDeleteConfirm(ThemeModel item, DialogInterface dialog, int index) {
                             // The menu is closed first, and then the listener gets the same theme
                             // that a plain tap would report.
                             dialog.dismiss();
                             listener.onThemeClick(item);
             }

             /**
              * Opens a one-entry menu; choosing it dismisses the menu and reports the theme
              * through onThemeClick. Returning true consumes the long press.
              */
             private boolean onItemLongClick(ThemeModel item, View v) {
                             QMUIDialog.MenuDialogBuilder menuBuilder = new QMUIDialog.MenuDialogBuilder(getContext());
                             // The menu has one entry, so the index passed to the handler is
                             // always 0.
                             menuBuilder.addItems(new String[]{"删除"}, (dialog, which) -> onDeleteConfirm(item, dialog, which));
                             menuBuilder.show();
                             return true;
             }

             private void onEditClick(ThemeModel item, View v) {
                             listener.onThemeAction(item);
             }

             /**
              * Both callbacks receive the ThemeModel of the row that was acted on.
              */
             public interface ThemeListener {
                             void onThemeClick(ThemeModel themeModel);

                             void onThemeAction(ThemeModel themeModel);
             }

             public void setListener(ThemeListener listener) {
                             this.listener = listener;
             }
}
