package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import com.velmenex.android.util.CarNoCache;

import java.util.List;
import java.util.Map;

/**
 * The car publish of the older screens (FabuCar): what 107 adds (type 1) or changes (type 2, che_id) a car with
 * the screen's map and closes the screen with RESULT_OK; a new car opened from the car-source publish (from 1)
 * becomes the last plate of CarNoCache, which that screen then picks.
 */
public class UploadHandler extends RequestHandler {
    private final Activity screen;

    public UploadHandler(Activity screen) {
        this.screen = screen;
    }

    static class Added {
        String CarID;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 107) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "from", "huiyuan_id", "che_id", "custName", "custKind", "carNo", "length",
                "safeLoad", "carAddress", "car_type", "modelType", "car_condition", "linkMan", "phone", "xingchehao",
                "zhengjian");
        p.put("fabuType", OldScreens.text(map, "type"));
        p.put("type", "CarUpload");
        post(OldScreens.OLD_DATA, p, map, new Reply() {
            @Override
            public void ok(String data) {
                List<Added> added = OldScreens.rows(data, Added.class);
                if ("1".equals(OldScreens.text(map, "type")) && !added.isEmpty()) {
                    CarNoCache.carNos.add(OldScreens.text(map, "carNo"));
                    CarNoCache.carIds.add(added.get(0).CarID);
                }
                OldScreens.toast(screen, "1".equals(OldScreens.text(map, "type")) ? "发布成功" : "修改成功");
                screen.setResult(Activity.RESULT_OK);
                screen.finish();
            }

            @Override
            public void failed(String message) {
                OldScreens.toast(screen, message);
            }
        });
    }
}
