/*
 * Builds one ViewPager page per price sublist. Each page is a new RecyclerView laid out as a
 * three-column grid, with its own MyDetailPriceListAdapter filled with that sublist. The page is
 * added to the container and returned as its key, and destroyItem removes it again.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velmenex.android.bean.DetailPriceResult;

import java.util.List;

/**
 * Pages of prices for a ViewPager: each page is a three-column grid of price rows.
 */
public class MyPageRlAdapter extends PagerAdapter {

    private final Context context;
    private final List<List<DetailPriceResult>> pages;

    public MyPageRlAdapter(Context context, List<List<DetailPriceResult>> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages, so instantiateItem is not asked for any position.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fresh view and adapter are made on each call, so a page shown again after destroyItem
        // is rebuilt from its sublist.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        MyDetailPriceListAdapter adapter = new MyDetailPriceListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(pages.get(position));
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the RecyclerView added in instantiateItem, so removing it detaches the page.
        container.removeView((View) object);
    }
}
