/*
 * Extends the selector with a short list ending in a trigger row and a longer list that replaces
 * it when that row is tapped. The trigger row is a SelectableItem of type 1, which getItemViewType
 * turns into the item_rv_selector_more layout and onBindViewHolder fills with the trigger text.
 * switchData swaps mData and rebuilds each row's select flag from mSelected by name, so picks
 * carry over between the lists.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmenex.android.R;

import java.util.ArrayList;
import java.util.List;

public class RVSelectorMoreAdapter extends RVSelectorAdapter{

    private List<SelectableItem> mDataLess;// 精简的数据集
    private List<SelectableItem> mDataMore; // 更多的数据集
    private String mTrigger; // 切换数据源的标记

    public RVSelectorMoreAdapter(Context context, String[] dataLess, String[] dataMore) {
        this(context, dataLess, dataMore, "更多");
    }

    public RVSelectorMoreAdapter(Context context, String[] dataLess, String[] dataMore, String trigger) {
        super(context, dataLess);
        // Same list object as mData, so the trigger row added below belongs to the short list; the
        // long list gets no trigger row.
        mDataLess = mData;
        mDataMore = new ArrayList<>();
        for (String item : dataMore) {
            mDataMore.add(new SelectableItem(item));
        }

        mTrigger = trigger;
        mData.add(new SelectableItem(mTrigger, 1));
    }

    @NonNull
    @Override
    public MoreSelectorVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == 0 ? R.layout.item_rv_selector : R.layout.item_rv_selector_more;
        View itemView = LayoutInflater.from(mContext).inflate( layoutId, parent, false);
        return new MoreSelectorVH(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectorVH holder, int position) {
        // Type 1 holders are bound only with the trigger text; no checkbox state is set.
        if (holder.getItemViewType() == 0) {
            super.onBindViewHolder(holder, position);
        } else {
            MoreSelectorVH moreSelectorVH = (MoreSelectorVH) holder;
            moreSelectorVH.tvItemMore.setText( mTrigger );
        }
    }

    public class MoreSelectorVH extends SelectorVH {

        final TextView tvItemMore;

        public MoreSelectorVH(View itemView) {
            // The parent constructor wires the checkbox only if the layout has cb_item; here the
            // click handler is wired only if tv_item_more exists.
            super(itemView);
            tvItemMore = itemView.findViewById(R.id.tv_item_more);

            if (tvItemMore == null) {
                return;
            }

            tvItemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchData( true );
                }
            });
        }
    }

    public void switchData(boolean more) {

        // Counters are rebuilt from scratch by the loop below, while mSelected itself is kept.
        mLastSelectedIndex = -1;
        mSelectedNum = 0;

        mData = more ? mDataMore : mDataLess;

        // Example: with mSelected [A, C] and list [B, C], B fails both compares and is cleared, C
        // fails against A then matches, giving count 1 and index 1; with mSelected empty the inner
        // loop never runs and flags stay as they were.
        for (int i = 0; i < mData.size(); ++i) {
            SelectableItem item = mData.get(i);
            for (SelectableItem selected : mSelected) {
                if (selected.equals(item)) {
                    item.select = true;
                    mLastSelectedIndex = i;
                    mSelectedNum++;
                    break;
                } else {
                    item.select = false;
                }
            }
        }

        notifyDataSetChanged();

    }
}
