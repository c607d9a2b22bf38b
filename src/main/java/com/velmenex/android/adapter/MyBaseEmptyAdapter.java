/*
 * Base adapter that drives one shared empty view, inflated from item_loading, through three
 * states: a loading spinner, a message with an optional button, or hidden. The isEmpty flag, fixed
 * at construction, turns all of this off when false. Each state change is posted to the
 * RecyclerView and first sizes the empty view to the list's measured height, so getRecyclerView()
 * must return the attached list when these methods run. The setNewData overloads couple data
 * replacement to a state: the plain override hides the empty view, and the message overloads show
 * the message only when the new list is empty.
 */
package com.velmenex.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;

import java.util.List;

public abstract class MyBaseEmptyAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * When false, no empty view is installed and showEmptyView, hideEmpty and showProgressBar
     * return immediately.
     */
    private final boolean isEmpty;
    private View.OnClickListener onEmptyClickListener;
    /**
     * Only stored and returned here, for callers and subclasses to share the current search text.
     */
    private String searchMsg;//搜索内容

    public void setSearchMsg(String searchMsg) {
        this.searchMsg = searchMsg;
    }

    public String getSearchMsg() {
        return searchMsg;
    }

    public MyBaseEmptyAdapter(int layoutResId) {
        super(layoutResId);
        isEmpty = true;
        // Inflated with the application context and no parent, so the view starts without
        // LayoutParams; the posted runnables create them in that case.
        setEmptyView(View.inflate(MyApplication.getInstance(), R.layout.item_loading, null));
    }

    public MyBaseEmptyAdapter(int layoutResId, boolean isEmpty) {
        super(layoutResId);
        this.isEmpty = isEmpty;
        if (isEmpty)
            setEmptyView(View.inflate(MyApplication.getInstance(), R.layout.item_loading, null));
    }

    public void showEmptyView(final String empty) {
        // Defaults to a white background and empty button text, which keeps the button hidden.
        showEmptyView(empty, R.color.white, "");
    }

    public void showEmptyView(final String empty, final int color, final String btnMsg) {
        if (!isEmpty)
            return;
        // Acts only when the current data is empty; with items present the call leaves the empty
        // view as it was.
        if (getData().isEmpty()) {
            // Deferred with post so it runs on the UI thread after pending work, when the
            // RecyclerView has a measured height to copy.
            getRecyclerView().post(new Runnable() {
                @Override
                public void run() {
                    View emptyView = getEmptyView();
                    ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                    // The view either gets new params or has its existing height overwritten; for
                    // example, a list measured at 1200 px gives an empty view 1200 px tall, so the
                    // message fills the whole list area.
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getRecyclerView().getMeasuredHeight());
                    } else {
                        layoutParams.height = getRecyclerView().getMeasuredHeight();
                    }
                    emptyView.setLayoutParams(layoutParams);
                    FrameLayout flEmpty = (FrameLayout) emptyView.findViewById(R.id.fl_empty);
                    LinearLayout llEmpty = (LinearLayout) emptyView.findViewById(R.id.ll_empty);
                    TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
                    ProgressBar progressBar = (ProgressBar) emptyView.findViewById(R.id.progressBar);
                    tvEmpty.setText(empty);
                    progressBar.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    flEmpty.setVisibility(View.VISIBLE);
                    // color is a color resource id, not an ARGB value, so it is resolved through
                    // getColor.
                    flEmpty.setBackgroundColor(mContext.getResources().getColor(color));

                    TextView tvBtn = (TextView) getEmptyView().findViewById(R.id.tv_btn);
                    // The button appears only when both a label and a click listener exist, so a
                    // label without a listener stays hidden.
                    if (TextUtils.isEmpty(btnMsg) || onEmptyClickListener == null)
                        tvBtn.setVisibility(View.GONE);
                    else {
                        tvBtn.setText(btnMsg);
                        tvBtn.setVisibility(View.VISIBLE);
                        tvBtn.setOnClickListener(onEmptyClickListener);
                    }
                }
            });
        }
    }

    /**
     * Hides the frame, message and spinner together; the view is still resized first, the same way
     * as in the other two states.
     */
    public void hideEmpty() {
        if (!isEmpty)
            return;
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                View emptyView = getEmptyView();
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getRecyclerView().getMeasuredHeight());
                } else {
                    layoutParams.height = getRecyclerView().getMeasuredHeight();
                }
                emptyView.setLayoutParams(layoutParams);
                FrameLayout flEmpty = (FrameLayout) emptyView.findViewById(R.id.fl_empty);
                LinearLayout llEmpty = (LinearLayout) emptyView.findViewById(R.id.ll_empty);
                ProgressBar progressBar = (ProgressBar) emptyView.findViewById(R.id.progressBar);

                progressBar.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                flEmpty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载loading
     */
    public void showProgressBar() {
        // Shows the spinner and hides the message block inside the same resized frame.
        if (!isEmpty)
            return;
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                View emptyView = getEmptyView();
                ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getRecyclerView().getMeasuredHeight());
                } else {
                    layoutParams.height = getRecyclerView().getMeasuredHeight();
                }
                emptyView.setLayoutParams(layoutParams);
                FrameLayout flEmpty = (FrameLayout) emptyView.findViewById(R.id.fl_empty);
                LinearLayout llEmpty = (LinearLayout) emptyView.findViewById(R.id.ll_empty);
                ProgressBar progressBar = (ProgressBar) emptyView.findViewById(R.id.progressBar);
                llEmpty.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                flEmpty.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Replaces the data, then shows the message only if the new list is empty.
     */
    public void setNewData(List<T> data, String empty) {
        super.setNewData(data);
        showEmptyView(empty);
    }

    public void setNewData(List<T> data, String empty, int color, String btnMsg) {
        super.setNewData(data);
        showEmptyView(empty, color, btnMsg);
    }

    /**
     * Always hides the empty view, even for an empty list; callers who want a message must use the
     * overloads that take one.
     */
    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        hideEmpty();
    }

    /**
     * Read when the posted runnable runs, so it must be set before then for the button to be
     * shown.
     */
    public void setOnEmptyClickListener(View.OnClickListener clickListener) {
        onEmptyClickListener = clickListener;
    }
}
