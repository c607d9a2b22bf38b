/*
 * Lists Baidu map POI search results, one row per PoiInfo showing its city and name. A tapped
 * row's PoiInfo goes to the setOnclickItem callback. The list is stored as given and must not be
 * null.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velmenex.android.R;

import java.util.List;

public class LinearRecyclerViewAdapter extends RecyclerView.Adapter<LinearRecyclerViewAdapter.LineraViewHolder> {
    private Context context;
    private List<PoiInfo> list;

    public LinearRecyclerViewAdapter(Context context, List<PoiInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // No null check here, so the list passed to the constructor must be non-null.
        return list.size();
    }

    @Override
    public LineraViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the layout_* attributes on the item root are not applied
        // during inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_baidu_poisearch, null, false);
        return new LineraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LineraViewHolder holder, int i) {
        holder.tvAddress.setText(list.get(i).city);
        holder.tvDetail.setText(list.get(i).name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so a row that has moved since
                // binding still reports the item now under it.
                int pos = holder.getLayoutPosition();
                if (onclickItem != null) {
                    onclickItem.onItemClick(list.get(pos));
                }

            }
        });
    }

    class LineraViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress;
        TextView tvDetail;

        public LineraViewHolder(View view) {
            super(view);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        }
    }


    public interface setOnclickItem {
        public void onItemClick(PoiInfo poiInfo);
    }

    /**
     * Public, so it can be assigned either directly or through the setter.
     */
    public setOnclickItem onclickItem;

    public void setOnclickItem(setOnclickItem onclickItem) {
        this.onclickItem = onclickItem;
    }


}
