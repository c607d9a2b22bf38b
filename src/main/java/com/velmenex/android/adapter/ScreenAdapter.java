/*
 * Draws a list of text buttons from a string array with one highlighted as selected, starting with
 * position 0. cacheView remembers the TextView currently drawn highlighted so a click can restyle
 * the old and new views directly without notifying the adapter, while selectedPosition keeps the
 * choice for later binds. Each click then reports its position to OnItemClickListener, and
 * clearData removes the highlight from the cached view.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

public class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenHolder> {

    private Context context;
    private String[] list;
    /**
     * Points to the highlighted view, or null once that view has been rebound to another position.
     */
    private TextView cacheView;
    /**
     * Defaults to 0, so the first item shows as selected before any click.
     */
    private int selectedPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener onItemClickListener;

    public ScreenAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ScreenAdapter.ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScreenHolder(LayoutInflater.from(context).inflate(R.layout.item_screen_car, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScreenAdapter.ScreenHolder holder, final int position) {
        // The selected position is drawn highlighted when it is bound and becomes cacheView.
        if(position == selectedPosition){
            holder.tvSreen.setBackgroundResource(R.drawable.shape_rect_blue);
            holder.tvSreen.setTextColor(ContextCompat.getColor(context,R.color.white));
            cacheView = holder.tvSreen;
        } else {
            holder.tvSreen.setBackgroundResource(R.drawable.shape_area_button);
            holder.tvSreen.setTextColor(ContextCompat.getColor(context,R.color.black333));
            // A recycled holder that used to show the selection must stop being cacheView, or the
            // next click would restyle a view now showing a different item.
            if (cacheView == holder.tvSreen) {
                cacheView = null;
            }
        }
        holder.tvSreen.setText(list[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with item 0 highlighted, clicking item 2 restyles item 0's view as
                // normal, highlights item 2 and sets selectedPosition to 2 before calling the
                // listener.
                if (cacheView != null) {
                    cacheView.setTextColor(ContextCompat.getColor(context,R.color.black333));
                    cacheView.setBackgroundResource(R.drawable.shape_area_button);
                }
                cacheView = holder.tvSreen;
                selectedPosition = position;
                holder.tvSreen.setTextColor(ContextCompat.getColor(context,R.color.white));
                holder.tvSreen.setBackgroundResource(R.drawable.shape_rect_blue);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    class ScreenHolder extends RecyclerView.ViewHolder {

        TextView tvSreen;

        public ScreenHolder(View itemView) {
            super(itemView);
            tvSreen = itemView.findViewById(R.id.tv_item_screen);
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Only restyles the cached view; selectedPosition and cacheView are kept, so a later bind of
     * that position highlights it again.
     */
    public void clearData() {
        if (cacheView != null) {
            cacheView.setTextColor(ContextCompat.getColor(context,R.color.black333));
            cacheView.setBackgroundResource(R.drawable.shape_area_button);
        }
    }
}
