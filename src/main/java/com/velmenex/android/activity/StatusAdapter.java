/*
 * Filters the order list by status. pick keeps the tapped name and derives a status filter from
 * it, puts the name on the button, resets bxHandler's paging, and sends message 56 with the user
 * ids, the filter and the progress dialog.
 */
package com.velmenex.android.activity;

import android.os.Message;

import com.velmenex.android.R;

import java.util.HashMap;
import java.util.Map;

/** The order list's status filter: the picked status (the first, 全部, is none) reloads the list from its first page. */
class StatusAdapter extends PickAdapter {
    private final ManagerBxOrderActivity screen;

    StatusAdapter(ManagerBxOrderActivity act, String[] names, ManagerBxOrderActivity screen) {
        super(act);
        this.screen = screen;
    }

    @Override
    String[] names() {
        return screen.spinnerItems;
    }

    @Override
    void pick(int position) {
        screen.selectedState = screen.spinnerItems[position];
        // Position 0 sends an empty status. Any other position sends the shown name itself, so
        // position 2 sends spinnerItems[2].
        screen.statusFilter = position == 0 ? "" : screen.selectedState;
        screen.rightButton.setText(screen.selectedState);
        screen.statusDialog.dismiss();
        // Paging is reset before sending, so loading restarts from page 1 rather than continuing.
        screen.bxHandler.page = 1;
        screen.bxHandler.loadedAll = false;
        screen.bxHandler.loadingMore = false;
        screen.progressDialog.show();
        screen.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        Map<String, Object> param = new HashMap<>();
        // Without a logged-in user only status and the dialog go into the message.
        if (screen.app.getUserInfo() != null) {
            param.put("huiyuan_id", screen.app.getUserInfo().getHuiyuanId());
            param.put("cust_sid", screen.app.getUserInfo().getCustSid());
        }
        param.put("status", screen.statusFilter);
        param.put("progressDialog", screen.progressDialog);
        screen.bxHandler.sendMessage(Message.obtain(screen.bxHandler, 56, param));
    }
}
