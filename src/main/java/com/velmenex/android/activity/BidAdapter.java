package com.velmenex.android.activity;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.velmenex.android.R;
import com.velmenex.android.d.BidLineItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bids of one tab of ManagerBidActivity: each row shows the route, the bid, the top bid and whether it runs;
 * its buttons pause or start the bid (the screen's bidHelper, 1702) and change it (its dataHelper, 1703).
 */
abstract class BidAdapter extends RowAdapter {

    private final ManagerBidActivity screen;
    private final boolean car;

    BidAdapter(ManagerBidActivity screen, boolean car) {
        super(screen);
        this.screen = screen;
        this.car = car;
    }

    @Override
    List rows() {
        return car ? screen.lineLoader.carLines : screen.lineLoader.goodsLines;
    }

    @Override
    void bind(View row, Object item, final int position) {
        final BidLineItem line = (BidLineItem) item;
        final boolean running = line.getState() == (car ? 3 : 4);
        show(row, line.getLine(), "出价 " + line.getPx() + "  最高 " + line.getToppx() + "  " + (running ? "竞价中" : "已暂停"));
        row.findViewById(R.id.li_item_buttons).setVisibility(View.VISIBLE);
        Button state = (Button) row.findViewById(R.id.btn_item_state);
        state.setText(running ? "暂停" : "开始");
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = request(line);
                map.put("position", position);
                map.put("action", running ? "pause" : "start");
                map.put("type", car ? "updateCarLine" : "updateGoodsLine");
                map.put("lineId", line.getLine_id());
                send(screen.bidHelper, 1702, map);
            }
        });
        row.findViewById(R.id.btn_item_bid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = request(line);
                map.put("car", car);
                send(screen.dataHelper, 1703, map);
            }
        });
    }

    private Map<String, Object> request(BidLineItem line) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("line", line);
        map.put("progressDialog", screen.progressDialog);
        screen.progressDialog.show();
        screen.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        return map;
    }

    private static void send(android.os.Handler handler, int what, Map<String, Object> map) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = map;
        handler.sendMessage(message);
    }
}
