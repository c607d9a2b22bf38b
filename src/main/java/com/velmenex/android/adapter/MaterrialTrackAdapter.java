/*
 * Lists waybill track steps as plain TextViews, one step per row showing time and status. The list
 * is private and final, and no method here adds to it. The count therefore stays 0, and
 * onBindViewHolder is never called.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.bean.LogisInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The track of a waybill, one row per step (time and status). Its screen hands it no steps, so it
 * shows none.
 */
public class MaterrialTrackAdapter extends RecyclerView.Adapter<MaterrialTrackAdapter.Holder> {

    private final Context context;
    private final List<LogisInfo> list = new ArrayList<>();

    public MaterrialTrackAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are plain TextViews built in code, with no layout file, layout params or style.
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A step with time "t" and status "s" shows "t  s". A null part prints as "null" through
        // string concatenation.
        LogisInfo info = list.get(position);
        ((TextView) holder.itemView).setText(info.getTime() + "  " + info.getStatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
