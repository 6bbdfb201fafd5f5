/*
 * Shows a material browser with a vertical tab list of categories and a three-column grid of that
 * category's materials. Every tab change goes through setSelectedPos, which stores the index and
 * swaps the grid's list. A grid tap either returns the tab and grid indices to the caller when the
 * screen was launched with flagtype 2, or otherwise opens HbActivity with the same indices. A
 * banner ad is placed in its container at the end of init.
 */
package fenbenex.application.hidden.activty;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;

import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.ad.BaseAdHost;
import fenbenex.application.hidden.adapter.HomeIconAdapter;
import fenbenex.application.hidden.adapter.TabTextAdapter;
import fenbenex.application.hidden.util.DataSource;
import fenbenex.application.hidden.util.DensityUtils;
import fenbenex.application.hidden.view.ItemDecoration;

public final class SuckActivity extends BaseAdHost {
    /**
     * Index of the current tab, read by the grid tap when it builds its result or extras.
     */
    private int selectedPos;
    /**
     * Mode read from the flagtype extra; 2 means pick and return, and any other value opens
     * HbActivity.
     */
    private int flagType = 1;
    /**
     * Starts empty and is refilled by setSelectedPos on each tab change.
     */
    private HomeIconAdapter colorAdapter = new HomeIconAdapter(new ArrayList<>());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_suck;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).setTitle("素材");

        SuckActivity host = this;
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view1 -> onCloseClick(host, view1));


        ArrayList<String> list = DataSource.getCategoryNames();
        final TabTextAdapter tabAdapter = new TabTextAdapter(list);
        ((RecyclerView) findViewById(ViewIds.tabRecyclerView)).setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        ((RecyclerView) findViewById(ViewIds.tabRecyclerView)).setAdapter(tabAdapter);

        // Defaults to 1, so a plain launch opens HbActivity on a grid tap.
        flagType = getIntent().getIntExtra("flagtype", 1);
        ((RecyclerView) findViewById(ViewIds.tabRecyclerView)).addItemDecoration(new ItemDecoration(activity, RecyclerView.VERTICAL, DensityUtils.dp2px(activity, 10F), getResources().getColor(R.color.white)));
        // Highlights the tapped tab and reloads the grid with that category's materials.
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            tabAdapter.setSelectedPosition(position);
            host.setSelectedPos(position);
        });
        ((RecyclerView) findViewById(ViewIds.materialRecyclerView)).setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        ((RecyclerView) findViewById(ViewIds.materialRecyclerView)).setAdapter(colorAdapter);

        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Example: launched with flagtype 2 and pos 1, a tap on the third cell returns flag 2
            // and pos 1 with RESULT_OK.
            if (host.flagType == 2) {
                Intent intent = new Intent();
                intent.putExtra("flag", position);
                intent.putExtra("pos", host.selectedPos);
                // The result carries "flag" as the grid index and "pos" as the tab index.
                host.setResult(RESULT_OK, intent);
                host.finish();
            } else {
                // type is fixed at 1, with the same pos and flag pair that the result mode
                // returns.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(host, HbActivity.class, new Pair[]{TuplesKt.to("type", 1), TuplesKt.to("pos", host.selectedPos), TuplesKt.to("flag", position)});
            }

        });

        // The starting tab comes from the pos extra, defaulting to 0; the highlight and the grid
        // contents are both set from it, so they agree on first display.
        selectedPos = getIntent().getIntExtra("pos", 0);
        tabAdapter.setSelectedPosition(selectedPos);
        setSelectedPos(selectedPos);

        showBannerAd((FrameLayout) findViewById(ViewIds.bannerContainer));
    }

    /**
     * Keeps the stored index and the grid contents in step.
     */
    private final void setSelectedPos(int pos) {
        selectedPos = pos;
        this.colorAdapter.setList(DataSource.getMaterials(pos));
    }

    private static final void onCloseClick(SuckActivity host, View view) {
        host.finish();
    }


}
