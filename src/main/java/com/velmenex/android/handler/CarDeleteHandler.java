package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Deletes or sends again the rows picked on the older manage screens: what 700 with operObj (1 goods, 2 car sources,
 * 3 cars), operType (1 delete, 2 send again) and Id (ids joined by ";") goes to Manage.ashx, as the current car,
 * car-source and goods management do (one goods at a time, as the server takes them). When done the screen drops
 * the deleted rows (deleteSelected, removeSelectedItems) or stamps the sent ones (refreshSelectedTime,
 * stampSelectedTime) and reloads.
 */
public class CarDeleteHandler extends OldListHandler {

    public CarDeleteHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 700) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        String ids = OldScreens.text(map, "Id");
        List<String> each = "1".equals(OldScreens.text(map, "operObj"))
                ? new ArrayList<>(Arrays.asList(ids.split(";"))) : new ArrayList<>(Arrays.asList(ids));
        send(map, each);
    }

    private void send(final Map<?, ?> map, final List<String> ids) {
        final boolean last = ids.size() == 1;
        Map<String, String> p = params(map, "operType", "operObj");
        p.put("Id", ids.remove(0));
        p.put("cust_id", String.valueOf(OldScreens.userId()));
        post(OldScreens.MANAGE, p, last ? map : null, new Reply() {
            @Override
            public void ok(String data) {
                if (!last) {
                    send(map, ids);
                    return;
                }
                OldScreens.toast(screen, data.replace("\"", ""));
                boolean delete = "1".equals(OldScreens.text(map, "operType"));
                for (String done : delete ? new String[]{"deleteSelected", "removeSelectedItems"}
                        : new String[]{"refreshSelectedTime", "stampSelectedTime"}) {
                    OldScreens.call(screen, done);
                }
                OldScreens.changed(adapter);
            }

            @Override
            public void failed(String message) {
                dismiss(map);
                OldScreens.toast(screen, message);
            }
        });
    }
}
