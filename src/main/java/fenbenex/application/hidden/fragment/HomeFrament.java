/*
 * Home screen with two linked grids: a one-column category list (mbAdapter) and a three-column
 * thumbnail grid (scAdapter) whose contents follow the chosen category. Tapping a thumbnail stores
 * its index and calls showAd. When the ad flow calls onAdComplete, the stored category and
 * thumbnail indices pick a full image from DataSource, and ThActivity is opened with it under the
 * extra "path". The two index fields are the only state shared between the click handlers and
 * onAdComplete, so each category's thumbnail list and image list have to stay in the same order.
 */
package fenbenex.application.hidden.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import fenbenex.application.hidden.activty.ThActivity;
import fenbenex.application.hidden.ad.AdFragment;
import fenbenex.application.hidden.adapter.TabIconAdapter;
import fenbenex.application.hidden.adapter.TabSelectAdapter;
import fenbenex.application.hidden.util.DataSource;

public class HomeFrament extends AdFragment {

    TabSelectAdapter mbAdapter = new TabSelectAdapter();
    TabIconAdapter scAdapter = new TabIconAdapter();
    /**
     * Index of the last tapped thumbnail; it is -1 until a thumbnail is tapped. onAdComplete uses
     * it to index the current category's image list.
     */
    int scSelectedPosition = -1;
    /**
     * Category index read by onAdComplete. It starts at 0 to match the category-1 thumbnails
     * loaded at the end of initViews.
     */
    int mbSelectedPosition = 0;


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.recycler_mb)
    RecyclerView recyclerMb;
    @BindView(R.id.recycler_sc)
    RecyclerView recyclerSc;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("首页");

        recyclerMb.setLayoutManager(new GridLayoutManager(activity,1));
        recyclerMb.setAdapter(mbAdapter);
        mbAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mbAdapter.setSelectedPosition(position);
                mbSelectedPosition = position;
                // A position past 3 still moves the highlight and the stored category but keeps
                // the old thumbnails, and onAdComplete then returns without launching anything.
                switch (position){
                    case 0:
                        scAdapter.setList(DataSource.category1Thumbs());
                        break;
                    case 1:
                        scAdapter.setList(DataSource.category2Thumbs());
                        break;
                    case 2:
                        scAdapter.setList(DataSource.category3Thumbs());
                        break;
                    case 3:
                        scAdapter.setList(DataSource.category4Thumbs());
                        break;
                }
            }
        });

        recyclerSc.setLayoutManager(new GridLayoutManager(activity,3));
        recyclerSc.setAdapter(scAdapter);
        scAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The index is stored before showAd so that it is already set when onAdComplete
                // reads it.
                scSelectedPosition = position;
                showAd();
            }
        });

        // The initial thumbnails match the default category index 0.
        scAdapter.setList(DataSource.category1Thumbs());
    }

    @Override
    protected void onAdComplete() {
        // Posted to the top bar's queue, so the launch runs later on the UI thread rather than
        // inside the ad callback.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(activity,ThActivity.class);
                ArrayList<Integer> icons;
                switch (mbSelectedPosition){
                    case 0:
                        icons = DataSource.category1Images();
                        break;
                    case 1:
                        icons = DataSource.category2Images();
                        break;
                    case 2:
                        icons = DataSource.category3Images();
                        break;
                    case 3:
                        icons = DataSource.category4Images();
                        break;
                    default:
                        return;
                }
                // Example: with category 1 and thumbnail 2, the "path" extra is
                // category2Images().get(2).
                intent.putExtra("path",icons.get(scSelectedPosition));
               startActivity(intent);
            }
        });
    }

}
