/*
 * Shows a list of strings as clickable text items, with whichToShow choosing among type, length
 * and load modes. initStringList copies lists into the displayed list for each of the three known
 * modes. The bind sizes each label by its length, and a click reports the index, the text taken
 * from lists and the current mode to OnTypeItemClickListener.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;

import java.util.ArrayList;

public class SelectCarTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> lists;
    private ArrayList<String> list;
    private Context context;
    /**
     * Stays SHOW_TYRE when the two-argument constructor is used.
     */
    private int whichToShow = SHOW_TYRE;
    ///控制显示的数据列表
    public static final int SHOW_TYRE = 0;
    public static final int SHOW_LENGTH = 1;
    public static final int SHOW_LOAD = 2;
    private OnTypeItemClickListener onTypeItemClickListener;

    public SelectCarTypeAdapter(ArrayList<String> lists, int whichToShow, Context context) {
        this.lists = lists;
        // Set before initStringList so the copy is made under the requested mode.
        this.whichToShow = whichToShow;
        this.context = context;
        initStringList();
    }

    public SelectCarTypeAdapter(ArrayList<String> lists, Context context) {
        this.lists = lists;
        this.context = context;
        initStringList();
    }

    /**
     * 点击之后传入的接口
     *
     * @param onTypeItemClickListener
     */
    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    /**
     * @param lists 重设传入值
     */
    public void setLists(ArrayList<String> lists) {
        // Does not rebuild the displayed list; call initStringList and notify afterwards.
        this.lists = lists;
    }

    /**
     * 设置显示的数据类型
     *
     * @param whichToShow
     */
    public void setWhichToShow(int whichToShow) {
        // Takes effect on the displayed list only after initStringList runs again.
        this.whichToShow = whichToShow;
    }

    public void initStringList() {
        int size = lists.size();
        // Starts empty, so a whichToShow outside the three constants leaves no rows, e.g. 5 gives
        // getItemCount 0.
        list = new ArrayList<>();
        switch (whichToShow) {
            case SHOW_TYRE:
                for (int i = 0; i < size; i++) {
                    list.add(lists.get(i));
                }
                break;
            case SHOW_LENGTH:
                for (int i = 0; i < size; i++) {
                    list.add(lists.get(i));
                }
                break;
            case SHOW_LOAD:
                for (int i = 0; i < size; i++) {
                    list.add(lists.get(i));
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_select_car_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        // Labels of five or more characters are drawn at 12sp; shorter ones use the layout's
        // size.
        if (list.get(position).length() >= 5) {
            myViewHolder.tvCarType.setText(list.get(position));
            myViewHolder.tvCarType.setTextSize(12);
        } else {
            // Restores the pixel size captured from the layout, because a recycled view may still
            // carry the 12sp size.
            myViewHolder.tvCarType.setTextSize(TypedValue.COMPLEX_UNIT_PX, myViewHolder.defaultTextSize);
        }
        myViewHolder.tvCarType.setText(list.get(position));
        myViewHolder.tvCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads lists rather than list, and calls the listener without a null check, so it
                // must be set before any click.
                onTypeItemClickListener.onTypeItemClick(position, lists.get(position), whichToShow);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCarType;
        float defaultTextSize;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCarType = itemView.findViewById(R.id.btn_item_car_type);
            // Read in pixels right after inflation, before any bind changes it.
            defaultTextSize = tvCarType.getTextSize();
        }
    }

    public interface OnTypeItemClickListener {
        /**
         * 传入接口
         *
         * @param position
         * @param type     选中项的文字
         * @param whichToShow
         */
        void onTypeItemClick(int position, String type, int whichToShow);
    }
}
