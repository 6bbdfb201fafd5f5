/*
 * Feeds a fixed list of fragments and optional tab titles to a ViewPager, one page per fragment.
 */
package fenbenex.application.hidden.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import fenbenex.application.hidden.base.BaseFragment;

/**
 * FragmentAdapter
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public PageFragmentAdapter(FragmentManager supportFragmentManager, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(supportFragmentManager);
        this.fragments = fragments;
        // A null list becomes empty, so getCount returns 0 instead of throwing.
        if (fragments == null) this.fragments = new ArrayList<>();
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when there is exactly one per fragment; otherwise the PagerAdapter
        // default, null, is returned. Example: 3 fragments with 2 titles show no titles.
        return titles != null && titles.size() == fragments.size() ? titles.get(position) : super.getPageTitle(position);
    }
}
