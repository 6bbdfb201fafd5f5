/*
 * Supplies the SDK with a custom dislike dialog. Nested filter words are flattened into one list
 * when the dialog is constructed, shown as rows in the SDK list view through FilterWordAdapter,
 * and a tapped row dismisses the dialog and hands the chosen word to the listener. The layout and
 * list-view id overrides tell the SDK base class which views to use.
 */
package fenbenex.application.hidden.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.hide.iwmea.tb.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    final DislikeInfo dislikeInfo;
    /**
     * This is the flattened list built once by the constructor. Its rows are the adapter's rows.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private DislikeWordListener filterListener;

    /**
     * 铺平List<FilterWord>
     *
     * @param filterWords  源list
     */
    private List<FilterWord> flattenFilters(List<FilterWord> filterWords) {
        List<FilterWord> flatFilterWords = new ArrayList<>();
        // A null source gives an empty list, so the result is never null.
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                // A word with second options is replaced by its leaf options, recursively, so
                // parent words never show as rows. For example, A with options B and C, followed
                // by D, becomes B, C, D.
                if (filterWord.hasSecondOptions()) {
                    flatFilterWords.addAll(flattenFilters(filterWord.getOptions()));
                } else {
                    flatFilterWords.add(filterWord);
                }
            }
        }
        return flatFilterWords;
    }

    /**
     * 设置选中过滤词的回调
     */
    public void setFilterListener(DislikeWordListener listener) {
        this.filterListener = listener;
    }

    /**
     * 接收Dismiss回调，但不保存
     */
    public void setDismissListener(DislikeDialogListener listener) {
    }

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must be non-null because it is read at once.
        this.filterWords = flattenFilters(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain lv_dislike_custom as a TTDislikeListView, or the cast fails.
        TTDislikeListView listView = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterWordAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (filterListener != null) {
                    FilterWord obj = null;
                    // If the item cannot be read as a FilterWord, obj stays null and the listener
                    // receives null.
                    try {
                        obj = (FilterWord) adapterView.getAdapter().getItem(position);
                    } catch (Throwable throwable) {
                    }
                    filterListener.onFilterSelected(obj);
                }
            }
        });

    }

    /**
     * 透传过滤词的接口
     */
    public interface DislikeWordListener {
        /**
         * 点击选择了过滤词
         */
        void onFilterSelected(FilterWord filterWord);
    }


    /**
     * Dialog的callback
     */
    public interface DislikeDialogListener {
    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // Each row is a new centered black TextView with 40-pixel padding that shows the
            // word's name.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

}
