package com.velmenex.android.baidumap.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.velmenex.android.baidumap.baidu.BTLocation;

/**
 * One location fix for a map screen, taken through BTLocation (Android's LocationManager): start
 * tells onStart, then the fix arrives in onReceiveLocation on the main thread.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onStart();

        void onReceiveLocation(BDLocation location);
    }

    private final BTLocation location;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        location = new BTLocation(context);
    }

    public void setLocationCallback(final LocationCallback callback) {
        this.callback = callback;
        location.setSetBTLocation(new BTLocation.setBTLocation() {
            @Override
            public void succeed(BDLocation fix) {
                callback.onReceiveLocation(fix);
            }

            @Override
            public void failed() {
            }
        });
    }

    public void start() {
        if (callback != null) {
            callback.onStart();
        }
        location.start();
    }

    public void stop() {
        location.stop();
    }
}
