/*
 * Keeps a count of repeated weight-and-price input rows that addView and deleteView move between
 * one and three, notifying the list of each single insert or removal. The rows are inflated but
 * not filled in when bound.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

public class TransportConstAdapter extends RecyclerView.Adapter<TransportConstAdapter.TcViewholder>{
    private Context context;
    /**
     * Number of rows shown; starts at 1 and stays within 1 to 3.
     */
    private int pos = 1;

    public TransportConstAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TcViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TcViewholder(LayoutInflater.from(context).inflate(R.layout.item_add_and_delete_layout, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(TcViewholder tcViewholder, int i) {

    }

    @Override
    public int getItemCount() {
        return pos;
    }

    class  TcViewholder extends RecyclerView.ViewHolder{
        EditText etWeight;
        EditText etPrice;
        TextView tvWeight;
        TextView tvPrice;
        public TcViewholder(View itemView) {
            super(itemView);
            etWeight = itemView.findViewById(R.id.et_weight);
            etPrice = itemView.findViewById(R.id.et_price);
            tvWeight = itemView.findViewById(R.id.tv_weight);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    public void addView() {

        // Inserts at the old count, then increments: from 1 it inserts index 1, from 2 it inserts
        // index 2, and at 3 nothing happens.
        if (pos > 2) {
            return;
        }
        notifyItemInserted(pos);
        pos++;
    }

    public void deleteView() {

        // Decrements first so the removed index is the new count: from 3 it removes index 2, and
        // at 1 nothing happens.
        if (pos < 2) {
            return;
        }
        pos--;
        notifyItemRemoved(pos);
    }

    public String[] getCurrentLightInfo() {

        return null;
    }
}
