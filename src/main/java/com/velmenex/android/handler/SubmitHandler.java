package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;

import java.util.Map;

/**
 * The goods publish of the older screens (FabuHuoyuan): what 105 publishes (fabuType 1) or changes (fabuType 2,
 * goodsId) a goods with the screen's map and closes the screen, or shows why the server refuses it.
 */
public class SubmitHandler extends RequestHandler {
    private final Activity screen;

    public SubmitHandler(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 105) {
            return;
        }
        Map<?, ?> map = (Map<?, ?>) msg.obj;
        Map<String, String> p = params(map, "fabuType", "goodsId", "huiyuan_id", "UserType", "from_area", "to_area",
                "goods_name", "trans_mode", "goods_type", "timeType", "itslong1", "itslong2", "itslong3", "itslong4",
                "daoqi_time", "huo_contact", "huo_phone", "huo_fixed_phone", "huo_freight_rates", "tiji", "zaizhong",
                "danwei", "shuliang", "shuo_ming");
        p.put("type", "HuoPublish");
        post(OldScreens.OLD_DATA, p, map, new Finish(screen));
    }

    /** A publish reply: its text shown, the screen closed with RESULT_OK; a refusal shown. */
    static class Finish extends Reply {
        private final Activity screen;

        Finish(Activity screen) {
            this.screen = screen;
        }

        @Override
        public void ok(String data) {
            OldScreens.toast(screen, data.replace("\"", ""));
            screen.setResult(Activity.RESULT_OK);
            screen.finish();
        }

        @Override
        public void failed(String message) {
            OldScreens.toast(screen, message);
        }
    }
}
