/*
 * Shows a list of car-source records as rows with a route, a price, an optional note and a
 * shortened update time, and adds a checkbox mode for batch selection. setCarSources supplies the
 * list and setVisible switches the mode; each one redraws every row. Outside selection mode, a row
 * tap passes the record to the click listener. In selection mode, a row tap only reattaches the
 * checkbox listener. Checkbox changes keep checkedData and checkPositionList in step. Any bind
 * made while selection mode is off posts a task that empties both lists.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarSourceNewRecyclerAdapter extends RecyclerView.Adapter<CarSourceNewRecyclerAdapter.MyViewHolder> {

    /**
     * Only setCarSources assigns this list, and getItemCount reads it, so the list must be
     * supplied before the RecyclerView asks for the item count.
     */
    private ArrayList<CarSource> mCarSources;
    private Context context;
    // 控制批量处理一系列动作时候的View的状态，默认为不可见
    private boolean isVisible;

    /**
     * onClick calls this without a null check, so it must be set before any row is tapped outside
     * selection mode.
     */
    private onClickListener onClickListener;

    /**
     * The Handler is created on the looper of the constructing thread. Posting to it runs checkbox
     * visibility changes after the current bind has returned.
     */
    private Handler mHandler;

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Rebinding every row makes each one go through the visibility branch in onBindViewHolder
     * again.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvArea;
        TextView tvPrice;
        LinearLayout llBeizhu;
        TextView tvDetail;
        TextView tvTimeNo;
        TextView tvTime;
        CheckBox checkBox;

        MyViewHolder(View itemView) {
            super(itemView);
            tvArea = itemView.findViewById(R.id.tv_car_source_manager_area);
            tvPrice = itemView.findViewById(R.id.tv_car_source_manager_price);
            llBeizhu = itemView.findViewById(R.id.ll_beizhu);
            tvDetail = itemView.findViewById(R.id.tv_car_source_manager_detail);
            tvTimeNo = itemView.findViewById(R.id.tv_car_source_manager_time_no);
            tvTime = itemView.findViewById(R.id.tv_car_source_manager_time);
            checkBox = itemView.findViewById(R.id.checkbox);

        }

    }

    /**
     * Holds the selected records in the order they were checked. Each entry pairs with the
     * same-index Integer in checkPositionList.
     */
    private ArrayList<CarSource> checkedData;
    private List<Integer> checkPositionList;

    /**
     * Returns the adapter's own list, not a copy, so the caller sees later additions and the
     * clearing done when selection mode ends.
     */
    public ArrayList<CarSource> getCheckedData() {
        return checkedData;
    }

    public CarSourceNewRecyclerAdapter(Context context) {
        this.context = context;
        mHandler = new Handler();
        checkedData = new ArrayList<>();
        checkPositionList = new ArrayList<>();
    }

    @NonNull
    @Override
    public CarSourceNewRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_adapter_carsource_new,parent,false);
        return new CarSourceNewRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CarSourceNewRecyclerAdapter.MyViewHolder holder, final int position) {
        final CarSource carSource = mCarSources.get(position);

        // 车源路线
        String names = "";
        // Builds the route text: from "A" and to "B" give "A — B"; only a destination gives " —
        // B"; only an origin gives "A".
        String fromAreaStr = StringUtils.getAreaStr(carSource.getFromregion());
        String toAreaStr = StringUtils.getAreaStr(carSource.getToregion());
        if (fromAreaStr!=null&&!fromAreaStr.equals("")) {
            names = names + fromAreaStr;
        }
        if (toAreaStr!=null&&!toAreaStr.equals("")) {
            names = names + " — " + toAreaStr;
        }
        holder.tvArea.setText(names);
        // 运价
        if (carSource.getPrize().equals("0")) {
            holder.tvPrice.setText("运价面议");
        } else {
            holder.tvPrice.setText(carSource.getPrize());
        }
        String beizhu = carSource.getShuoming();
        String dateTime = carSource.getUpdatetime();
        // Keeps the text after the first '-' and before the last ':', so "yyyy-MM-dd HH:mm:ss"
        // becomes "MM-dd HH:mm". A value without ':' gives an end index of -1, and substring
        // throws.
        String dateTime_cut = dateTime.substring(dateTime.indexOf("-") + 1, dateTime.lastIndexOf(":"));
        // There are two time views: tvTimeNo is used when the note is empty, and tvTime sits
        // beside the visible note otherwise.
        if (beizhu.equals("")) {
            holder.llBeizhu.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvTimeNo.setVisibility(View.VISIBLE);
            holder.tvTimeNo.setText(dateTime_cut);
        } else {
            holder.llBeizhu.setVisibility(View.VISIBLE);
            holder.tvTimeNo.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvDetail.setText(carSource.getShuoming());
            holder.tvTime.setText(dateTime_cut);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVisible) {
                    onChecked(holder,position);
                    return;
                } else {
                    onClickListener.onClick(carSource);
                }
            }
        });
        // The tag is boxed so that the listener's contains(tag) checks compare Integer to Integer
        // against checkPositionList.
        holder.checkBox.setTag(new Integer(position));

        /**
         * 解决在拖动状态下点击选择条目的时候，会出现选择之后，拖动到屏幕之外的时候，条目会被选中
         */
        if (checkPositionList != null) {
            // Holders are recycled, so the checked state is rebuilt from the saved positions
            // instead of whatever the previous row left.
            holder.checkBox.setChecked(checkPositionList.contains(new Integer(position)));
        } else {
            holder.checkBox.setChecked(false);
        }

        // The posted task runs after binding. When not in selection mode, it empties both
        // selection lists every time any row is bound.
        if (isVisible){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
            });
        }else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkedData.clear();
                    checkPositionList.clear();
                    holder.checkBox.setVisibility(View.GONE);
                }
            });
        }

        // The listener for this bind is installed after setChecked above, so restoring the state
        // is not recorded again by this listener.
        onChecked(holder,position);
    }

    /**
     * The listener captures the bind-time position. Checking adds the record and position unless
     * the tag is already listed; unchecking removes both if the tag is present. This keeps
     * duplicates out of the lists.
     */
    private void onChecked(final CarSourceNewRecyclerAdapter.MyViewHolder holder, final int position) {
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CarSource carSource = null;
                // The range check covers a list that was replaced or shortened after this row was
                // bound.
                if (position < mCarSources.size()) {
                    carSource = mCarSources.get(position);
                }
                if (null != carSource) {
                    if (isChecked) {
                        // 选中添加
                        if (!checkPositionList.contains(holder.checkBox.getTag())) {
                            checkedData.add(carSource);
                            checkPositionList.add(new Integer(position));
                        }
                    } else {
                        if (checkPositionList.contains(holder.checkBox.getTag())) {
                            checkedData.remove(carSource);
                            // Boxing the position picks List.remove(Object), which removes the
                            // value. List.remove(int) would remove by index.
                            checkPositionList.remove(new Integer(position));
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setCarSources(ArrayList<CarSource> carSources) {
        this.mCarSources = carSources;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCarSources.size();
    }

    public interface onClickListener {
        void onClick(CarSource carSource);
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


}
