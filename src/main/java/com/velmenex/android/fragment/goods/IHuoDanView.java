/*
 * Receives tab titles, then the same titles paired with fragments for a view pager.
 */
package com.velmenex.android.fragment.goods;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IHuoDanView {

    void setTab(String[] titles);

    void setViewPager(String[] titles, List<Fragment> mFragments);
}
