package com.velmenex.android.handler;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;

import java.util.Map;

/**
 * What 200 {lat, lng, transformType, progressDialog}: turns a position fix into an area of the app's
 * area database, off the main thread, the nearest row (transformType "city": its city, the city's
 * "市辖区" row, as AreaImpl.convertLocation2Area resolves a city; else its county). The area goes back
 * to the screen's public method onLocated, startWeatherActivity or showSendChoiceDialog (SetLocate-,
 * Tool-, MainActivity), a fix far from every area to onLocateFailed() or, lacking it, a toast.
 */
public class LocateHandler extends RequestHandler {

    /** Degrees (about 150 km) beyond which a fix lies in no area the database knows. */
    private static final double MAX_DISTANCE = 1.5;
    private static final String[] CALLBACKS = {"onLocated", "startWeatherActivity", "showSendChoiceDialog"};

    private final Activity screen;

    public LocateHandler(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 200) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        new Thread(() -> {
            AreaInfo found;
            try {
                found = locate(number(map.get("lat")), number(map.get("lng")), "city".equals(map.get("transformType")));
            } catch (RuntimeException e) {
                found = null;   // the area database unreadable: no area
            }
            AreaInfo area = found;
            post(() -> {
                dismiss(map);
                if (!screen.isFinishing() && !callBack(area)) {
                    Toast.makeText(screen, "定位失败", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    /** The area of the fix, or null when it is in none. */
    private AreaInfo locate(double lat, double lng, boolean city) {
        double[] distance = new double[1];
        Area row = Double.isNaN(lat + lng) ? null : new AreaDao(screen).nearest(lat, lng, distance);
        if (row == null || distance[0] > MAX_DISTANCE) {
            return null;
        }
        AreaImpl areas = new AreaImpl();
        Area area = city ? areas.selectAreaByPc(row.getSheng(), row.getShi()) : null;
        if (area == null || area.getId() == 0) {
            area = TextUtils.isEmpty(row.getTown()) ? row : areas.getAreaById(Integer.parseInt(row.getAreaId()));
        }
        return new AreaInfo(area);
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Hands the area (or its lack) to the screen's public callback; false if the screen has none for it. */
    private boolean callBack(AreaInfo area) {
        if (area == null) {
            return OldScreens.call(screen, "onLocateFailed");
        }
        for (String name : CALLBACKS) {
            if (OldScreens.call(screen, name, area)) {
                return true;
            }
        }
        return false;
    }
}
