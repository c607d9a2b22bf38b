/*
 * Hosts three order tabs in a ViewPager2, in this order: the new-order list, GoodsOrderFragment
 * and GoodsOrderCancelFragment. A header of three labels and three underline views follows the
 * selected page. The activity stays registered on EventBus from onCreate to onDestroy, and the
 * refresh flag makes all three tabs reload. The starting tab comes from the ITEM_POS intent extra.
 */
package com.velmenex.android.newgoodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.velmenex.android.R;
import com.velmenex.android.aboutmine.BaseMeActivity;
import com.velmenex.android.aboutmine.GoodsCallRecordActivity;
import com.velmenex.android.adapter.MyPageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyGoodsOrderActivity extends BaseMeActivity {
    private GoodsOrderNewFragment newFragment;
    private GoodsOrderFragment orderFragment;
    private GoodsOrderCancelFragment cancelFragment;
    private TextView tv_1, tv_2, tv_3;
    private View v1, v2, v3;
    private ViewPager2 vp;
    private MyPageAdapter pageAdapter;

    /**
     * Receives string events; only the refresh flag is acted on, and each tab's flushData decides
     * for itself whether it has a view to reload.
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
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_goods_order);
        init();
        initClick();
    }

    private void initClick() {
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                flushTop(position);
            }
        });
        // Posted so the jump to the requested tab runs after the adapter set in init is in place.
        // ITEM_POS defaults to 0, the new-order tab, and the page callback registered above
        // recolors the header for whichever tab is chosen.
        vp.post(() -> vp.setCurrentItem(getIntent().getIntExtra("ITEM_POS", 0)));
    }

    /**
     * Positions 0 to 2 map to tabs 1 to 3: the selected label turns blue and only its underline is
     * visible. Any other position leaves every label dark and every underline gone.
     */
    private void flushTop(int position) {
        tv_1.setTextColor(getResources().getColor(position == 0 ? R.color.blue0d79ff : R.color.black333848));
        tv_2.setTextColor(getResources().getColor(position == 1 ? R.color.blue0d79ff : R.color.black333848));
        tv_3.setTextColor(getResources().getColor(position == 2 ? R.color.blue0d79ff : R.color.black333848));
        v1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        v2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        v3.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    private void init() {
        List<Fragment> fragments = new ArrayList<>();
        newFragment = new GoodsOrderNewFragment();
        fragments.add(newFragment);
        orderFragment = new GoodsOrderFragment();
        fragments.add(orderFragment);
        cancelFragment = new GoodsOrderCancelFragment();
        fragments.add(cancelFragment);
        pageAdapter = new MyPageAdapter(this, fragments);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        vp = findViewById(R.id.vp);
        vp.setAdapter(pageAdapter);
    }

    /**
     * Header taps only select the page; the header itself is updated afterwards through
     * onPageSelected, not here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, GoodsCallRecordActivity.class));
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
}
