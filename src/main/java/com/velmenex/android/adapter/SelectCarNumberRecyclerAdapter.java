/*
 * Lists plate numbers as radio buttons and keeps one of them checked. The constructors copy each
 * CarNumber's getCarNo into carNumberStringList, which the bind reads, while getItemCount reads
 * carNumbers, so the two lists must stay the same length. The selection is held as checkId, the
 * row index written as text, plus the holder last checked. A click checks the new row, unchecks
 * the old holder and reports the row through OnCarNumberClickListener.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.CarNumber;

import java.util.ArrayList;

public class SelectCarNumberRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CarNumber> carNumbers; // 车牌列表
    private ArrayList<String> carNumberStringList;   //String型车牌列表
    private Context context;
    private int checkedPosition;
    private OnCarNumberClickListener onCarNumberClickListener;
    private CarNumber carNumber;
    private CarNumberViewHolder myCarNumberViewHolder;
    /**
     * Selected row index as text, e.g. "2" checks the third row; null or "" checks none.
     */
    private String checkId;

    public SelectCarNumberRecyclerAdapter(ArrayList<CarNumber> carNumbers, Context context) {
        this.carNumbers = carNumbers;
        this.context = context;
        initStringList();
        carNumber = new CarNumber();
    }

    /**
     * myPosition sets the initially checked row, compared as text against each index.
     */
    public SelectCarNumberRecyclerAdapter(ArrayList<CarNumber> carNumbers, Context context, String myPosition) {
        this.carNumbers = carNumbers;
        this.context = context;
        this.checkId = myPosition;
        initStringList();
        carNumber = new CarNumber();
    }

    /**
     * 点击之后传入的接口
     *
     * @param onCarNumberClickListener
     */
    public void setOnCarNumberClickListener(OnCarNumberClickListener onCarNumberClickListener) {
        this.onCarNumberClickListener = onCarNumberClickListener;
    }

    /**
     * Only swaps carNumbers; call initStringList before notifying, or the bind reads stale plate
     * text at mismatched indexes.
     */
    public void setCarNumbers(ArrayList<CarNumber> carnumbers) {
        this.carNumbers = carnumbers;
    }

    /**
     * 初始化String型的车牌列表
     */
    public void initStringList() {
        int size = carNumbers.size();
        // Builds a fresh list on each call, so repeated calls do not pile up entries.
        carNumberStringList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            carNumberStringList.add(carNumbers.get(i).getCarNo());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CarNumberViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_select_car_number, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CarNumberViewHolder carNumberViewHolder = (CarNumberViewHolder) holder;
        carNumberViewHolder.tvCarNumber.setText(carNumberStringList.get(position));
        if (checkId != null) {
            // Comparing against "" + position lets checkId "0" match only the first row.
            if (checkId.equals("" + position)) {
                carNumberViewHolder.tvCarNumber.setChecked(true);
                // Remembers this holder so a later click can uncheck it directly.
                myCarNumberViewHolder = carNumberViewHolder;
            } else {
                // Rows that do not match are unchecked explicitly, because a recycled RadioButton
                // may still be checked.
                carNumberViewHolder.tvCarNumber.setChecked(false);
            }
        } else {
            carNumberViewHolder.tvCarNumber.setChecked(false);
        }
        carNumberViewHolder.tvCarNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedPosition = position;
                carNumber = carNumbers.get(position);
                // The listener is called before the check state changes and without a null check,
                // so it must be registered first.
                onCarNumberClickListener.onCarNumberClick(position, carNumber);
                if (carNumberViewHolder.tvCarNumber.isChecked()) {
                    // RadioButtons in separate rows do not uncheck each other, so the previously
                    // checked one is cleared here.
                    if (myCarNumberViewHolder != null) {
                        myCarNumberViewHolder.tvCarNumber.setChecked(false);
                    }
                    if (checkedPosition == position) {
                        myCarNumberViewHolder = carNumberViewHolder;
                        checkId = position + "";
                        myCarNumberViewHolder.tvCarNumber.setChecked(true);
                    }
                } else {
                    // An empty checkId matches no index, so no row is checked on the next bind.
                    checkId = "";
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return carNumbers.size();
    }

    class CarNumberViewHolder extends RecyclerView.ViewHolder {
        RadioButton tvCarNumber;

        public CarNumberViewHolder(View itemView) {
            super(itemView);
            tvCarNumber = itemView.findViewById(R.id.btn_item_car_number);
        }
    }

    public interface OnCarNumberClickListener {
        /**
         * 接口
         *
         * @param carnumber
         * @param carNumber
         */
        void onCarNumberClick(int carnumber, CarNumber carNumber);
    }
}
