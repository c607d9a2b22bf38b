/*
 * Supplies the adapter library's load-more footer with a layout where loading shows tv_loading,
 * and the load-fail and load-end states share the tv_no_more_data view.
 */
package com.velmenex.android.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.velmenex.android.R;

/**
 * 自定义加载更多 覆写
 */
public class MyCustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_no_more_data;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.tv_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_no_more_data;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_no_more_data;
    }
}
