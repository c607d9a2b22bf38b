/*
 * Fills a RecyclerView with one row per Car, showing its getChehao, getNewchexing, length and load
 * text, audit and vip badges, and a CheckBox styled as a select button. Single selection is driven
 * from outside through checkedPosition. A bind paints the button filled for that position and
 * outlined for the rest. A button click paints only its own row, records the position in
 * checkPositionList and forwards the click to the registered OnItemClickListener. setCars and
 * setCheckedPosition do not notify the RecyclerView, so callers refresh it themselves.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.Car;
import com.velmenex.android.biz.AreaImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主车辆列表adapter
 *
 */
public class SelectCarAdapter extends RecyclerView.Adapter<SelectCarAdapter.MyViewHolder> {

    /**
     * Used to resolve the drawables and colors for the select button.
     */
    private Context mContext;
    /**
     * Backing list; getItemCount and every bind read it directly, so it must not be null.
     */
    private ArrayList<Car> mCars;
    private LayoutInflater mInflater;
    /**
     * Position of the selected row, with -1 meaning none; while it is -1, onBindViewHolder leaves
     * the select button's look as the recycled view last had it.
     */
    private int checkedPosition = -1;
    // 保存 多选选中的item position
    private List<Integer> checkPositionList;
    // 保存数据
    private ArrayList<Car> checkedData;

    /**
     * Receives select-button and row clicks; the select-button click calls it without a null
     * check, so it must be set before any row can be clicked.
     */
    private OnItemClickListener mOnItemClickListener;

    private boolean isVisible;

    private Handler mHandler;

    private AreaImpl areaImpl;


    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the passed list itself, so later changes to it show on the next refresh.
     */
    public SelectCarAdapter(Context context, ArrayList<Car> cars) {
        this.mContext = context;
        this.mCars = cars;
        this.mInflater = LayoutInflater.from(context);
        checkPositionList = new ArrayList<>();
        checkedData = new ArrayList<>();
        mHandler = new Handler();
        areaImpl = new AreaImpl();
        checkPositionList = new ArrayList<>();
        checkedData = new ArrayList<>();
    }

    public ArrayList<Car> getmCars() {
        return mCars;
    }

    /**
     * Replaces the backing list without notifying; call notifyDataSetChanged afterwards, and keep
     * checkedPosition within the new size or at -1.
     */
    public void setCars(ArrayList<Car> cars) {
        this.mCars = cars;
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * Only stores the value; rows repaint on their next bind, so notify the adapter after changing
     * it.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * Returns the live list, so the caller sees later button clicks and clear() without asking
     * again.
     */
    public List<Integer> getCheckedPositionList() {
        return checkPositionList;
    }

    public ArrayList<Car> getCheckedData() {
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
        View view = mInflater.inflate(R.layout.recycler_adapter_select_cars, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each text field is set only when its value is non-null; a null leaves whatever text the
        // recycled view held.
        if (mCars.get(position).getChehao()!=null){
            holder.tvCarNumber.setText(mCars.get(position).getChehao());
        }
        if (mCars.get(position).getNewchexing()!=null){
            holder.tvCarType.setText(mCars.get(position).getNewchexing());
        }
        if (mCars.get(position).getChechang()!=null){
            // Wraps the value in a prefix and unit, e.g. getChechang "9.6" gives "车长9.6米"; the
            // load line does the same with "载重" and "吨".
            holder.tvCarLength.setText("车长"+mCars.get(position).getChechang()+"米");
        }
        if (mCars.get(position).getZaizhong()!=null){
            holder.tvCarLoad.setText("载重"+mCars.get(position).getZaizhong()+"吨");
        }
        // Picks the filled "已选" style for the chosen row and the outlined "选择" style for every
        // other row.
        if (checkedPosition != -1) {
            if (checkedPosition == position) {
                holder.cheCarSelect.setBackground(ContextCompat.getDrawable(mContext,R.drawable
                        .shape_round_button_fill_orange_small));
                holder.cheCarSelect.setText("已选");
                holder.cheCarSelect.setTextColor(ContextCompat.getColor(mContext,R.color
                        .white));
            } else {
                holder.cheCarSelect.setBackground(ContextCompat.getDrawable(mContext,R.drawable
                        .shape_round_button_orange_small));
                holder.cheCarSelect.setText("选择");
                holder.cheCarSelect.setTextColor(ContextCompat.getColor(mContext,R.color
                        .color_describe));
            }
        }

        // The handler captures the bound position, so it reports that index even if the row has
        // since moved.
        holder.cheCarSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps at most one entry in the list, making it a single-selection
                // record.
                checkPositionList.clear();
                checkPositionList.add(position);
                // Repaints only this row; other rows keep the selected look until they are rebound
                // with an updated checkedPosition.
                setIsChecked(true);
                mOnItemClickListener.onItemClick(holder.itemView,position);
            }

            // Applies the same two styles as the bind above: true gives the filled look, false the
            // outlined one.
            private void setIsChecked(boolean b) {
                if (b) {
                    holder.cheCarSelect.setBackground(ContextCompat.getDrawable(mContext,R.drawable
                            .shape_round_button_fill_orange_small));
                    holder.cheCarSelect.setText("已选");
                    holder.cheCarSelect.setTextColor(ContextCompat.getColor(mContext,R.color
                            .white));
                } else {
                    holder.cheCarSelect.setBackground(ContextCompat.getDrawable(mContext,R.drawable
                            .shape_round_button_orange_small));
                    holder.cheCarSelect.setText("选择");
                    holder.cheCarSelect.setTextColor(ContextCompat.getColor(mContext,R.color
                            .color_describe));
                }
            }
        });

        // "1" shows tvShenhe; "0", "-1", "-2" and null show tvWeitongguo; any other value leaves
        // both badges as the recycled view had them.
        if (mCars.get(position).getAudit_state()!=null){
            if (mCars.get(position).getAudit_state().equals("0")){
                holder.tvShenhe.setVisibility(View.GONE);
                holder.tvWeitongguo.setVisibility(View.VISIBLE);
            }
            if (mCars.get(position).getAudit_state().equals("1")){
                holder.tvShenhe.setVisibility(View.VISIBLE);
                holder.tvWeitongguo.setVisibility(View.GONE);
            }
            if (mCars.get(position).getAudit_state().equals("-1")){
                holder.tvShenhe.setVisibility(View.GONE);
                holder.tvWeitongguo.setVisibility(View.VISIBLE);
            }
            if (mCars.get(position).getAudit_state().equals("-2")){
                holder.tvShenhe.setVisibility(View.GONE);
                holder.tvWeitongguo.setVisibility(View.VISIBLE);
            }
        }else {
            holder.tvShenhe.setVisibility(View.GONE);
            holder.tvWeitongguo.setVisibility(View.VISIBLE);
        }

        // Only "1" shows tvRenzheng; any other value, including null, shows tvWeiRenzheng.
        if (mCars.get(position).getVip()!=null){
            if (mCars.get(position).getVip().equals("1")){
                holder.tvRenzheng.setVisibility(View.VISIBLE);
                holder.tvWeiRenzheng.setVisibility(View.GONE);
            }else {
                holder.tvRenzheng.setVisibility(View.GONE);
                holder.tvWeiRenzheng.setVisibility(View.VISIBLE);
            }
        }else {
            holder.tvRenzheng.setVisibility(View.GONE);
            holder.tvWeiRenzheng.setVisibility(View.VISIBLE);
        }
    }

    // check选择事件

    private void onChecked(final MyViewHolder holder, final int position) {
        // 多选框点击事件
        holder.cheCarSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the car at the position captured when this listener was attached.
                Car car = mCars.get(position);
                if (isChecked) {
                    // 选中时若集合中尚无此位置，则记录该item及其位置
                    if (!checkPositionList.contains(holder.cheCarSelect.getTag())) {
                        // Adds the car only when checkPositionList lacks the CheckBox tag, so a
                        // repeated check does not duplicate it.
                        checkedData.add(car);
                        checkPositionList.add(new Integer(position));
                    }
                } else {
                    // Unchecking removes the car and its position only when the tag is found in
                    // checkPositionList.
                    if (checkPositionList.contains(holder.cheCarSelect.getTag())) {
                        checkedData.remove(car);
                        // Boxing to Integer makes List.remove match the value rather than treat it
                        // as an index; e.g. with [3, 7], removing 7 leaves [3] instead of throwing
                        // for index 7.
                        checkPositionList.remove(new Integer(position));
                    }
                }
            }
        });
        // item点击事件
        if (mOnItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so it stays correct after inserts or moves
                    // above the row.
                    final int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }

    /**
     * Looks up the row views once per inflated layout so binds avoid repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCarNumber;
        TextView tvCarType;
        TextView tvCarLength;
        TextView tvCarLoad;
        TextView tvShenhe;
        TextView tvRenzheng;
        TextView tvWeitongguo;
        CheckBox cheCarSelect;
        TextView tvWeiRenzheng;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvCarNumber = itemView.findViewById(R.id.tv_car_adapter_car_number);
            tvCarType =itemView.findViewById(R.id.tv_adapter_car_type);
            tvCarLength = itemView.findViewById(R.id.tv_adapter_car_length);
            tvCarLoad=itemView.findViewById(R.id.tv_adapter_car_load);
            tvShenhe = itemView.findViewById(R.id.tv_state_shenhe);
            tvRenzheng = itemView.findViewById(R.id.tv_state_renzheng);
            tvWeitongguo=itemView.findViewById(R.id.tv_state_weitongguo);
            cheCarSelect=itemView.findViewById(R.id.che_adapter_checkbox);
            tvWeiRenzheng=itemView.findViewById(R.id.tv_state_weirenzheng);
        }
    }

    /**
     * Empties the recorded cars and positions; checkedPosition is untouched, so reset it
     * separately with setCheckedPosition(-1).
     */
    public void clear(){
        checkedData.clear();
        checkPositionList.clear();
    }

}
