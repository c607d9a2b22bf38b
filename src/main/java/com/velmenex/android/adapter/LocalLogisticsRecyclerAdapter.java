/*
 * Shows same-city vehicle price rows, each with an optional checkbox for multi-selection.
 * Selection is kept in two parallel lists, the chosen price objects and their row positions, and a
 * per-row checkbox listener keeps them in step. setVisible switches selection mode, and while the
 * mode is off every bind empties both lists. Price fields are strings, and some are formatted into
 * the negotiable label 面议 when their value is "0".
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.SameCityCarSourcePrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城车辆价格展示
 */
public class LocalLogisticsRecyclerAdapter extends RecyclerView.Adapter<LocalLogisticsRecyclerAdapter.MyViewHolder> {
    private List<SameCityCarSourcePrice> list;
    private LayoutInflater mInflater;
    /**
     * Selection mode flag; setting it does not refresh, so the caller has to notify the adapter
     * afterwards.
     */
    private boolean isVisible;    //是否显示
    private ArrayList<SameCityCarSourcePrice> checkedData;    //选中的数据
    private List<Integer> checkPositionList;    //选中条目对应的索引

    //条目点击事件
    private OnItemClickListener mOnItemClickListener;

    /**
     * Both selection lists start empty.
     */
    public LocalLogisticsRecyclerAdapter(Context mContext, List<SameCityCarSourcePrice> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(mContext);
        checkPositionList = new ArrayList<>();
        checkedData = new ArrayList<>();
        checkPositionList = new ArrayList<>();
        checkedData = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public List<SameCityCarSourcePrice> getmCars() {
        return list;
    }

    /**
     * Replaces the rows without notifying or clearing selection, so stored positions keep pointing
     * at old indexes until clear is called.
     */
    public void setCars(List<SameCityCarSourcePrice> values) {
        this.list = values;
    }

    /**
     * Returns the live list, so the caller sees later changes and can change the selection itself.
     */
    public ArrayList<SameCityCarSourcePrice> getCheckedData() {
        return checkedData;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_adapter_local_logistics, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        //如果状态是显示则设置CheckBox可见
        if (isVisible) {
            holder.cheCarSelect.setVisibility(View.VISIBLE);
        } else {
            holder.cheCarSelect.setVisibility(View.GONE);
            // With selection hidden, binding any row empties both lists, so leaving selection mode
            // and rebinding drops every choice.
            checkedData.clear();
            checkPositionList.clear();
        }

        //绑定Position，解决复用
        holder.cheCarSelect.setTag(new Integer(position));

        //判断Checkbox状态
        onChecked(holder, position);
        // The listener is attached before setChecked, so restoring a recycled row's state may fire
        // it for this position. Because the position is already present or absent accordingly,
        // neither list changes.
        if (checkPositionList != null) {
            holder.cheCarSelect.setChecked(checkPositionList.contains(new Integer(position)));
        } else {
            holder.cheCarSelect.setChecked(false);
        }

        //同城车辆类型
        holder.tvCarNumber.setText(list.get(position).getCarNum());
        holder.tvTable1.setText(list.get(position).getCarType());
        holder.tvTable2.setText(list.get(position).getCshi());

        // For example, start price "5" and start distance "3" give "5元/公里(含3公里)".
        holder.tvTable3.setText(list.get(position).getStartPrice() + "元/公里(含" + list.get(position).getStartDistance() + "公里)");
        holder.tvTable4.setText(list.get(position).getOverPrice() + "元/公里");

        // Only the exact text "0" selects the negotiable label; a value such as "0.0" is shown as
        // a price.
        if (list.get(position).getNightPrice().equals("0")) {
            holder.tvTable5.setText("面议");
        } else {
            holder.tvTable5.setText(list.get(position).getNightPrice() + "元/次" + "(23点至次日6点)");
        }

        if (list.get(position).getFreewaitDuration().equals("0")){
            holder.tvTable6.setText("面议");
        }else {
            holder.tvTable6.setText(list.get(position).getFreewaitDuration() + "分钟");
        }


        // Either waiting value equal to "0" gives the negotiable label; otherwise price 10 and
        // duration 30 give "10元/30分钟".
        if (list.get(position).getOverFreewaitPrice().equals("0") || list.get(position).getOverFreewaitDuration().equals("0")) {
            holder.tvTable7.setText("面议");
        } else {
            holder.tvTable7.setText(list.get(position).getOverFreewaitPrice() + "元/" + list.get(position).getOverFreewaitDuration() + "分钟");
        }

    }

    /**
     * Installs the checkbox listener for this bind. It checks membership against the checkbox tag,
     * which equals this position, so each position is added once.
     */
    private void onChecked(final MyViewHolder holder, final int position) {
        holder.cheCarSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SameCityCarSourcePrice carSource = list.get(position);
                if (isChecked) {
                    if (!checkPositionList.contains(holder.cheCarSelect.getTag())) {
                        checkedData.add(carSource);  //保存checkbox选中的数据
                        checkPositionList.add(new Integer(position));
                    }
                } else if (checkPositionList.contains(holder.cheCarSelect.getTag())) {
                    checkedData.remove(carSource);  //取消勾选的时候移除掉未勾选的数据
                    // Passing an Integer object selects List.remove(Object), which removes the
                    // value; an int argument would remove the element at that index instead.
                    checkPositionList.remove(new Integer(position));
                }
            }
        });
        // The row click listener is attached only if a listener was set before this bind; setting
        // one later affects only rows bound afterwards.
        if (mOnItemClickListener != null) {
            holder.llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than using the one captured at bind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //清空数据
    public void clear() {
        checkedData.clear();
        checkPositionList.clear();
    }

    //ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox cheCarSelect;
        LinearLayout llEdit;
        TextView tvCarNumber;
        TextView tvTable1;
        TextView tvTable2;
        TextView tvTable3;
        TextView tvTable4;
        TextView tvTable5;
        TextView tvTable6;
        TextView tvTable7;

        MyViewHolder(View itemView) {
            super(itemView);
            tvCarNumber = (TextView) itemView.findViewById(R.id.tv_car_number);
            tvTable1 = (TextView) itemView.findViewById(R.id.grade11);
            tvTable2 = (TextView) itemView.findViewById(R.id.grade22);
            tvTable3 = (TextView) itemView.findViewById(R.id.grade33);
            tvTable4 = (TextView) itemView.findViewById(R.id.grade44);
            tvTable5 = (TextView) itemView.findViewById(R.id.grade55);
            tvTable6 = (TextView) itemView.findViewById(R.id.grade66);
            tvTable7 = (TextView) itemView.findViewById(R.id.grade77);
            cheCarSelect = (CheckBox) itemView.findViewById(R.id.che_adapter_checkbox);
            llEdit = (LinearLayout) itemView.findViewById(R.id.ll_edit);

        }
    }

    /**
     * 条目点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
