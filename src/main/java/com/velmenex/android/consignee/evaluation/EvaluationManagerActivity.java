/*
 * Hosts three receipt-list fragments in a ViewPager with a TabLayout header. Each fragment is
 * built with its own "tag" argument, handed out by a FragmentPagerAdapter in list order, and given
 * a title by its position. onCreate sets the layout, then the title bar, then the pager.
 */
package com.velmenex.android.consignee.evaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价管理
 *
 */
public class EvaluationManagerActivity extends BaseActivity {
    /**
     * Each fragment is created once in initView, and getItem returns these same instances.
     */
    private EvaluationListFragment first, second, third;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_manager);
        initTitle();
        initView();
    }

    @Override
    public int initContentID() {
        return 0;
    }

    private void initTitle() {
        TextView title = (TextView) getView(R.id.tv_title);
        title.setText("评价管理");
        ImageView back = (ImageView) getView(R.id.im_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        ViewPager contentPager = (ViewPager) getView(R.id.vp_content);

        first = new EvaluationListFragment();
        Bundle firstBundle = new Bundle();
        firstBundle.putString("tag", "4");
        first.setArguments(firstBundle);

        second = new EvaluationListFragment();
        Bundle secondBundle = new Bundle();
        secondBundle.putString("tag", "2");
        second.setArguments(secondBundle);

        third = new EvaluationListFragment();
        Bundle thirdBundle = new Bundle();
        thirdBundle.putString("tag", "3");
        third.setArguments(thirdBundle);

        // List order sets both page order and titles: position 0 gets tag 4 and the first title,
        // position 1 gets tag 2, and position 2 gets tag 3. Any other position would get an empty
        // title.
        final List<Fragment> list = new ArrayList<>();
        list.add(first);
        list.add(second);
        list.add(third);
        // With three pages, a limit of 3 keeps every page's fragment alive, so a list loaded on
        // one tab is not rebuilt after swiping away and back.
        contentPager.setOffscreenPageLimit(3);
        contentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return list.get(i);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "全部";
                    case 1:
                        return "未评价";
                    case 2:
                        return "已评价";
                }
                return "";
            }
        });

        TabLayout tabLayout = (TabLayout) getView(R.id.tab_head);
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(contentPager);
    }
}
