// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no registry
// serves (only the 2.x packages are): a FrameLayout around one scrolling child. Pulling down when the child
// is at its top calls the refresh listener; pulling up when it is at its bottom calls the load-more
// listener (if load-more is enabled). A thin progress bar shows while either is running, until
// finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library, which drags the content and header along with the finger and animates them
 * back, this stub moves nothing while the finger is down. Only on release does it check whether
 * the finger travelled at least 64dp from the touch-down point, and then it starts a refresh or
 * load-more and shows just a thin progress bar and the plain header or footer view.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private final ProgressBar indicator;
    private View header;
    private View footer;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
        indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setIndeterminate(true);
        indicator.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addIndicator();
    }

    private void addIndicator() {
        if (indicator.getParent() == null) {
            addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (4 * getResources().getDisplayMetrics().density), Gravity.TOP));
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator && child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = getContent();
                if (Math.abs(dy) > touchSlop && content != null && !refreshing && !loading) {
                    if (dy > 0 && enableRefresh && !content.canScrollVertically(-1)) {
                        pulling = true;
                    } else if (dy < 0 && enableLoadMore && !content.canScrollVertically(1)) {
                        pulling = true;
                    }
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            pulling = false;
            if (dy >= triggerDistance && enableRefresh) {
                startRefresh();
            } else if (-dy >= triggerDistance && enableLoadMore) {
                startLoadMore();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        showIndicator(Gravity.TOP);
        showEdge(header);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        showIndicator(Gravity.BOTTOM);
        showEdge(footer);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private void showIndicator(int gravity) {
        addIndicator();
        ((LayoutParams) indicator.getLayoutParams()).gravity = gravity;
        indicator.bringToFront();
        indicator.setVisibility(View.VISIBLE);
        indicator.requestLayout();
    }

    private void showEdge(View edge) {
        if (edge != null) {
            edge.setVisibility(View.VISIBLE);
            edge.bringToFront();
        }
    }

    private void updateIndicator() {
        if (!refreshing && !loading) {
            indicator.setVisibility(View.GONE);
        }
        if (!refreshing && header != null) {
            header.setVisibility(View.GONE);
        }
        if (!loading && footer != null) {
            footer.setVisibility(View.GONE);
        }
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** The view shown at the top while refreshing (a child of this layout, or added to it). */
    public RefreshLayout setRefreshHeader(View header) {
        // The library takes a RefreshHeader here. This stub accepts any View, adds it pinned to
        // the top if it has no parent, and keeps it hidden until a refresh starts.
        this.header = header;
        placeEdge(header, Gravity.TOP);
        return this;
    }

    /** The view shown at the bottom while loading more (a child of this layout, or added to it). */
    public RefreshLayout setRefreshFooter(View footer) {
        this.footer = footer;
        placeEdge(footer, Gravity.BOTTOM);
        return this;
    }

    private void placeEdge(View view, int gravity) {
        if (view == null) {
            return;
        }
        if (view.getParent() == null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        } else if (view.getLayoutParams() instanceof LayoutParams) {
            ((LayoutParams) view.getLayoutParams()).gravity = gravity;
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // As in finishLoadMore, the indicator and header are hidden at once, whereas the library
        // closes them with an animation.
        refreshing = false;
        updateIndicator();
        return this;
    }

    /** The older name of the load-more listener (api.OnLoadmoreListener). */
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /** The older name of finishLoadMore. */
    public RefreshLayout finishLoadmore() {
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        updateIndicator();
        return this;
    }
}
