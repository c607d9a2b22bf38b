/*
 * Feeds ViewPager2 from a fragment list given by a host activity or parent fragment. A page
 * position indexes the list directly.
 */
package com.velmenex.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 pages made of a fixed list of fragments, one page per fragment in list order.
 */
public class MyPageAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public MyPageAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public MyPageAdapter(@NonNull Fragment fragment, List<Fragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than creating one, so a position always yields the
        // same fragment object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // The list must not be null here, since size is called on it directly.
        return fragments.size();
    }
}
