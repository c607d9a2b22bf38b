/*
 * Feeds a RecyclerView with one row per Car from a list the caller supplies, inflating
 * recycler_adapter_my_fleet and filling the driver, plate, photo, model, length and load views on
 * each bind. A checkbox on each row is shown or hidden by the isVisible flag. Ticking boxes keeps
 * two lists in step: checkPositionList holds adapter positions and checkedData holds the matching
 * Car objects. Row clicks and add-new clicks go to listeners the caller registers, and each
 * reports the holder's layout position at the moment of the click. Changes made through the
 * setters and clear appear only after the next bind, because none of them notifies the adapter.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;
import com.velmenex.android.R;
import com.velmenex.android.bean.Car;
import com.velmenex.android.biz.AreaImpl;

import java.util.ArrayList;
import java.util.List;

public class MyFleetAdapter extends RecyclerView.Adapter<MyFleetAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<Car> mCars;
    // 用于存储选中的CheckBox位置
    private List<Integer> checkPositionList;
    // 用户存储选中的数据
    private ArrayList<Car> checkedData;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * onBindViewHolder uses it to delay checkbox visibility changes.
     */
    private Handler mHandler;
    /**
     * Read on every bind: true shows the row checkboxes, while false hides them and empties both
     * selection lists.
     */
    private boolean isVisible;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnAddNewClickListener mOnAddNewClickListener;
    private AreaImpl areaImpl;

    /**
     * Keeps the caller's list by reference, so later edits to that list change what is shown once
     * the adapter is notified.
     */
    public MyFleetAdapter(Context context, ArrayList<Car> cars) {
        this.mContext = context;
        this.mCars = cars;
        mInflater = LayoutInflater.from(mContext);
        checkPositionList = new ArrayList<Integer>();
        checkedData = new ArrayList<Car>();
        mHandler = new Handler();
        areaImpl = new AreaImpl();
        checkPositionList = new ArrayList<Integer>();
        checkedData = new ArrayList<Car>();
    }

    /**
     * 定义Item回调方法
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 添加新车回调方法
     */
    public interface OnAddNewClickListener {
        void onAddNewClick(View view, int position);
    }

    /**
     * Must be called before rows are bound, because onChecked attaches the row click handler only
     * when this listener is non-null at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnAddNewClickListener(OnAddNewClickListener onAddNewClickListener) {
        this.mOnAddNewClickListener = onAddNewClickListener;
    }

    public ArrayList<Car> getmCars() {
        return mCars;
    }

    /**
     * Swaps the backing list reference only; the selection lists stay as they are, and the caller
     * must notify the adapter to redraw.
     */
    public void setCars(ArrayList<Car> cars) {
        mCars = cars;
    }

    // 返回选中条目的集合
    public List<Integer> getCheckedPositionList() {
        // Returns the live list, not a copy, so the caller sees later check changes.
        return checkPositionList;
    }

    // 返回选中的数据
    public ArrayList<Car> getCheckedData() {
        return checkedData;
    }

    //控制选择栏是否显示
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Stores the flag only; rows pick it up when they are next bound.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.recycler_adapter_my_fleet, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Fills one row from mCars.get(position), then wires its checkbox so that the checked state
     * matches whether position is in checkPositionList.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //判断车辆信息位置是否显示
        if (mCars.get(position).getLocation().equals("")) {
            // INVISIBLE, unlike GONE, keeps the space the location block takes in the layout.
            holder.llLocate.setVisibility(View.INVISIBLE);
        } else {
            holder.llLocate.setVisibility(View.VISIBLE);
        }
        //判断是否显示绑定
        if (mCars.get(position).getIsShowButton().equals("1")) {
            // Only the string "1" shows the add button; any other value hides it.
            holder.tvAddNew.setVisibility(View.VISIBLE);
        } else {
            //绑定列表不显示绑定按钮
            holder.tvAddNew.setVisibility(View.INVISIBLE);
        }
        //司机姓名
        if (mCars.get(position).getSuicheliangxiren() != null) {
            holder.tvCarOwner.setText(mCars.get(position).getSuicheliangxiren());
        }
        //司机电话
        if (mCars.get(position).getSuichephone() != null) {
            holder.tvCarOwnerPhone.setText(mCars.get(position).getSuichephone());
        }
        //车牌号
        if (mCars.get(position).getChehao() != null) {
            holder.tvCarNumber.setText(mCars.get(position).getChehao());
        }
        //车辆定位信息
        if (mCars.get(position).getChehao() != null) {
            holder.tvCarLocation.setText(mCars.get(position).getLocation());
        }
        //图片请求框架Glide(车辆照片)
        if (Util.isOnMainThread() && mCars.get(position).getImg_cl() != null) {
            // Each bind builds a new ObjectKey from the current time, so Glide sees a fresh cache
            // key and fetches the image again instead of reusing a cached copy; the placeholder
            // shows while it loads.
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.car_placeholder)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .priority(Priority.IMMEDIATE);
            Glide.with(mContext.getApplicationContext())
                    .load(mCars.get(position).getImg_cl())
                    .apply(options)
                    .into(holder.imgCarPhoto);
        }
        //车辆型号
        if (mCars.get(position).getNewchexing() != null) {
            holder.tvCarType.setText(mCars.get(position).getNewchexing());
        }
        //车辆长度
        if (mCars.get(position).getChechang() != null) {
            // A length of 9.6 reads 车长9.6米, and a load of 30 below reads 载重30吨.
            holder.tvCarLength.setText("车长" + mCars.get(position).getChechang() + "米");
        }
        //车辆载重
        if (mCars.get(position).getZaizhong() != null) {
            holder.tvCarLoad.setText("载重" + mCars.get(position).getZaizhong() + "吨");
        }
        //控制选择框显示情况  true显示 false 隐藏
        if (isVisible) {
            // The visibility change is queued on mHandler, so it runs after this bind returns
            // rather than during it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    holder.cheCarSelect.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    holder.cheCarSelect.setVisibility(View.GONE);
                    // Hiding the checkboxes also drops every selection, so rows bound after this
                    // runs start unchecked.
                    checkedData.clear();
                    checkPositionList.clear();
                }
            });
        }
        //选择框处理
        holder.cheCarSelect.setTag(new Integer(position));
        // The new listener is attached before setChecked below, so any callback it fires uses this
        // position and not the one the recycled holder showed before; because setChecked matches
        // list membership, that callback finds nothing to add or remove.
        onChecked(holder, position);
        if (checkPositionList != null) {
            holder.cheCarSelect.setChecked(checkPositionList.contains(new Integer(position)));
        } else {
            holder.cheCarSelect.setChecked(false);
        }
    }

    private void onChecked(final MyViewHolder holder, final int position) {
        holder.cheCarSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Car car = mCars.get(position);
                if (isChecked) {
                    // The tag holds this row's position as an Integer, so contains compares by
                    // value, and the check stops a second add when the box is set to checked
                    // again.
                    if (!checkPositionList.contains(holder.cheCarSelect.getTag())) {
                        checkedData.add(car);
                        checkPositionList.add(new Integer(position));
                    }
                } else {
                    if (checkPositionList.contains(holder.cheCarSelect.getTag())) {
                        checkedData.remove(car);
                        // Passing an Integer selects List.remove(Object): for position 3 it
                        // removes the value 3, not the element at index 3.
                        checkPositionList.remove(new Integer(position));
                    }
                }
            }
        });
        if (mOnItemClickListener != null) {
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通过getLayoutPosition可以拿到水平和垂直布局当前的位置了。
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.ll, layoutPosition);
                }
            });
        }
        if (mOnAddNewClickListener != null) {
            holder.tvAddNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //通过getLayoutPosition可以拿到水平和垂直布局当前的位置了。
                    int layoutPosition = holder.getLayoutPosition();
                    mOnAddNewClickListener.onAddNewClick(holder.tvAddNew, layoutPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads mCars directly, so the count follows setCars and any edits to the shared list.
        return mCars.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCarNumber;
        ImageView imgCarPhoto;
        TextView tvCarType;
        TextView tvCarLength;
        TextView tvCarLoad;
        TextView tvCarOwner;
        TextView tvCarOwnerPhone;
        TextView tvCarLocation;
        TextView tvAddNew;
        CheckBox cheCarSelect;
        LinearLayout ll;
        LinearLayout llLocate;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCarNumber = itemView.findViewById(R.id.tv_car_adapter_car_number);
            imgCarPhoto = itemView.findViewById(R.id.img_adapter_image);
            tvCarType = itemView.findViewById(R.id.tv_adapter_car_type);
            tvCarLength = itemView.findViewById(R.id.tv_adapter_car_length);
            tvCarLoad = itemView.findViewById(R.id.tv_adapter_car_load);
            tvCarOwner = itemView.findViewById(R.id.tv_adapter_name);
            tvCarOwnerPhone = itemView.findViewById(R.id.tv_adapter_phone);
            tvCarLocation = itemView.findViewById(R.id.tv_adapter_car_location);
            tvAddNew = itemView.findViewById(R.id.tv_add_new);
            cheCarSelect = itemView.findViewById(R.id.che_adapter_checkbox);
            ll = itemView.findViewById(R.id.linear_layout);
            llLocate = itemView.findViewById(R.id.ll_lacate);
        }
    }

    /**
     * Empties both selection lists together to keep them in step; on-screen checkboxes change only
     * when rows are rebound.
     */
    public void clear() {
        checkedData.clear();
        checkPositionList.clear();
    }


}
