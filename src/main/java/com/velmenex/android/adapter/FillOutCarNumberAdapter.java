/*
 * Backs a grid of keys for typing a vehicle plate: each key shows one string from a supplied list,
 * either province abbreviations or numbers and letters, depending on whichToShow. initStringList
 * copies the source list into provinceStringList, which onBindViewHolder reads for display, while
 * getItemCount and the click callbacks read provinceForShort directly, so the two lists must stay
 * the same length. Taps are passed to the registered OnCarNumberItemClickListener with the key's
 * text and the current mode. That listener is called without a null check, so it must be set
 * before any key is tapped. The mode and finish setters store values without rebinding, so callers
 * refresh the adapter themselves.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

import java.util.ArrayList;

public class FillOutCarNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    // 省份简称
    private ArrayList<String> provinceForShort;
    // 输入车牌的时候
    private ArrayList<String> provinceStringList;
    // 默认显示省份简称
    private int whichToShow = SHOW_PROVINCE_FOR_SHORT;
    // 是否是最后一个按钮了
    private boolean isFinish = false;

    /**
     * The two values held in whichToShow; only SHOW_NUMBER_OR_ALPHABET changes key colors and
     * makes the last key tappable.
     */
    public static final int SHOW_PROVINCE_FOR_SHORT = 0;
    public static final int SHOW_NUMBER_OR_ALPHABET = 1;

    public FillOutCarNumberAdapter(ArrayList<String> provinceString, int whichToShow, Context context) {
        this.provinceForShort = provinceString;
        this.context = context;
        this.whichToShow = whichToShow;
        initStringList();
    }

    /**
     * Leaves whichToShow at its default of SHOW_PROVINCE_FOR_SHORT before building the display
     * list.
     */
    public FillOutCarNumberAdapter(ArrayList<String> provinceString, Context context) {
        this.provinceForShort = provinceString;
        this.context = context;
        initStringList();
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setWhichToShow(int whichToShow) {
        this.whichToShow = whichToShow;
    }

    /**
     * Replaces only the source list. Call initStringList afterwards so the display copy matches;
     * otherwise getItemCount reports the new size while binding still reads the old copy.
     */
    public void setProvinceForShort(ArrayList<String> provinceForShort) {
        this.provinceForShort = provinceForShort;
    }

    /**
     * 初始化整理数据
     */
    public void initStringList() {
        // Rebuilds provinceStringList as a fresh copy of provinceForShort. A whichToShow value
        // matching neither case leaves it empty, and a null source list throws here.
        int size = provinceForShort.size();
        provinceStringList = new ArrayList<>();
        switch (whichToShow) {
            case SHOW_PROVINCE_FOR_SHORT:
                for (int i = 0; i < size; i++) {
                    String s = provinceForShort.get(i);
                    provinceStringList.add(s);
                }
                break;
            case SHOW_NUMBER_OR_ALPHABET:
                for (int i = 0; i < size; i++) {
                    String s = provinceForShort.get(i);
                    provinceStringList.add(s);
                }
                break;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_fill_out_car_number, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvCarNumber.setText(provinceStringList.get(position));
        // White text is the starting color for every key; it is replaced below for any key that
        // has text or is the last one.
        myViewHolder.tvCarNumber.setTextColor(ContextCompat.getColor(context, R.color.white));
        // A key with empty text that is not the last key is drawn with the delete selector. Every
        // other key gets the regular selector and a dark text color.
        if (myViewHolder.tvCarNumber.getText().equals("") && position != provinceStringList.size() - 1) {
            if (isFinish) {
                myViewHolder.tvCarNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_car_number_delete));
            } else {
                myViewHolder.tvCarNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_car_number_delete));
            }

        } else {
            myViewHolder.tvCarNumber.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_car_number));
            // In number/letter mode the first eleven keys take the title color; for example,
            // position 10 uses it and position 11 is black.
            if (this.whichToShow == SHOW_NUMBER_OR_ALPHABET && position <= 10) {
                myViewHolder.tvCarNumber.setTextColor(ContextCompat.getColor(context, R.color.color_title_bg));
            } else {
                myViewHolder.tvCarNumber.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
            }
        }
        // Every key except the last reports provinceForShort.get(position). The last key reports
        // only in number/letter mode. In province mode its listener is cleared and it is made
        // non-clickable, which also undoes any listener left on a recycled holder.
        if (position != provinceStringList.size() - 1) {
            myViewHolder.tvCarNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCarNumberItemClickListener.onCarNumberItemClick(provinceForShort.get(position), whichToShow);
                }
            });
        } else {
            if (this.whichToShow == SHOW_NUMBER_OR_ALPHABET) {
                myViewHolder.tvCarNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCarNumberItemClickListener.onCarNumberItemClick(provinceForShort.get(position), whichToShow);
                    }
                });
            } else {
                myViewHolder.tvCarNumber.setOnClickListener(null);
                myViewHolder.tvCarNumber.setClickable(false);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Sized from provinceForShort, not from the display copy that binding reads.
        return provinceForShort.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCarNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCarNumber = (TextView) itemView.findViewById(R.id.btn_item_car_number_list);
        }
    }

    public interface OnCarNumberItemClickListener {
        void onCarNumberItemClick(String text, int whichToShow);
    }

    private OnCarNumberItemClickListener onCarNumberItemClickListener;

    public void setOnCarNumberItemClickListener(OnCarNumberItemClickListener onCarNumberItemClickListener) {
        this.onCarNumberItemClickListener = onCarNumberItemClickListener;
    }
}
