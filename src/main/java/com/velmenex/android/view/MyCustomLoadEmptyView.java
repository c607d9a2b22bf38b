/*
 * Supplies the adapter library's load-more footer with an empty-state layout. The loading and
 * load-fail states both point at tv_no_more_data, while the load-end state shows tv_empty.
 */
package com.velmenex.android.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.velmenex.android.R;

/**
 * 自定义加载更多覆写
 */
public class MyCustomLoadEmptyView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_no_more_empty;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.tv_no_more_data;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_no_more_data;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_empty;
    }
}
