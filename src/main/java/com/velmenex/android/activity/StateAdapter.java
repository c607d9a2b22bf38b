/*
 * Filters the policy list by status. pick turns the tapped row into a status code and puts that
 * name on the filter button. It then resets the screen's paging loader and sends it message 52
 * with the user ids, the status and the progress dialog.
 */
package com.velmenex.android.activity;

import android.os.Message;

import com.velmenex.android.R;

import java.util.HashMap;
import java.util.Map;

/** The policy list's status filter: the picked status (its code in bx_baodanstate_code; 全部 is none) reloads the list from its first page. */
class StateAdapter extends PickAdapter {
    private final ManagerBaoDanActivity screen;

    StateAdapter(ManagerBaoDanActivity act, String[] names, ManagerBaoDanActivity screen) {
        super(act);
        this.screen = screen;
    }

    @Override
    String[] names() {
        return screen.selectedStateNames;
    }

    @Override
    void pick(int position) {
        screen.lastStatus = screen.status;
        // The same position indexes bx_baodanstate_code and selectedStateNames, so the two arrays
        // must keep the same order and length.
        screen.status = screen.getResources().getStringArray(R.array.bx_baodanstate_code)[position];
        screen.rightButton.setText(screen.selectedStateNames[position]);
        screen.filterDialog.dismiss();
        // Page number, loadedAll and loading are reset before the message goes out, so the loader
        // starts again from page 1.
        screen.loader.pageNo = 1;
        screen.loader.loadedAll = false;
        screen.loader.loading = false;
        screen.progressDialog.show();
        screen.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        Map<String, Object> params = new HashMap<>();
        // With no logged-in user the ids are left out, and only status and the dialog are sent.
        if (screen.app.getUserInfo() != null) {
            params.put("huiyuan_id", screen.app.getUserInfo().getHuiyuanId());
            params.put("cust_sid", screen.app.getUserInfo().getCustSid());
        }
        params.put("status", screen.status);
        params.put("progressDialog", screen.progressDialog);
        screen.loader.sendMessage(Message.obtain(screen.loader, 52, params));
    }
}
