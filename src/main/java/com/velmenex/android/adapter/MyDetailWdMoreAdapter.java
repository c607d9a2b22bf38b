/*
 * Draws a single-select strip of MoreWdTitleResult titles. The selected position is held in
 * select, and convert highlights the row whose adapter position equals it. setSelect redraws all
 * rows so the highlight moves. Each title shows its count in parentheses, except the title "全部",
 * which is shown as is.
 */
package com.velmenex.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.MoreWdTitleResult;

public class MyDetailWdMoreAdapter extends BaseQuickAdapter<MoreWdTitleResult, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any setSelect call.
     */
    private int select;

    public MyDetailWdMoreAdapter() {
        super(R.layout.item_rl_detail_wd_more);
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MoreWdTitleResult item) {
        try {
            // A title "X" with a count of 3 is shown as "X(3)". When a row's adapter position
            // equals select, it gets the blue background with white text, and otherwise white with
            // gray text.
            helper.setText(R.id.tv_city, "全部".equals(item.getTitle()) ? item.getTitle() : (item.getTitle()+"(" + item.getNum() + ")"))
                    .setBackgroundRes(R.id.tv_city, select == helper.getAdapterPosition() ? R.drawable.shape_blue_0d79ff_round : R.drawable.shape_white_y)
                    .setTextColor(R.id.tv_city, mContext.getResources().getColor(select == helper.getAdapterPosition() ? R.color.white : R.color.black666666));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
