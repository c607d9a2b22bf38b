/*
 * Shows vehicle-source records as rows with a bidding state, frequent-route and priority buttons,
 * a price, a time, a vehicle description and a route, plus checkbox batch selection. Button and
 * row taps read the holder's current layout position and forward it to the matching listener.
 * Checkbox changes fill checkedData and checkPositionList in step. clear() empties both lists, and
 * so does any bind made while selection mode is off, through posted tasks. setCarSources and
 * setVisible only store their values, so the caller must notify the adapter before rows redraw.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.utils.AreaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarSourceRecyclerAdapter extends RecyclerView.Adapter<CarSourceRecyclerAdapter.MyViewHolder> {

    /**
     * Set in the constructor and held by reference. Every bind and getItemCount read it, so it
     * must not be null.
     */
    private ArrayList<CarSource> mCarSources;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The often, first, bidding and retransmission listeners are called in button taps without
     * null checks, so each must be registered before its button is used.
     */
    private OnSetOftenClickListener mOnSetOftenClickListener;
    private OnSetFirstClickListener mOnSetFirstClickListener;
    private OnSetBiddingClickListener mOnSetBiddingClickListener;
    private OnItemRetransmissionListener mOnItemRetransmissionListener;
    private Context mContext;
    private LayoutInflater mInflater;
    // 控制批量处理一系列动作时候的View的状态，默认为不可见
    private boolean isVisible;

    /**
     * Boxed adapter positions of checked rows, kept at the same index as their records in
     * checkedData.
     */
    private List<Integer> checkPositionList;

    /**
     * Returns the live list, not a copy, so the caller sees later changes.
     */
    public ArrayList<CarSource> getCheckedData() {
        return checkedData;
    }

    private ArrayList<CarSource> checkedData;

    private Handler mHandler;

    public CarSourceRecyclerAdapter(Context context, ArrayList<CarSource> mCarSources) {
        mContext = context;
        this.mCarSources = mCarSources;
        mInflater = LayoutInflater.from(context);
        checkPositionList = new ArrayList<>();
        checkedData = new ArrayList<>();
        mHandler = new Handler();
    }

    /**
     * Replaces the reference without notifying, so rows keep their old content until the caller
     * calls notify.
     */
    public void setCarSources(ArrayList<CarSource> mCarSources) {
        this.mCarSources = mCarSources;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Stores the mode only. Rows change their checkbox visibility on their next bind.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTime;

        TextView tvCarStyle;

        TextView tvCarNumber;

        TextView tvCityTo;

        TextView tvCityFrom;

        Button btnIsOften;

        Button btnFirst;

        Button btnBidding;

        Button btnRetransmission;

        CheckBox checkBox;

        LinearLayout llCoin;

        TextView tvBiddingValue;

        TextView tvPrice;

        MyViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCarStyle = (TextView) itemView.findViewById(R.id.tv_car_style);
            tvCarNumber = (TextView) itemView.findViewById(R.id.tv_car_number);
            tvCityTo = (TextView) itemView.findViewById(R.id.tv_city_to);
            tvCityFrom = (TextView) itemView.findViewById(R.id.tv_city_from);
            btnIsOften = (Button) itemView.findViewById(R.id.btn_isOften);
            btnFirst = (Button) itemView.findViewById(R.id.btn_first);
            btnBidding = (Button) itemView.findViewById(R.id.btn_bidding);
            btnRetransmission = (Button) itemView.findViewById(R.id.btn_retransmission);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            llCoin = itemView.findViewById(R.id.ll_car_source_coin);
            tvBiddingValue = itemView.findViewById(R.id.tv_bidding_value);
            tvPrice = itemView.findViewById(R.id.tv_market_price);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemSetOftenListener(OnSetOftenClickListener listener) {
        this.mOnSetOftenClickListener = listener;
    }

    public void setOnItemSetFirstListener(OnSetFirstClickListener listener) {
        this.mOnSetFirstClickListener = listener;
    }

    public void setOnItemBiddingListener(OnSetBiddingClickListener listener) {
        this.mOnSetBiddingClickListener = listener;
    }

    /**
     * Registers the listener that the retransmission button forwards to.
     */
    public void OnItemRetransmissionListener(OnItemRetransmissionListener listener) {
        this.mOnItemRetransmissionListener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recycler_adapter_carsource, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A null state is shown the same way as state "3": the coin block with the bid amount, and
        // the blue modify button.
        if (mCarSources.get(position).getState() == null) {
            holder.llCoin.setVisibility(View.VISIBLE);
            holder.btnBidding.setText("修改竞价");
            holder.btnBidding.setBackgroundResource(R.drawable.shape_blue_round_button);
            holder.btnBidding.setTextColor(ContextCompat.getColor(mContext,R.color.color_title_bg));
            holder.tvBiddingValue.setText("竞价" + mCarSources.get(position).getBidpx() + "物流币");

        } else if (!"1".equals(mCarSources.get(position).getState()) && !"2".equals(mCarSources.get(position).getState()) && !"0".equals(mCarSources.get(position).getState())) {//  0暂无竞价 1取消竞价2竞价失败3竞价成功

            // Any state other than "0", "1", "2" reaches here, but only "3" updates the views. Any
            // other value leaves what the holder's previous bind set.
            if ("3".equals(mCarSources.get(position).getState())) {//  3竞价成功
                holder.llCoin.setVisibility(View.VISIBLE);

                holder.btnBidding.setText("修改竞价");
                holder.btnBidding.setBackgroundResource(R.drawable.shape_blue_round_button);
                holder.btnBidding.setTextColor(ContextCompat.getColor(mContext,R.color.color_title_bg));
                holder.tvBiddingValue.setText("竞价" + mCarSources.get(position).getBidpx() + "物流币");

            }

        } else {//  0暂无竞价 1取消竞价2竞价失败3竞价成功
            // States "0", "1" and "2" hide the coin block and show the orange invitation to bid.
            holder.llCoin.setVisibility(View.GONE);
            holder.btnBidding.setText("我要竞价");
            holder.btnBidding.setTextColor(ContextCompat.getColor(mContext,R.color.color_describe));
            holder.btnBidding.setBackgroundResource(R.drawable.shape_orange_round_button);
        }


        // Only "0" shows the set-as-frequent text in orange. A null value or any other value shows
        // the cancel text in blue.
        if (mCarSources.get(position).getIs_often() == null) {
            holder.btnIsOften.setText("取消常跑路线");
            holder.btnIsOften.setBackgroundResource(R.drawable.shape_blue_round_button);
            holder.btnIsOften.setTextColor(ContextCompat.getColor(mContext,R.color.color_title_bg));
        } else if (mCarSources.get(position).getIs_often().equals("0")) {
            holder.btnIsOften.setText("设为常跑路线");
            holder.btnIsOften.setTextColor(ContextCompat.getColor(mContext,R.color.color_describe));
            holder.btnIsOften.setBackgroundResource(R.drawable.shape_orange_round_button);
        } else {
            holder.btnIsOften.setText("取消常跑路线");
            holder.btnIsOften.setBackgroundResource(R.drawable.shape_blue_round_button);
            holder.btnIsOften.setTextColor(ContextCompat.getColor(mContext,R.color.color_title_bg));
        }

        // All three branches apply the same colour and background. Only "1" changes the text, to
        // cancel priority.
        if (mCarSources.get(position).getIsYouxian() == null) {
            holder.btnFirst.setText("优先");
            holder.btnFirst.setTextColor(ContextCompat.getColor(mContext,R.color.color_title_bg));
            holder.btnFirst.setBackgroundResource(R.drawable.shape_blue_round_button);
        } else if (mCarSources.get(position).getIsYouxian().equals("1")) {
            holder.btnFirst.setText("取消优先");
            holder.btnFirst.setBackgroundResource(R.drawable.shape_blue_round_button);
            holder.btnFirst.setTextColor(ContextCompat.getColor(mContext,R.color.color_title_bg));
        } else {
            holder.btnFirst.setText("优先");
            holder.btnFirst.setTextColor(ContextCompat.getColor(mContext,R.color.color_title_bg));
            holder.btnFirst.setBackgroundResource(R.drawable.shape_blue_round_button);
        }
        // An empty price or "0" shows the negotiable text. "350" becomes "运价350元". A null price
        // throws at isEmpty.
        String marketPriceStr = mCarSources.get(position).getMarketPrice();
        if (marketPriceStr.isEmpty()) {
            holder.tvPrice.setText("运价面议");
        } else if (marketPriceStr.equals("0")) {
            holder.tvPrice.setText("运价面议");
        } else {
            holder.tvPrice.setText("运价" + marketPriceStr + "元");
        }
        String dateTime = mCarSources.get(position).getDatatime();
        holder.tvTime.setText(dateTime);
        // For example, a type of X, a length of 9.6 and a load of 30 give "X 9.6米 30吨".
        holder.tvCarStyle.setText(mCarSources.get(position).getCar_type() + " " + mCarSources.get(position).getCar_length() + "米 " + mCarSources.get(position).getZaizhong() + "吨");
        holder.tvCarNumber.setText(mCarSources.get(position).getChehao());
        // The same record is formatted twice: false fills tvCityTo and true fills tvCityFrom.
        holder.tvCityTo.setText(AreaUtils.formatAreaSpace(mCarSources.get(position), false));
        holder.tvCityFrom.setText(AreaUtils.formatAreaSpace(mCarSources.get(position), true));


        /**
         * 在这里进行控件的监听，或者进行UI的处理
         */

        if (isVisible){
            // The posted task runs after binding. In selection mode it shows the checkbox;
            // otherwise it hides it and empties both lists.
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
                    holder.checkBox.setVisibility(View.GONE);
                    // 当View变成GONE的时候代表了批量操作的时候的取消，此时应该清空当前已经选中的数据
                    checkedData.clear();
                    checkPositionList.clear();
                }
            });
        }
        if (isVisible){
            // This posts a second task with the same effect: show the checkbox in selection mode,
            // or clear the selection lists otherwise.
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
                }
            });
        }

        // The tag is boxed so that contains(tag) in the checkbox listener matches the Integers
        // stored in checkPositionList.
        holder.checkBox.setTag(new Integer(position));

        /**
         * 解决在拖动状态下点击选择条目的时候，会出现选择之后，拖动到屏幕之外的时候，条目会被选中
         */
        if (checkPositionList != null) {
            // The checked state is rebuilt from the saved positions because recycled holders keep
            // the previous row's checkbox state.
            holder.checkBox.setChecked(checkPositionList.contains(new Integer(position)));
        } else {
            holder.checkBox.setChecked(false);
        }

        // The row listener is attached only if one was set before this bind. If it is set later,
        // rows bound earlier do not report taps until they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // getLayoutPosition at tap time follows the row if items moved since it was
                    // bound; the captured position would not.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        holder.btnIsOften.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                mOnSetOftenClickListener.onBtnOftenClick(holder.btnIsOften, position);
            }
        });
        holder.btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                mOnSetFirstClickListener.onBtnFirstClick(holder.btnFirst, position);
            }
        });
        holder.btnRetransmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                // The row's time is stamped with the current local time ("yyyy/M/d  HH:mm:ss",
                // with two spaces) before the listener is notified. The record itself is not
                // changed, so the next bind shows getDatatime again.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d  HH:mm:ss");
                String now = sdf.format(new Date(System.currentTimeMillis()));
                holder.tvTime.setText(now);
                mOnItemRetransmissionListener.onBtnRetransmissionClick(holder.itemView, position);
            }
        });
        holder.btnBidding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                mOnSetBiddingClickListener.onBtnBiddingClick(holder.itemView, position);
            }
        });

        // Installed after setChecked above, so restoring the state is not counted as a new
        // selection by this listener.
        onChecked(holder,position);
    }

    /**
     * Keeps checkedData and checkPositionList in step using the position captured at bind. A tag
     * already present is not added twice, and only a present tag is removed.
     */
    private void onChecked(final CarSourceRecyclerAdapter.MyViewHolder holder, final int position) {
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CarSource carSource = null;
                // The range check guards against a list that was replaced by a shorter one after
                // binding.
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
                            // Boxing makes List.remove(Object) remove the value, not the element
                            // at that index.
                            checkPositionList.remove(new Integer(position));
                        }
                    }
                }
            }
        });
    }

    /**
     * 通过这个接口回调，来实现Item的点击
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnSetOftenClickListener {
        void onBtnOftenClick(View view, int position);
    }

    public interface OnSetFirstClickListener {
        void onBtnFirstClick(View view, int position);
    }

    public interface OnSetBiddingClickListener {
        void onBtnBiddingClick(View view, int position);
    }

    public interface OnItemRetransmissionListener {
        void onBtnRetransmissionClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mCarSources.size();
    }

    /**
     * Empties both selection lists without redrawing, so visible checkboxes stay checked until
     * their rows are rebound.
     */
    public void clear(){
        checkedData.clear();
        checkPositionList.clear();
    }
}
