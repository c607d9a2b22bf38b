package com.velmenex.android.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.velmenex.android.model.CheSource;
import com.velmenex.android.util.CarNoCache;

import java.util.List;
import java.util.Map;

/**
 * The car-source publish of the older screens. what 708 loads the user's plates (userId) into CarNoCache (which
 * cheyuanList and cacheList are) and then opens FabuCheyuan to publish (fabuType 1) or to edit the car source set
 * by setCheyuan (fabuType 2); what 103 publishes or changes a car source (FabuCheyuan's map) and closes the screen,
 * or shows why the server refuses it.
 */
public class FabuCheyuanHandler extends RequestHandler {
    public static List cheyuanList = CarNoCache.carNos;
    public static List cacheList = CarNoCache.carNos;

    private final Activity screen;
    private int fabuType = 1;
    private CheSource cheyuan;

    public FabuCheyuanHandler(Activity screen) {
        this.screen = screen;
    }

    public void setFabuType(int fabuType) {
        this.fabuType = fabuType;
    }

    public void setCheyuan(CheSource cheyuan) {
        this.cheyuan = cheyuan;
    }

    static class Plate {
        String carNo, che_id;
    }

    /** The server's answer when it does not publish: the same route again, or too many car sources. */
    static class Refusal {
        String message;
    }

    @Override
    public void handleMessage(Message msg) {
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        if (msg.what == 708) {
            Map<String, String> p = params(map);
            p.put("type", "CarId");
            p.put("huiyuan_id", OldScreens.text(map, "userId"));
            post(OldScreens.ADD_DATA, p, map, new Reply() {
                @Override
                public void ok(String data) {
                    CarNoCache.carNos.clear();
                    CarNoCache.carIds.clear();
                    for (Plate plate : OldScreens.rows(data, Plate.class)) {
                        CarNoCache.carNos.add(plate.carNo);
                        CarNoCache.carIds.add(plate.che_id);
                    }
                    Intent publish = OldScreens.screen(screen, "FabuCheyuanActivity").putExtra("fabuType", fabuType);
                    if (fabuType == 2 && cheyuan != null) {
                        publish.putExtra("cheyuan", cheyuan);
                    }
                    screen.startActivity(publish);
                }

                @Override
                public void failed(String message) {
                    OldScreens.toast(screen, message);
                }
            });
        } else if (msg.what == 103) {
            Map<String, String> p = params(map, "fabuType", "huiyuan_id", "UserType", "chelineId", "from_area", "to_area",
                    "pass_point", "che_No", "che_id", "cheline_type", "isLong", "sendtime", "shuoming");
            p.put("type", "ChePublish");
            post(OldScreens.OLD_DATA, p, map, new Reply() {
                @Override
                public void ok(String data) {
                    List<Refusal> refused = OldScreens.rows(data, Refusal.class);
                    if (!refused.isEmpty() && refused.get(0).message != null) {
                        OldScreens.toast(screen, refused.get(0).message);
                        return;
                    }
                    OldScreens.toast(screen, "2".equals(OldScreens.text(map, "fabuType")) ? "修改成功" : "发布成功");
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
}
