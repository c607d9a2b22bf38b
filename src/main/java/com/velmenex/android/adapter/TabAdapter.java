package com.velmenex.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager joined to a TabLayout.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> list;
    private final List<String> listTitle;

    public TabAdapter(FragmentManager fm, List<? extends Fragment> list, List<String> listTitle) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
        this.listTitle = listTitle;
    }

    public void setFragmentList(List<? extends Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }
}
