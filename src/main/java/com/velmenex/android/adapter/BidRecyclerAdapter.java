/*
 * Shows the user's bids, one row per Bidding, with origin, destination, bid amount, time and a
 * start/pause checkbox. Taps on delete, edit and the checkbox are passed out by row position to
 * three listeners. The adapter never changes the list itself, so callers update it and then
 * redraw.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.Bidding;
import com.velmenex.android.utils.AreaUtils;

import java.util.ArrayList;

/**
 * 我的竞价adapter
 */
public class BidRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private ArrayList<Bidding> biddings;
    /**
     * The three listeners are called directly on tap, so each must be set before rows are shown.
     */
    private OnDeleteClickListener onDeleteClickListener;
    private OnEditClickListener onEditClickListener;
    private OnStartCheckedChangeListener onStartCheckedChangeListener;

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener){
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnStartCheckedChangeListener(OnStartCheckedChangeListener onStartCheckedChangeListener){
        this.onStartCheckedChangeListener = onStartCheckedChangeListener;
    }

    /**
     * Only swaps the list reference; callers must call notifyDataSetChanged or a similar method
     * for the rows to change.
     */
    public void setBiddings(ArrayList<Bidding> biddings) {
        this.biddings = biddings;
    }
    public BidRecyclerAdapter(ArrayList<Bidding> biddings, Context context){
        this.biddings = biddings;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return biddings.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BidHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_bid,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click handlers below capture this bind-time position, and that is the index the
        // listeners receive.
        final BidHolder bidHolder = (BidHolder)holder;
        Bidding bidding = biddings.get(position);
        // The same formatter fills both views: true fills the from view and false the to view,
        // with parts joined by a single space.
        bidHolder.tvFrom.setText(AreaUtils.formatAreaSpace(bidding, " ",true));
        bidHolder.tvTo.setText(AreaUtils.formatAreaSpace(bidding, " ",false));
        // For example, a px of 50 shows as 竞价50物流币.
        bidHolder.tvBidPx.setText("竞价"+bidding.getPx()+"物流币");
        bidHolder.tvTime.setText(bidding.getTime());

        // States 0, 2 and 5 show a checked box labelled 开始竞价; states 1, 3 and 4 show an unchecked
        // box labelled 暂停竞价. Any other state leaves the checkbox as the recycled row last had it.
        switch (bidding.getState()){
            case 0:
                //开始竞价
                bidHolder.cbStartBid.setChecked(true);
                bidHolder.cbStartBid.setText("开始竞价");
                break;
            case 1:
                //暂停竞价
                bidHolder.cbStartBid.setChecked(false);
                bidHolder.cbStartBid.setText("暂停竞价");
                break;
            case 2:
                //开始竞价
                bidHolder.cbStartBid.setChecked(true);
                bidHolder.cbStartBid.setText("开始竞价");
                break;
            case 3:
                //暂停竞价
                bidHolder.cbStartBid.setChecked(false);
                bidHolder.cbStartBid.setText("暂停竞价");
                break;
            case 4:
                //暂停竞价
                bidHolder.cbStartBid.setChecked(false);
                bidHolder.cbStartBid.setText("暂停竞价");
                break;
            case 5:
                //开始竞价
                bidHolder.cbStartBid.setChecked(true);
                bidHolder.cbStartBid.setText("开始竞价");
                break;
        }

        bidHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClickListener.onDelete(position);
            }
        });

        bidHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClickListener.onEdit(position);
            }
        });

        // A click listener runs after the CheckBox has already toggled itself, so isChecked() here
        // returns the new state, and that is what the listener receives.
        bidHolder.cbStartBid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartCheckedChangeListener.onCheckedChange(position,bidHolder.cbStartBid.isChecked());
                // The label is then matched to the new state, using the same pairing as binding;
                // setChecked only repeats the state already set.
                if(bidHolder.cbStartBid.isChecked()){
                    bidHolder.cbStartBid.setText("开始竞价");
                    bidHolder.cbStartBid.setChecked(true);
                }else{
                    bidHolder.cbStartBid.setText("暂停竞价");
                    bidHolder.cbStartBid.setChecked(false);
                }
            }
        });

    }


    class BidHolder extends RecyclerView.ViewHolder{

        TextView tvFrom;
        TextView tvTo;
        TextView tvBidPx;
        TextView tvTime;
        TextView tvDelete;
        TextView tvEdit;
        CheckBox cbStartBid;

        public BidHolder(View itemView) {
            super(itemView);
            tvFrom = itemView.findViewById(R.id.tv_item_bid_from);
            tvTo = itemView.findViewById(R.id.tv_item_bid_to);
            tvBidPx = itemView.findViewById(R.id.tv_item_bid_px);
            tvTime = itemView.findViewById(R.id.tv_item_bid_time);
            tvDelete = itemView.findViewById(R.id.tv_item_bid_delete);
            tvEdit = itemView.findViewById(R.id.tv_item_bid_edit);
            cbStartBid = itemView.findViewById(R.id.cb_item_bid_start);
        }
    }

    public interface OnDeleteClickListener{
        void onDelete(int position);
    }

    public interface OnEditClickListener{
        void onEdit(int position);
    }

    public interface OnStartCheckedChangeListener{
        void onCheckedChange(int position, boolean isChecked);
    }

}
