/*
 * Shows a list of branch contacts, one row each with a name, masked phone numbers and an address,
 * and passes phone and map taps to a listener set by the owner. Rows come from addListFrom, which
 * adopts a list as it is, or from addListTo, which converts each to-branch entry with
 * SpeLineDetailRP.changeData and appends it, so both feed one list of FromBranchesBean.
 * onBindViewHolder fills each row from that list and wires its clicks to the onClickListener
 * field, which must be set before any tap because the handlers call it directly.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.SpeLineDetailRP;
import com.velmenex.android.utils.SpanUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 专线详情 联系方式、地址
 */

public class SpelineDetailNewAdapter extends RecyclerView.Adapter<SpelineDetailNewAdapter.MyHolder> {


    private Context mContext;
    /**
     * Starts as an empty list so addListTo can append before any addListFrom call; getItemCount
     * still treats a null list as zero rows.
     */
    private List<SpeLineDetailRP.FromBranchesBean> listData = new ArrayList<>();
    private boolean isFrom;

    public SpelineDetailNewAdapter(Context context, boolean isFrom) {
        this.mContext = context;
        this.isFrom = isFrom;
    }


    /**
     * Keeps the given list object itself rather than a copy, so a later addListTo appends into the
     * caller's list.
     */
    public void addListFrom(List<SpeLineDetailRP.FromBranchesBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addListTo(List<SpeLineDetailRP.ToBranchesBean> listData) {
        // Null or empty input adds nothing but still refreshes the view.
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                this.listData.add(SpeLineDetailRP.changeData(listData.get(i)));
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int i) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_speline_new_detail, parent, false);

        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        final SpeLineDetailRP.FromBranchesBean dataBean = listData.get(position);
        holder.tvUserName.setText(TextUtilWT.getStringEmpty(dataBean.getConnects()));
        // The phone numbers are shown through Tools.getStarPhone, while the click handlers below
        // pass the raw numbers from the bean.
        holder.tvUserPhone.setText(Tools.getStarPhone(dataBean.getCell()));
        holder.tvUserPhone2.setText(Tools.getStarPhone(dataBean.getTel()));
        // The second number is hidden when it equals the first; TextUtils.equals also counts two
        // nulls as equal, so a row with neither number hides it.
        holder.tvUserPhone2.setVisibility(TextUtils.equals(dataBean.getCell(), dataBean.getTel()) ? View.GONE : View.VISIBLE);
        holder.tvUserPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.callOut(dataBean.getCell());
            }
        });

        holder.tvUserPhone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.callOut(dataBean.getTel());
            }
        });
        // The plain address is shown when TextUtilWT.isEmpty reports both coordinate strings
        // empty; otherwise the text is styled through SpanUtils.changeTextNav, and tapping it
        // sends the row's coordinates and address to toMap.
        if (TextUtilWT.isEmpty(String.valueOf(dataBean.getLat())) && TextUtilWT.isEmpty(String.valueOf(dataBean.getLng()))) {
            holder.tvAddress.setText(dataBean.getAddress());
        } else {
            holder.tvAddress.setText(SpanUtils.changeTextNav(mContext, dataBean.getAddress()));
            holder.tvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.toMap(dataBean.getLat(), dataBean.getLng(), dataBean.getAddress());
                }
            });
        }
        // The divider shows under every row but the last: with 3 rows, positions 0 and 1 show it
        // and position 2 hides it.
        holder.v_line.setVisibility(position != listData.size() - 1 ? View.VISIBLE : View.GONE);

        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The call icon prefers the cell number and falls back to the landline only when
                // the cell is null or empty.
                onClickListener.callOut(TextUtils.isEmpty(dataBean.getCell()) ? dataBean.getTel() : dataBean.getCell());
            }
        });


    }

    private onClickListener onClickListener;

    public void setOnClickListener(SpelineDetailNewAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public interface onClickListener {

        void callOut(String phone);

        void toMap(double lat, double lng, String addredd);
    }


    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, otherwise its size.
        return listData != null && listData.size() > 0 ? listData.size() : 0;
    }


    static class MyHolder extends RecyclerView.ViewHolder {

        TextView tvUserName, tvUserPhone, tvUserPhone2, tvAddress;

        View v_line;
        ImageView iv_call;

        public MyHolder(View view) {
            super(view);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvUserPhone = (TextView) view.findViewById(R.id.tv_user_phone);
            tvUserPhone2 = (TextView) view.findViewById(R.id.tv_user_phone2);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            iv_call = (ImageView) view.findViewById(R.id.iv_call);
            v_line = view.findViewById(R.id.v_line);

        }
    }


    static class EmptyHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public EmptyHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_view);

        }
    }


}
