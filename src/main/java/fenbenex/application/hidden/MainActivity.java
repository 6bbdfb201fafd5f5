/*
 * Builds the main screen: init puts six fragments into a QMUIViewPager through
 * PageFragmentAdapter, with a title for each, then ties the TabLayout to that pager so each tab
 * selects the page at its index.
 */
package fenbenex.application.hidden;

import com.google.android.material.tabs.TabLayout;
import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import fenbenex.application.hidden.adapter.PageFragmentAdapter;
import fenbenex.application.hidden.base.BaseActivity;
import fenbenex.application.hidden.base.BaseFragment;
import fenbenex.application.hidden.fragment.HomeFrament;
import fenbenex.application.hidden.fragment.SettingFragment;
import fenbenex.application.hidden.fragment.Tab2Frament;
import fenbenex.application.hidden.fragment.Tab3Frament;
import fenbenex.application.hidden.fragment.Tab4Fragment;
import fenbenex.application.hidden.fragment.TestFragment;

/**
 * Main screen: the app's tabs in a pager.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // The fragment list and the title list are matched by index, so adding, removing or
        // reordering a page means changing both lists in the same way; each holds six entries
        // here.
        ArrayList<BaseFragment> fragments = new ArrayList<>(Arrays.asList(new HomeFrament(), new Tab2Frament(),
                new Tab3Frament(), new Tab4Fragment(), new SettingFragment(), new TestFragment()));
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("首页", "logo", "气泡", "语录", "我的", "测试"));
        QMUIViewPager pager = findViewById(R.id.main_pager);
        // The adapter gets the fragments through the support fragment manager, so the pages are
        // fragments owned by this activity.
        pager.setAdapter(new PageFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(pager);
    }
}
