/*
 * Bare RecyclerView holder whose getChildView finds a child by id and casts it, unchecked, to the
 * type the caller assigns it to.
 */
package com.velmenex.android.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getChildView(View itemView, int resId) {
        return (T) itemView.findViewById(resId);
    }

}
