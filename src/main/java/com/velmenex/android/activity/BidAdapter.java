/*
 * Base adapter for one tab of bid lines, car or goods, whose rows come from the screen's
 * lineLoader. OldRows builds the row with a title and details, and getView adds a button bar to it
 * and rebinds the clicks to the current line. Each click shows the screen's progress dialog and
 * posts a Message carrying a map of request data. Pause or start goes as 1702 to bidHelper, and
 * changing the bid goes as 1703 to dataHelper; the map also carries the dialog.
 */
package com.velmenex.android.activity;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velmenex.android.R;
import com.velmenex.android.model.BidLineItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bids of one tab of ManagerBidActivity: each row shows the route, the bid, the top bid and whether it runs;
 * its buttons pause or start the bid (the screen's bidHelper, 1702) and change it (its dataHelper, 1703).
 */
abstract class BidAdapter extends OldRows {

    private final ManagerBidActivity screen;
    /**
     * True for the car tab; it selects carLines over goodsLines, the running state and the update
     * type sent.
     */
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
    String title(Object row) {
        return ((BidLineItem) row).getLine();
    }

    @Override
    String details(Object row) {
        BidLineItem line = (BidLineItem) row;
        return "出价 " + line.getPx() + "  最高 " + line.getToppx() + "  " + (running(line) ? "竞价中" : "已暂停");
    }

    private boolean running(BidLineItem line) {
        // Car bids run in state 3 and goods bids in state 4, so a goods line in state 3 shows as
        // paused.
        return line.getState() == (car ? 3 : 4);
    }

    /** The row of OldRows with the bid's two buttons under it. */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) super.getView(position, convertView, parent);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        // Two children means the bar has not been added yet; checking the count keeps a recycled
        // row from gaining a second bar.
        if (texts.getChildCount() == 2) {
            texts.addView(screen.getLayoutInflater().inflate(R.layout.v1_bid_buttons, texts, false));
        }
        final BidLineItem line = (BidLineItem) getItem(position);
        // Captured at bind time, so the click sends the action matching the state the row shows.
        final boolean running = running(line);
        Button state = (Button) row.findViewById(R.id.btn_item_state);
        state.setText(running ? "暂停" : "开始");
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = request(line);
                map.put("position", position);
                // The action is the opposite of the shown state: a running bid is paused and a
                // paused one is started.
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
        return row;
    }

    /**
     * Both click paths go through here, so the progress dialog is up before either handler
     * receives the message.
     */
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
