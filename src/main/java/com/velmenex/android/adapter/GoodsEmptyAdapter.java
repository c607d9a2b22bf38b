/*
 * Shows a growing list of goods, each row with its route, goods name and mode, and freight.
 * AddList appends each loaded batch and refreshes the whole list. Binding reads the list by
 * position and sets a row click that passes that row's goods to the listener from
 * setOnClickListener, if one is set.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Other goods offered when the goods a detail screen was opened for is gone: route, goods and freight.
 * A tap hands the goods to the listener, which grabs it.
 */
public class GoodsEmptyAdapter extends RecyclerView.Adapter<GoodsEmptyAdapter.MyHolder> {

    private Context context;
    /**
     * Starts empty and changes only through AddList; nothing in the class removes items.
     */
    private List<GoodsSource> goodsList = new ArrayList<>();
    private onClickListener onClickListener;

    public GoodsEmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_empty, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final GoodsSource goods = goodsList.get(position);
        // Null parts become empty, so 山东, null, 北京, 北京 shows "山东 → 北京北京".
        holder.tvRoute.setText(text(goods.getFrom_sheng()) + text(goods.getFrom_shi()) + " → "
                + text(goods.getTo_sheng()) + text(goods.getTo_shi()));
        holder.tvGoods.setText(text(goods.getGoods_name()) + " " + text(goods.getTrans_mode()));
        String rates = goods.getHuo_freight_rates();
        // Empty, "0" and "面议" all show 面议. Any other value gets 元 appended, so "800" shows "800元".
        if (TextUtils.isEmpty(rates) || "0".equals(rates) || "面议".equals(rates)) {
            holder.tvCharge.setText("面议");
        } else {
            holder.tvCharge.setText(rates + "元");
        }
        // The click is set again on every bind, so a reused row passes the goods it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the
                // taps.
                if (onClickListener != null) {
                    onClickListener.onClick(goods);
                }
            }
        });
    }

    /**
     * Turns null into an empty string so concatenation never prints "null".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Appends the goods of one load to the list shown.
     */
    public void AddList(List<GoodsSource> list) {
        // A null batch adds nothing, but the list is still refreshed.
        if (list != null) {
            goodsList.addAll(list);
        }
        // The whole list is refreshed, not only the appended range.
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView tvRoute;
        TextView tvGoods;
        TextView tvCharge;

        public MyHolder(View itemView) {
            super(itemView);
            tvRoute = itemView.findViewById(R.id.tv_item_goods_empty_route);
            tvGoods = itemView.findViewById(R.id.tv_item_goods_empty_goods);
            tvCharge = itemView.findViewById(R.id.tv_item_goods_empty_charge);
        }
    }

    public interface onClickListener {
        void onClick(GoodsSource source);
    }

    public void setOnClickListener(onClickListener listener) {
        onClickListener = listener;
    }
}
