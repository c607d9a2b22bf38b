/*
 * Lists number strings as tappable rows and reports the tapped position to an optional listener. A
 * divider is hidden on the last row only. The list comes in through the constructor and is kept by
 * reference.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

import java.util.List;

/**
 * 类描述：号码模糊搜索adapter
 */
public class NumberSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<String> dataList;

    public NumberSearchAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // Calls size directly, so the list passed to the constructor must not be null.
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_search_number, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        String number = dataList.get(position);
        itemHolder.tvAccount.setText(number);

        // With no listener set, taps on the number do nothing.
        itemHolder.tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });

        // Both branches set the divider because holders are recycled. With 3 items, positions 0
        // and 1 show the line and position 2 hides it.
        if (position == dataList.size() - 1) {
            itemHolder.vLine.setVisibility(View.GONE);
        } else {
            itemHolder.vLine.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View vLine;
        TextView tvAccount;

        public ViewHolder(View itemView) {
            super(itemView);
            vLine = itemView.findViewById(R.id.v_line);
            tvAccount = (TextView) itemView.findViewById(R.id.tv_number);

        }
    }

    /**
     * Optional, and it may stay null.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
