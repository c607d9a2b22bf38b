/*
 * Lists DetailPriceResult rows, each showing a name, then the price followed by its unit with the
 * unit text recolored gray. A colored marker cycles through six background shapes by row position.
 * Empty-view handling comes from MyBaseEmptyAdapter, with the empty view turned on.
 */
package com.velmenex.android.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.DetailPriceResult;
import com.velmenex.android.utils.SpanUtils;
import com.velmenex.android.utils.Tools;

public class MyDetailPriceListAdapter extends MyBaseEmptyAdapter<DetailPriceResult> {

    public MyDetailPriceListAdapter() {
        super(R.layout.item_rl_line_detail_price);

    }

    @Override
    protected void convert(BaseViewHolder helper, DetailPriceResult item) {
        try {
            // The text is price then unit, each passed through Tools.getString, and the unit
            // string is the part passed to SpanUtils.changeTextColor for recoloring.
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_msg, SpanUtils.changeTextColor(Tools.getString(item.getPrice()) + Tools.getString(item.getUnit()), R.color.gray7e7e88, item.getUnit()));

            // Row 7 gives 7 % 6 = 1, so it uses shape_rl_price2, and the colors repeat every six
            // rows. A position of -1 gives -1 in Java, which matches no case and leaves the marker
            // as it was.
            switch (helper.getAdapterPosition() % 6) {
                case 0:
                    helper.getView(R.id.v_price).setBackgroundResource(R.drawable.shape_rl_price1);
                    break;
                case 1:
                    helper.getView(R.id.v_price).setBackgroundResource(R.drawable.shape_rl_price2);
                    break;
                case 2:
                    helper.getView(R.id.v_price).setBackgroundResource(R.drawable.shape_rl_price3);
                    break;
                case 3:
                    helper.getView(R.id.v_price).setBackgroundResource(R.drawable.shape_rl_price4);
                    break;
                case 4:
                    helper.getView(R.id.v_price).setBackgroundResource(R.drawable.shape_rl_price5);
                    break;
                case 5:
                    helper.getView(R.id.v_price).setBackgroundResource(R.drawable.shape_rl_price6);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
