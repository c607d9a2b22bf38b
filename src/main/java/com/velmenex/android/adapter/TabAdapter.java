/*
 * Feeds fragment pages and their titles to a ViewPager, resuming only the visible page. Each
 * distinct fragment gets a lasting id in itemIds, so the pager can tell a fresh fragment from one
 * it has already added when setFragmentList swaps the list; ids are never reused. getItemPosition
 * gives POSITION_NONE for fragments no longer in the list, so notifyDataSetChanged drops their
 * pages.
 */
package com.velmenex.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of fragments with a title each, for a ViewPager joined to a TabLayout.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> list;
    private final List<String> listTitle;
    private final FragmentManager fragmentManager;
    private final Map<Fragment, Long> itemIds = new HashMap<>();
    private long nextItemId;

    public TabAdapter(FragmentManager fm, List<? extends Fragment> list, List<String> listTitle) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentManager = fm;
        this.list = list;
        this.listTitle = listTitle;
        if (list != null) {
            // Initial ids are list indexes, and a fragment listed twice keeps its first index. For
            // example, [A, B, A] gives A 0 and B 1, and nextItemId starts at 3.
            for (int i = 0; i < list.size(); i++) {
                if (!itemIds.containsKey(list.get(i))) {
                    itemIds.put(list.get(i), (long) i);
                }
            }
            nextItemId = list.size();
        }
    }

    public void setFragmentList(List<? extends Fragment> list) {
        // Fragments the new list does not hold (the replaced pages, or pages the fragment manager
        // restored) are removed, so they do not stay attached beside the new pages.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (list == null || !list.contains(fragment)) {
                transaction.remove(fragment);
            }
        }
        // Committed at once so the removals are done before the new list is set and the pager is
        // notified.
        transaction.commitNowAllowingStateLoss();
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        Fragment fragment = list.get(position);
        Long id = itemIds.get(fragment);
        if (id == null) {
            // A fragment first seen here takes the next unused id, which FragmentPagerAdapter puts
            // in its fragment tag, so it cannot be mistaken for an earlier page.
            id = nextItemId++;
            itemIds.put(fragment, id);
        }
        return id;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = list == null ? -1 : list.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // listTitle is not checked against the fragment list and needs an entry at every position.
        return listTitle.get(position);
    }
}
