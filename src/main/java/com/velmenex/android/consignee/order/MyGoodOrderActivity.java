/*
 * Lists the user's cargo orders in three swipeable tabs. initView creates three OrderListFragment
 * instances that differ only in their "tag" argument and puts them in a list, which a
 * FragmentPagerAdapter serves by position. The TabLayout is then linked to the pager, so tab
 * titles come from getPageTitle and selection stays in sync both ways.
 */
package com.velmenex.android.consignee.order;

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

public class MyGoodOrderActivity extends BaseActivity {

    private OrderListFragment first, second, third;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_good_order);
        initTitle();
        initView();
    }

    private void initTitle() {
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText("我的货单");
        ImageView ivBack = (ImageView) getView(R.id.im_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        ViewPager mViewPager = (ViewPager) getView(R.id.vp_content);
        first = new OrderListFragment();
        Bundle bundle = new Bundle();
        // Each tag string equals the page position: 0 is all orders, 1 is in transit and 2 is
        // signed for, matching the titles in getPageTitle.
        bundle.putString("tag","0");
        first.setArguments(bundle);

        second = new OrderListFragment();
        // A fresh Bundle for each fragment keeps each fragment's arguments separate.
        bundle = new Bundle();
        bundle.putString("tag","1");
        second.setArguments(bundle);

        third = new OrderListFragment();
        bundle = new Bundle();
        bundle.putString("tag","2");
        third.setArguments(bundle);


        final List<Fragment> list = new ArrayList<>();
        list.add(first);
        list.add(second);
        list.add(third);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The count is the list size of 3, so only positions 0 to 2 occur; the empty
                // fallback title covers anything else.
                switch (position) {
                    case 0:
                        return "全部";
                    case 1:
                        return "运输中";
                    case 2:
                        return "已签收";
                }
                return "";
            }
        });
        TabLayout tabHead = (TabLayout) getView(R.id.tab_head);
        // Builds one tab per adapter page using getPageTitle, so setting this up after the adapter
        // is attached keeps the tabs and pages aligned.
        tabHead.setupWithViewPager(mViewPager);
    }

    @Override
    public int initContentID() {
        return 0;
    }
}
