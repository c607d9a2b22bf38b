/*
 * Lists cars with owner, plate, audit and verification status, photo, type, length, load and area,
 * and supports a multi-select mode. When isVisible is true, each row shows a checkbox; checking it
 * records the row position in checkPositionList and the Car in checkedData, so callers can read
 * both. When isVisible is false, the boxes are hidden and both selections are cleared. Row taps go
 * to an optional OnItemClickListener with the holder's current layout position.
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
import com.velmenex.android.utils.AreaUtils;

import java.util.ArrayList;
import java.util.List;

public class CarRecyclerAdapter extends RecyclerView.Adapter<CarRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<Car> mCars;
    private LayoutInflater mInflater;
    private boolean isVisible;
    /**
     * Updated together in onChecked: each check adds to both this list and checkedData, and each
     * uncheck removes from both.
     */
    private List<Integer> checkPositionList;
    private ArrayList<Car> checkedData;
    private Handler mHandler;
    private AreaImpl areaImpl;


    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public ArrayList<Car> getmCars() {
        return mCars;
    }

    /**
     * Replaces the backing list without redrawing and without resetting the recorded selections;
     * callers call notifyDataSetChanged themselves.
     */
    public void setCars(ArrayList<Car> cars){
        this.mCars = cars;
    }

    public List<Integer> getCheckedPositionList() {
        return checkPositionList;
    }

    public ArrayList<Car> getCheckedData() {
        return checkedData;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Only changes the flag; rows pick it up when they are next bound, so a redraw is needed.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    // 构造函数
    public CarRecyclerAdapter(Context context, ArrayList<Car> carInfoList) {
        // The constructor also builds a Handler on the calling thread's looper, which later defers
        // checkbox visibility changes.
        mContext = context;
        mCars = carInfoList;
        mInflater = LayoutInflater.from(context);
        checkPositionList = new ArrayList<>();
        checkedData = new ArrayList<>();
        mHandler = new Handler();
        areaImpl = new AreaImpl();
        checkPositionList = new ArrayList<>();
        checkedData = new ArrayList<>();
    }

    // 重写下面三个方法
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType可以用于创建不同类型的ViewHolder
        View view = mInflater.inflate(R.layout.recycler_adapter_cars, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // 设置车主姓名
        if (mCars.get(position).getSuicheliangxiren() != null) {
            // Owner, phone and plate each fall back to empty text when null, so a recycled row
            // does not keep another car's values for these fields.
            holder.tvCarOwner.setText(mCars.get(position).getSuicheliangxiren());
        } else {
            holder.tvCarOwner.setText("");
        }
        // 设置车主电话
        if (mCars.get(position).getSuichephone() != null) {
            holder.tvCarOwnerPhone.setText(mCars.get(position).getSuichephone());
        } else {
            holder.tvCarOwnerPhone.setText("");
        }
        // 设置车牌号
        if (mCars.get(position).getChehao() != null) {
            holder.tvCarNumber.setText(mCars.get(position).getChehao());
        } else {
            holder.tvCarNumber.setText("");
        }
        // 设置审核状态
        if (mCars.get(position).getAudit_state() != null) {
            // Audit codes map as follows: 0 unaudited, 1 audited, -1 rejected, -2 not a truck and
            // so exempt. A non-null code outside these leaves the previous text.
            if (mCars.get(position).getAudit_state().equals("0")) {
                holder.tvAudit.setText("（未审核）");
            }
            if (mCars.get(position).getAudit_state().equals("1")) {
                holder.tvAudit.setText("（已审核）");
            }
            if (mCars.get(position).getAudit_state().equals("-1")) {
                holder.tvAudit.setText("（审核未通过）");
            }
            if (mCars.get(position).getAudit_state().equals("-2")) {
                holder.tvAudit.setText("（非货车无需审核）");
            }
        } else {
            holder.tvAudit.setText("");
        }
        // 设置认证状态
        if (mCars.get(position).getVip() != null) {
            // 判断是否是会员認證
            if (mCars.get(position).getVip().equals("1")) {
                // Only the string "1" counts as verified; null or any other value shows the
                // unverified label and an unchecked box.
                holder.chIdentification.setText("已认证");
                holder.chIdentification.setChecked(true);
            } else {
                holder.chIdentification.setText("未认证");
                holder.chIdentification.setChecked(false);
            }
        } else { // 如果为空，还是无认证
            holder.chIdentification.setText("未认证");
            holder.chIdentification.setChecked(false);
        }

        //加载车辆图片
        if (Util.isOnMainThread() && mCars.get(position).getImg_cl() != null) {
            // Images load only when binding on the main thread and the car has an image; otherwise
            // the view keeps what it showed before. A signature made from the current time gives
            // every load a new cache key, so cached results are not reused and the placeholder
            // shows while loading.
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.car_placeholder)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .priority(Priority.IMMEDIATE);
            Glide.with(mContext.getApplicationContext())
                    .load(mCars.get(position).getImg_cl())
                    .apply(options)
                    .into(holder.imgCarPhoto);
        }

        // 设置车种
        if (mCars.get(position).getNewchexing() != null) {
            // Type, length and load are set only when present. For example, a chechang of 9.6 and
            // a zaizhong of 30 show as 车长9.6米 and 载重30吨. Null values leave the earlier text.
            holder.tvCarType.setText(mCars.get(position).getNewchexing());
        }
        // 设置车长
        if (mCars.get(position).getChechang() != null) {
            holder.tvCarLength.setText("车长" + mCars.get(position).getChechang() + "米");
        }
        // 设置载重
        if (mCars.get(position).getZaizhong() != null) {
            holder.tvCarLoad.setText("载重" + mCars.get(position).getZaizhong() + "吨");
        }
        // 设置车源所在区域
        if (mCars.get(position).getCarAddress() != null) {

            // The address must be a decimal integer string, because parseInt throws
            // NumberFormatException otherwise; the parsed number goes to the area formatter.
            holder.tvCarAddress.setText(
                    AreaUtils.formatAreaSpace(
                            (Integer.parseInt(mCars.get(position).getCarAddress()))));
        }

        //控制选择框的显示
        if (isVisible) {
            // Visibility changes are posted, so they run after this bind returns. In hidden mode
            // every bind also clears both selection lists, so leaving multi-select discards all
            // choices.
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
                    checkedData.clear();
                    checkPositionList.clear();
                }
            });
        }

        //设置按钮tag和状态
        holder.cheCarSelect.setTag(new Integer(position));
        // The tag holds this row's position and is what onChecked compares against the selected
        // positions. The listener for this position is installed before setChecked, so the
        // setChecked call below runs through it; the contains guards keep that call from adding a
        // duplicate or removing a position that was never selected.
        onChecked(holder, position);
        if (checkPositionList != null) {
            holder.cheCarSelect.setChecked(checkPositionList.contains(new Integer(position)));
        } else {
            holder.cheCarSelect.setChecked(false);
        }
    }

    /**
     * The row tap handler is installed only if the item listener was already set when the row was
     * bound.
     */
    private void onChecked(final MyViewHolder holder, final int position) {
        holder.cheCarSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Car car = mCars.get(position);
                if (isChecked) {
                    if (!checkPositionList.contains(holder.cheCarSelect.getTag())) {
                        checkedData.add(car);
                        checkPositionList.add(new Integer(position));
                    }
                } else {
                    if (checkPositionList.contains(holder.cheCarSelect.getTag())) {
                        checkedData.remove(car);
                        // The boxed Integer selects List.remove(Object), which removes the value
                        // equal to position rather than the element at that index. For example,
                        // with [2, 5], unchecking position 5 removes the 5 instead of trying index
                        // 5.
                        checkPositionList.remove(new Integer(position));
                    }
                }
            }
        });
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current layout position is used instead of the captured bind position,
                    // so a tap reports where the row sits now.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCarNumber, tvAudit;
        CheckBox chIdentification;
        ImageView imgCarPhoto;
        TextView tvCarType, tvCarLength, tvCarLoad, tvCarAddress, tvCarOwner, tvCarOwnerPhone, tvCarLocation;
        CheckBox cheCarSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCarNumber = itemView.findViewById(R.id.tv_car_adapter_car_number);
            tvAudit = itemView.findViewById(R.id.tv_car_adapter_audit);
            chIdentification = itemView.findViewById(R.id.checkbox_adapter_identification);
            imgCarPhoto = itemView.findViewById(R.id.img_adapter_image);
            tvCarType = itemView.findViewById(R.id.tv_adapter_car_type);
            tvCarLength = itemView.findViewById(R.id.tv_adapter_car_length);
            tvCarLoad = itemView.findViewById(R.id.tv_adapter_car_load);
            tvCarAddress = itemView.findViewById(R.id.tv_adapter_car_address);
            tvCarOwner = itemView.findViewById(R.id.tv_adapter_name);
            tvCarOwnerPhone = itemView.findViewById(R.id.tv_adapter_phone);
            tvCarLocation = itemView.findViewById(R.id.tv_adapter_car_location);
            cheCarSelect = itemView.findViewById(R.id.che_adapter_checkbox);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Empties both selections without touching checkbox states; rows show the change when they are
     * next bound.
     */
    public void clear(){
        checkedData.clear();
        checkPositionList.clear();
    }
}
