/*
 * Lists the getcName of each GoqCompany as a clickable text view and reports the tapped index and
 * item to an optional OnItemClickListener. The list starts null and is supplied by setList, which
 * does not notify the RecyclerView.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoqCompany;

import java.util.List;

public class SelectGodNameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GoqCompany> list;
    private Context context;
    private SelectGodNameAdapter.OnItemClickListener onItemClickListener;


    public SelectGodNameAdapter(Context context) {

        this.context = context;
    }

    public void setList(List<GoqCompany> list) {
        // Keeps the given reference; the caller must notify the adapter after this.
        this.list = list;
    }

    /**
     * 点击之后传入的接口
     * @param onItemClickListener
     */
    public void setOnItemClickListener(SelectGodNameAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SelectGodNameAdapter.GpqNameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_select_area, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectGodNameAdapter.GpqNameViewHolder gpqNameViewHolder = (SelectGodNameAdapter.GpqNameViewHolder) holder;
        // Uses the position passed to this bind, which the click handler below also captures.
        gpqNameViewHolder.tvGoodName.setText(list.get(position).getcName());

        gpqNameViewHolder.tvGoodName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is registered.
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(position,list.get(position));
                }
            }
        });

    }

    class GpqNameViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodName;

        public GpqNameViewHolder(View itemView) {
            super(itemView);
            tvGoodName = itemView.findViewById(R.id.btn_item_area);
        }
    }

    @Override
    public int getItemCount() {
        // Until setList supplies a list the adapter reports no rows, so the bind never runs
        // against a null list.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public interface OnItemClickListener {
        /**
         * 传入接口
         * @param index
         * @param gpqName
         */
        void onItemClick(int index, GoqCompany gpqName);
    }
}
