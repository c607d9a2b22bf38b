/*
 * Shows the bid-management screen as tabs over a ViewPager, now holding a single car-source bid
 * fragment. On creation it may also report the login time together with the last known location.
 * Fragments and tab titles are kept in two parallel lists, which BidTabAdapter reads by page
 * position.
 */
package com.velmenex.android.main;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.google.android.material.tabs.TabLayout;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：竞价管理Activity
 */
public class BidManagerActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate and setContentView, so the translucent
        // pixel format is in place before any content is drawn.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_manager);

        initView();

        updateLoginTime();
    }

    /**
     * 更新登陆时间并上传百度地图地理坐标信息
     */
    private void updateLoginTime() {
        TimeUtils timeUtils = new TimeUtils(getApplicationContext());
        // The upload happens only when TimeUtils decides an update is due; otherwise nothing is
        // sent. The location is whatever MyApplication last stored.
        if (timeUtils.ifShouldUpdateLoginTime()) {
            BDLocation bdLocation = MyApplication.getBdLocation();
            WtUserImpl wtUser = new WtUserImpl(getApplicationContext());
            wtUser.updateLoginTime(bdLocation);
        }
    }

    private void initView() {
        TextView textView = (TextView) getView(R.id.tv_title);
        textView.setText("竞价管理");
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ViewPager viewPager = getView(R.id.vp_bid_manager);
        TabLayout tabLayout = getView(R.id.tab_bid_manager);
        // The fragment and title lists are parallel: the title for page i is titleList.get(i), so
        // both must grow together when a tab is added.
        List<BaseFragment> list = new ArrayList<>();
        list.add(new CarSourceBidFragment());
        List<String> titleList = new ArrayList<>();
        titleList.add("车源竞价管理");
        //tab的title
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));

        BidTabAdapter bidTabAdapter = new BidTabAdapter(getSupportFragmentManager(), list, titleList);
        viewPager.setAdapter(bidTabAdapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);//预加载更多的fragment
        //绑定到ViewPager上
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_bid_manager;
    }

    /**
     * A FragmentPagerAdapter over lists supplied by the caller. getCount follows fragmentList, so
     * titleList must be at least as long.
     */
    class BidTabAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;
        private List<String> titleList;

        public BidTabAdapter(FragmentManager fm, List<BaseFragment> fragmentList, List<String> titleList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
}
