/*
 * A RecyclerView that trades places with an optional empty view. Visibility is rechecked when the
 * adapter is set, when the empty view is set, and when the adapter reports a full change, an
 * insert or a removal. If the item count is zero, the list hides itself and shows the empty view;
 * otherwise it does the reverse.
 */
package com.velmenex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ObserverRecyclerView extends RecyclerView {
    private View emptyView;
    private TextView emptyTextView;

    public ObserverRecyclerView(Context context) {
        super(context);
    }

    public ObserverRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void checkIfEmpty() {
        // Until both an empty view and an adapter exist, visibility is left alone.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible =
                    getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }
    boolean first = true;

    /**
     * Item changes and moves are not observed because they cannot change the item count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (first) {
                first = false;
            }
            checkIfEmpty();
            showEndView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    private void showEndView() {

    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        // The observer is detached from the outgoing adapter so that adapter no longer toggles
        // visibility for data that is not shown.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Checking here as well means setEmptyView and setAdapter may be called in either order.
        checkIfEmpty();
    }
}
