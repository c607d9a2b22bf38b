/*
 * Lists insurance orders from the screen's bxHandler.dataList, inflating v1_bxorder_item only when
 * there is no row to reuse. Each row shows the insurer, the status text as received, the goods
 * with the route as "from→to", and the premium with the start date.
 */
package com.velmenex.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.model.BxOrder;

import java.util.List;

/** The insurance order list: the rows its handler (handler.BxOrderHandler) loaded. */
public class BxOrderAdapter extends RowsAdapter {
    private final ManagerBxOrderActivity act;

    /**
     * The first argument is unused; the rows and the inflater both come from screen.
     */
    BxOrderAdapter(ManagerBxOrderActivity act, ManagerBxOrderActivity screen) {
        this.act = screen;
    }

    @Override
    List rows() {
        return act.bxHandler.dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : act.getLayoutInflater().inflate(R.layout.v1_bxorder_item, parent, false);
        BxOrder order = act.bxHandler.dataList.get(position);
        ((TextView) row.findViewById(R.id.txt_bxorder_company)).setText(order.getInsComName());
        ((TextView) row.findViewById(R.id.txt_bxorder_status)).setText(order.getStatus());
        ((TextView) row.findViewById(R.id.txt_bxorder_goods)).setText(order.getGoodsDescription() + "  " + order.getFromCity() + "→" + order.getToCity());
        ((TextView) row.findViewById(R.id.txt_bxorder_premium)).setText("保费：" + order.getPremium() + "元  起运：" + order.getStartDate());
        return row;
    }
}
