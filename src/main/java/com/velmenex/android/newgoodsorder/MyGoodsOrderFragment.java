/*
 * Provides the same three-tab order screen as a fragment that another screen can embed. init
 * builds the three tab fragments and the pager adapter. initClick routes the header taps and
 * registers the page callback that recolors the header, and the EventBus refresh flag makes all
 * three tabs reload. Unlike the activity version, it has no back button and reads no initial-tab
 * extra, so it opens on the first page. Hiding the fragment also dismisses the PopupLianXi popup.
 */
package com.velmenex.android.newgoodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velmenex.android.R;
import com.velmenex.android.aboutmine.GoodsCallRecordActivity;
import com.velmenex.android.adapter.MyPageAdapter;
import com.velmenex.android.popup.PopupLianXi;
import com.velmenex.android.ui.fragments.BaseMeFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyGoodsOrderFragment extends BaseMeFragment {
    private GoodsOrderNewFragment newFragment;
    private GoodsOrderFragment orderFragment;
    private GoodsOrderCancelFragment cancelFragment;
    private TextView tv_1, tv_2, tv_3;
    private View v1, v2, v3;
    private ViewPager2 vp;
    private MyPageAdapter pageAdapter;

    /**
     * Only the refresh flag is handled; the tab fields it uses are filled by init during the same
     * onCreateView call that registers for events.
     */
    @Subscribe
    public void event(String flag) {
        if ("EVENT_FLAG_FLUSH_GOODS_ORDER".equals(flag)) {
            newFragment.flushData();
            orderFragment.flushData();
            cancelFragment.flushData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered when the view is created and unregistered in onDestroy, so it pairs with the
        // fragment's lifetime, not the view's: a view created again is not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_my_goods_order, container, false);
        init(view);
        initClick(view);
        return view;
    }

    /**
     * Header items are looked up in the inflated view and routed to onClick; tv_right opens the
     * call record screen.
     */
    private void initClick(View view) {
        view.findViewById(R.id.tv_right).setOnClickListener(this);
        view.findViewById(R.id.fl_1).setOnClickListener(this);
        view.findViewById(R.id.fl_2).setOnClickListener(this);
        view.findViewById(R.id.fl_3).setOnClickListener(this);
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                flushTop(position);
            }
        });
    }

    /**
     * Positions 0 to 2 map to tabs 1 to 3: the selected label turns blue and only its underline
     * shows. Any other position leaves all labels dark and all underlines hidden.
     */
    private void flushTop(int position) {
        tv_1.setTextColor(getResources().getColor(position == 0 ? R.color.blue0d79ff : R.color.black333848));
        tv_2.setTextColor(getResources().getColor(position == 1 ? R.color.blue0d79ff : R.color.black333848));
        tv_3.setTextColor(getResources().getColor(position == 2 ? R.color.blue0d79ff : R.color.black333848));
        v1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        v2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        v3.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call creates new tab fragment instances and a new adapter, replacing the fields the
     * event handler refreshes.
     */
    private void init(View view) {
        List<Fragment> fragments = new ArrayList<>();
        newFragment = new GoodsOrderNewFragment();
        fragments.add(newFragment);
        orderFragment = new GoodsOrderFragment();
        fragments.add(orderFragment);
        cancelFragment = new GoodsOrderCancelFragment();
        fragments.add(cancelFragment);
        pageAdapter = new MyPageAdapter(this, fragments);
        tv_1 = view.findViewById(R.id.tv_1);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_3 = view.findViewById(R.id.tv_3);
        v1 = view.findViewById(R.id.v1);
        v2 = view.findViewById(R.id.v2);
        v3 = view.findViewById(R.id.v3);
        vp = view.findViewById(R.id.vp);
        vp.setAdapter(pageAdapter);
    }

    @Override
    public void onClick(View v) {
        // Header taps only move the pager; the header colors follow through onPageSelected.
        switch (v.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(mActivity, GoodsCallRecordActivity.class));
                break;
            case R.id.fl_1:
                vp.setCurrentItem(0);
                break;
            case R.id.fl_2:
                vp.setCurrentItem(1);
                break;
            case R.id.fl_3:
                vp.setCurrentItem(2);
                break;
        }
    }

    /**
     * Only hiding dismisses the popup; showing the fragment again does not reopen it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            PopupLianXi.getInstance().dismiss();
        }
    }
}
