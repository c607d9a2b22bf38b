/*
 * Backs a RecyclerView of CheckBox rows built from a string array, keeping selection in each
 * SelectableItem's select flag plus a running count (mSelectedNum) and list (mSelected). A max of
 * 1 makes each click a single-choice toggle that unchecks the previous row through
 * mLastSelectedIndex; any other max makes it multi-choice with a limit toast. With isBuXian set,
 * the "不限" row and the other rows exclude each other, and "不限" comes back whenever nothing else is
 * selected. The checked-change listener in SelectorVH handles clicks, setSelectedItems and the
 * reset methods change state from code, and the getSelected methods read it back from the flags.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView多选器
 * 二次封装
 */
public class RVSelectorAdapter extends RecyclerView.Adapter<RVSelectorAdapter.SelectorVH>{

    /**
     * Read on every click, so a value of 1 takes the single-choice path and any other value the
     * limited multi-choice path; setMaxSelectNum can switch modes later.
     */
    private int mMaxSelectNum = 1;  //最大可选数量
    protected int mSelectedNum; //当前已选择的数量
    /**
     * Items here are matched by name through SelectableItem.equals, so contains and remove act on
     * the first item with the same name; RVSelectorMoreAdapter reads this list to restore checks
     * after swapping data.
     */
    protected List<SelectableItem> mSelected = new ArrayList<>();   //已选中的数据项目

    /**
     * -1 means no previous row; the index is checked against mData's size before use because the
     * data list can be swapped.
     */
    protected int mLastSelectedIndex = -1;  //前一次的选中的Item是哪个，主要用来单选模式
    private boolean mNeedChangeTextSize = false;    //是否在TextLength超过一定长度的时候改变字体大小

    protected List<SelectableItem> mData;
    protected Context mContext;
    /**
     * When false, an attempt to check a row is reverted, while unchecking still works.
     */
    private boolean mCheckable = true;  //能否继续选择

    private OnItemSelectedTextListener mOnItemSelectedTextListener;
    private OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Turns on special handling of the row named "不限" in the constructor, the click listener,
     * getSelectedArray and resetSelected.
     */
    private boolean isBuXian;

    /**
     * Single-choice by default, since maxSelectNum is 1.
     */
    public RVSelectorAdapter(Context context, String[] data) {
        this(context, data, 1);
    }

    public RVSelectorAdapter(Context context, String[] data, int maxSelectNum) {
        mContext = context;
        mMaxSelectNum = maxSelectNum;
        mData = new ArrayList<>();
        for (String item : data) {
            mData.add(new SelectableItem(item));
        }
    }

    public RVSelectorAdapter(Context context, String[] data, int maxSelectNum,boolean isBuXian) {
        mContext = context;
        mMaxSelectNum = maxSelectNum;
        mData = new ArrayList<>();
        this.isBuXian = isBuXian;
        for (String item : data) {
            SelectableItem selectableItem = new SelectableItem(item);
            // Only the select flag of each "不限" row is set here; mSelected and mSelectedNum stay
            // empty, the same state resetSelected restores.
            if(isBuXian){
                if("不限".equals(item)){
                    selectableItem.select = true;
                }
            }
            mData.add(selectableItem);
        }
    }

    @NonNull
    @Override
    public SelectorVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_rv_selector,
                parent, false);
        return new SelectorVH(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectorVH holder, int position) {
        // setChecked below can fire the holder's listener, which returns at once because the
        // checked state already equals item.select.
        SelectableItem item = mData.get(position);
        holder.cbItem.setText(item.name);
        holder.cbItem.setChecked(item.select);
        // Example: with the option on, a five-character name gets 12sp while a four-character name
        // keeps the default size.
        if (mNeedChangeTextSize && !TextUtils.isEmpty(item.name) && item.name.length() > 4) {
            holder.cbItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            // defaultTextSize came from getTextSize, which is in pixels, so it is restored in PX
            // units; this undoes a 12sp size left on a recycled holder.
            holder.cbItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectorVH extends RecyclerView.ViewHolder {

        public final CheckBox cbItem;
        private float defaultTextSize;

        public SelectorVH(final View itemView) {
            super(itemView);
            cbItem = itemView.findViewById(R.id.cb_item);
            // A layout without cb_item, such as the trigger row of RVSelectorMoreAdapter, gets no
            // listener and keeps a default text size of 0.
            if (cbItem == null) {
                return;
            }
            defaultTextSize = cbItem.getTextSize();
            cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The holder's current adapter position picks the model item, so the listener
                    // follows whatever row the holder is showing.
                    SelectableItem item = mData.get( getAdapterPosition() );

                    /*
                     * 如果此次与原状态一致则视为无变化
                     */
                    if (isChecked == item.select) {
                        return;
                    }

                    // The model is updated first so that the setChecked(false) calls below, which
                    // re-enter this listener, hit the early return above.
                    item.select = isChecked;

                    // A blocked check reverts both model and view and leaves the counters
                    // untouched.
                    if (!mCheckable && isChecked) {
                        item.select = false;
                        buttonView.setChecked(false);
                        return;
                    }

                    /*
                     * 如果最大可选数量为1，则认为是单选事件
                     */
                    if (mMaxSelectNum == 1) {
                        // In single-choice mode mSelected holds at most the newly checked item, so
                        // it is rebuilt on every change.
                        mSelected.clear();

                        // Checking a new row unchecks the previous one in the model and redraws
                        // it; example: checking row 2 while row 0 is selected clears row 0, and
                        // after the increment below the count is back at 1.
                        if (isChecked && mLastSelectedIndex >= 0 && mLastSelectedIndex < mData.size()) {
                            mSelectedNum--;
                            mData.get(mLastSelectedIndex).select = false;
                            notifyItemChanged(mLastSelectedIndex);
                        } else if (!isChecked && mLastSelectedIndex == getAdapterPosition()) {
                            mSelectedNum--;
                            mLastSelectedIndex = -1;
                        }

                        if (isChecked) {
                            mLastSelectedIndex = getAdapterPosition();
                            mSelectedNum++;
                            mSelected.add(item);
                            // The name listener fires only on checks, never on unchecks.
                            setOnItemSelectedListener(item);
                        }
                    } else {
                        /*
                         * 当前已经达到最大值则提示已经超过最大值
                         */
                        if (isChecked && mSelectedNum >= mMaxSelectNum) {
                            // Example: with a max of 3 and three rows checked, a fourth check
                            // shows the toast and is reverted in model and view, so mSelectedNum
                            // stays 3.
                            ToastUtils.showToast(String.format(Locale.CHINA, "车型最多选择%d个", mMaxSelectNum));
                            item.select = false;
                            buttonView.setChecked(false);
                            return;
                        }

                        if (isChecked) {
                            mSelectedNum++;
                            mSelected.add(item);
                        } else {
                            mSelectedNum--;
                            // remove uses name equality, so it drops the first item whose name
                            // matches.
                            mSelected.remove(item);
                        }

                        if (isChecked) {
                            setOnItemSelectedListener(item);
                        }

                        if(isBuXian){
                            // The clicked row is identified by the CheckBox's displayed text.
                            if("不限".equals(buttonView.getText().toString())){
                                // Checking "不限" unchecks every other row; unchecking it sets its
                                // flag back, so a click cannot clear it.
                                if(isChecked){
                                    for (SelectableItem selectableItem : mData) {
                                        if(!"不限".equals(selectableItem.name)){
                                            selectableItem.select = false;
                                        }
                                    }
                                } else {
                                    for (SelectableItem selectableItem : mData) {
                                        if("不限".equals(selectableItem.name)){
                                            selectableItem.select = true;
                                        }
                                    }
                                }

                                // In both cases the selection is rebuilt as just the clicked "不限"
                                // item with index 0 recorded, and notifyDataSetChanged redraws
                                // every row so the views match the flags.
                                mSelectedNum = 1;
                                mSelected.clear();
                                mSelected.add(item);
                                mLastSelectedIndex = 0;
                                notifyDataSetChanged();
                            } else {
                                // Checking another row deselects a checked "不限" row; the count
                                // drops only if that row was in mSelected, since the constructor
                                // and resetSelected set its flag without adding it.
                                if(isChecked){
                                    for (SelectableItem selectableItem : mData) {
                                        if("不限".equals(selectableItem.name)){
                                            if(selectableItem.select){
                                                selectableItem.select = false;
                                                if (mSelected.remove(selectableItem)) {
                                                    mSelectedNum--;
                                                }
                                            }
                                        }
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    // Unchecking the last other row brings "不限" back as the only
                                    // selection.
                                    if(mSelected.isEmpty()){
                                        for (SelectableItem selectableItem : mData) {
                                            if("不限".equals(selectableItem.name)){
                                                selectableItem.select = true;
                                                mSelected.add(selectableItem);
                                                mSelectedNum = 1;
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            }

                            // The text listener gets the comma-joined names from
                            // getSelectedStrings, which leaves out "不限", so a lone "不限" gives an
                            // empty string; it fires only on this isBuXian multi-choice path.
                            if(mOnItemSelectedTextListener != null){
                                mOnItemSelectedTextListener.onItemSelected(getSelectedStrings());
                            }

                        }
                    }
                }
            });
        }

        /**
         * Shares its name with the public setter but only forwards the checked item's name to
         * mOnItemSelectedListener when one is set.
         */
        private void setOnItemSelectedListener(SelectableItem item) {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(item.name);
            }
        }
    }

    public void setNeedChangeTextSize(boolean needChangeTextSize) {
        mNeedChangeTextSize = needChangeTextSize;
    }

    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    /**
     * Takes effect at the next click; rows already selected are left as they are.
     */
    public void setMaxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
    }

    /**
     * type stays 0 for normal rows; RVSelectorMoreAdapter gives its trigger row type 1 and uses it
     * as the view type.
     */
    public static class SelectableItem {
        public boolean select;
        public String name;
        public int type;

        public SelectableItem(String item) {
            this.name = item;
        }

        public SelectableItem(String item, int type) {
            this.name = item;
            this.type = type;
        }

        @Override
        public boolean equals(Object obj) {
            return obj != null
                    && (obj instanceof SelectableItem)
                    && ((SelectableItem) obj).name.equals(name);
        }
    }

    /**
     * 设置选择
     */
    @SuppressWarnings("unused")
    public void setSelectedItem(String item) {
        setSelectedItems(new String[]{ item });
    }

    /**
     * 设置选择，以 ',' 分割字符串
     */
    @SuppressWarnings("unused")
    public void setSelectedItems(String items) {
        setSelectedItems(items, ",");
    }

    /**
     * 设置选择项目
     */
    @SuppressWarnings("unused")
    public void setSelectedItems(String items, String separator) {
        // String.split treats separator as a regular expression, so characters such as "|" or "."
        // need escaping.
        setSelectedItems(items.split(separator));
    }

    /**
     * 设置选择项目
     */
    public void setSelectedItems(String[] items) {
        // Selections are added on top of the current ones and no listener fires; the first empty
        // entry ends the loop, so {"A", "", "B"} selects only A.
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                break;
            }

            for (int i = 0; i < mData.size(); ++i) {
                SelectableItem selectableItem = mData.get(i);

                // Only the requested name is trimmed; a match ends the inner loop, so just the
                // first row with that name is checked.
                if (item.trim().equals(selectableItem.name)) {
                    selectableItem.select = true;

                    // 记录最后一次选择的项目
                    mLastSelectedIndex = i;
                    // The contains check keeps the count from growing when a name is selected
                    // twice.
                    if (!mSelected.contains(selectableItem)) {
                        mSelectedNum++;

                        mSelected.add(selectableItem);
                    }

                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 默认为 ',' 分割字符串
     */
    @SuppressWarnings("unused")
    public String getSelectedStrings() {
        return getSelectedStrings(",");
    }

    /**
     * 获取选择的字符串
     */
    public String getSelectedStrings(String separator) {
        return TextUtils.join(separator, getSelectedArray());
    }

    /**
     * 获取选择的字符串数组
     */
    public String[] getSelectedArray() {
        List<String> selected = new ArrayList<>();
        // Order follows mData, not the order of clicks; in isBuXian mode the "不限" row is never
        // returned.
        for (SelectableItem item : mData) {
            if(isBuXian){
                if(!"不限".equals(item.name) && item.select) {
                    selected.add(item.name);
                }
            } else {
                if (item.select) {
                    selected.add(item.name);
                }
            }
        }
        return selected.toArray(new String[selected.size()]);
    }

    /**
     * 获取已选择项目的Index
     */
    @SuppressWarnings("unused")
    public String getSelectedIndexesString() {
        return TextUtils.join(",", getSelectedIndexesArray());
    }

    /**
     * 获取已选择项目的Index
     */
    @SuppressWarnings("unused")
    public String[] getSelectedIndexesArray() {
        List<String> selected = new ArrayList<>();
        // Unlike getSelectedArray this includes the "不限" row; example: flags {false, true, true}
        // give {"1", "2"}, joined as "1,2".
        for (int i = 0; i < mData.size(); ++i) {
            if (mData.get(i).select) {
                selected.add(i + "");
            }
        }

        // 转换为字符串数组
        String[] result = new String[selected.size()];
        for (int i = 0; i < selected.size(); ++i) {
            result[i] = selected.get(i);
        }

        return result;
    }

    /**
     * 重置为未选择状态
     */
    public void resetSelected() {
        // In isBuXian mode "不限" is checked again while the counters go to zero, the same state the
        // isBuXian constructor leaves.
        for (SelectableItem item : mData) {
            if(isBuXian){
                if("不限".equals(item.name)){
                    item.select = true;
                } else {
                    item.select = false;
                }
            } else {
                item.select = false;
            }
        }

        mSelectedNum = 0;
        mSelected.clear();
        mLastSelectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * 重置为未选择状态
     */
    @SuppressWarnings("unused")
    public void resetSelectedAll() {
        // Clears every flag, including "不限", so nothing is selected even in isBuXian mode.
        for (SelectableItem item : mData) {
            item.select = false;
        }
        mSelectedNum = 0;
        mSelected.clear();
        mLastSelectedIndex = -1;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemSelectedTextListener(OnItemSelectedTextListener onItemSelectedTextListener) {
        mOnItemSelectedTextListener = onItemSelectedTextListener;
    }

    /**
     * Receives the joined selected names rather than a single name.
     */
    public interface OnItemSelectedTextListener {
        void onItemSelected(String selectedName);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String selectedName);
    }
}
