/*
 * Builds a screen with a back button, a fixed title and two tabs, each showing one fragment inside
 * a ViewPager. onCreate sets the layout, then initView finds the views and keeps the tab strip and
 * pager in fields. initData then builds the fragment and title lists, installs LearnRuleTabAdapter
 * on the pager and links the tab strip to it. initView must run first because initData uses both
 * fields.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LearnRuleActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_rule);
        initView();
        initData();
    }

    private void initView() {
        ImageView imBack = (ImageView) getView(R.id.im_back);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText("了解加盟");

        tabLayout = (TabLayout) getView(R.id.tab_learn_rule);
        viewPager = (ViewPager) getView(R.id.vp_learn_rule);
    }

    private void initData() {
        AdvantageFragment advantageFragment = new AdvantageFragment();
        ConditionFragment conditionFragment = new ConditionFragment();
        // The two lists are paired by index: the fragment at position i is shown under the title
        // at position i, so they must keep the same length and order.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(advantageFragment);
        fragmentList.add(conditionFragment);
        List<String> titleList = new ArrayList<>();
        titleList.add("物通优势");
        titleList.add("加盟条件");
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        LearnRuleTabAdapter tabAdapter = new LearnRuleTabAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(tabAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        // Linking needs the adapter already set. Afterwards a tab tap changes the page and a swipe
        // moves the selected tab.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Holds the caller's lists by reference rather than copying them, and serves fragments and
     * labels by the same index.
     */
    class LearnRuleTabAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragmentList;
        private List<String> titleList;

        public LearnRuleTabAdapter(FragmentManager fm, List<BaseFragment> fragmentList, List<String> titleList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from getCount, which counts fragments, so titleList must have at
            // least as many entries.
            return titleList.get(position);
        }
    }

    @Override
    public int initContentID() {
        return R.layout.activity_learn_rule;
    }
}
