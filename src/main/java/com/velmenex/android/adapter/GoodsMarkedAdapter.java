/*
 * Shows a list of GoodsSource subscription rows, each with a from–to area line and a red
 * unread-count badge, and reports a tapped row to the registered listener. addList swaps in the
 * caller's list and redraws every row. Until addList runs, getItemCount is 0, so no row is bound.
 * A tap hides the badge locally, then hands the row's line ID and the composed area text to
 * onClickListener, which must be set before any tap.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 订阅 adapter
 */
public class GoodsMarkedAdapter extends RecyclerView.Adapter<GoodsMarkedAdapter.MyHolder> {

    private Context context;
    /**
     * Null until addList runs. The adapter keeps the caller's list object itself, so later changes
     * to that list show only after a notify.
     */
    private ArrayList<GoodsSource> goodsMarkedArrayList;
    private onClickListener onClickListener;

    public GoodsMarkedAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_marked, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        String fromAreaStr = StringUtils.getAreaStr(goodsMarkedArrayList.get(position).getFromRegion());
        String toAreaStr = StringUtils.getAreaStr(goodsMarkedArrayList.get(position).getToRegion());
        String finalStrArea;
        // A missing origin becomes empty, while a missing destination just drops the tail: from
        // "A" and to "" give "A — ", and from null and to "B" give " — B".
        if (fromAreaStr == null||fromAreaStr.equals("")){
            fromAreaStr="";
        }
        if (toAreaStr == null||toAreaStr.equals("")){
            finalStrArea=fromAreaStr+" — ";
        }else {
            finalStrArea=fromAreaStr+" — "+toAreaStr;
        }
        holder.tvArea.setText(finalStrArea);

        final String number=goodsMarkedArrayList.get(position).getNum();

        // num must parse as an int or parseInt throws. "150" shows "99+", "7" shows "7", and "0"
        // hides the badge but keeps its space, since INVISIBLE still takes up room in the layout.
        if (Integer.parseInt(number)>0){
            holder.tvNews.setVisibility(View.VISIBLE);
            if (Integer.parseInt(number)>99){
                holder.tvNews.setText("99+");
            }else {
                holder.tvNews.setText(number);
            }

        }else {
            holder.tvNews.setVisibility(View.INVISIBLE);
            holder.tvNews.setText(number);
        }

        // Each bind attaches a new listener that captures this position, number and area text, so
        // a recycled row reports the values of its latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后将红点隐藏
                holder.tvNews.setVisibility(View.INVISIBLE);
                holder.tvNews.setText(number);
                onClickListener.onClick(goodsMarkedArrayList.get(position).getChelineID(),finalStrArea);
            }
        });
    }




    @Override
    public int getItemCount() {
        return goodsMarkedArrayList == null ? 0 : goodsMarkedArrayList.size();
    }

    public void addList(ArrayList<GoodsSource> arrayList) {
        this.goodsMarkedArrayList = arrayList;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvArea;
        TextView tvNews;

        public MyHolder(View itemView) {
            super(itemView);
            tvArea = itemView.findViewById(R.id.tv_item_goods_marked_area);
            tvNews = itemView.findViewById(R.id.tv_item_goods_marked_news);
        }
    }

    public interface onClickListener{
        void onClick(String cheLineID,String area);
    }
    public void setOnClickListener(onClickListener listener){
        onClickListener=listener;
    }
}
