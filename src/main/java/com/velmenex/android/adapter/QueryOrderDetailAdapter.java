/*
 * Shows LogisInfo entries as rows of time and status text, with the first row drawn in the
 * highlight color and the rest in gray. setList stores the caller's list by reference, and
 * getItemCount treats a null list as empty.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.LogisInfo;

import java.util.List;

/**
 * 查询订单详情adapter
 */
public class QueryOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<LogisInfo> list;

    public QueryOrderDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the adapter, so the caller must refresh after setting the list.
     */
    public void setList(List<LogisInfo> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_query_order_detail, parent, false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemView itemView = (ItemView) holder;
        //第一个item的时间和内容使用突出颜色
        if (position == 0) {
            itemView.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_title_bg));
            itemView.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_title_bg));
        } else {
            itemView.tvTime.setTextColor(ContextCompat.getColor(context, R.color.color_gray_999));
            itemView.tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_gray_999));
        }
        String adTime = list.get(position).getTime();
        // An empty time or status is shown as blank, so a recycled view does not keep its old text.
        if (!TextUtils.isEmpty(adTime))
            itemView.tvTime.setText(adTime);
        else
            itemView.tvTime.setText("");
        // The status string is what the content view shows.
        String adContent = list.get(position).getStatus();
        if (!TextUtils.isEmpty(adContent))
            itemView.tvContent.setText(adContent);
        else
            itemView.tvContent.setText("");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setList.
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Caches the time and content views once per inflated row.
     */
    class ItemView extends RecyclerView.ViewHolder {

        private TextView tvTime, tvContent;

        public ItemView(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
