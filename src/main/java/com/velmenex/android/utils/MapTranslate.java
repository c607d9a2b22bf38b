/*
 * Converts a Baidu map coordinate to another system through a fixed two-pass iteration. It returns
 * null when either input is exactly 0 or when anything throws.
 */
package com.velmenex.android.utils;

import com.baidu.mapapi.model.LatLng;

import java.math.BigDecimal;

public class MapTranslate {
    //坐标转换
    private static double PI = 3.14159265358979324;

    /**
     * 百度转高德
     */
    public static LatLng baidu2AMap(LatLng latLng) {//cro_x:火星经度，cro_y:火星纬度
        try {
            double lat = latLng.latitude;
            double lng = latLng.longitude;
            if (lat == 0 || lng == 0){
                return null;
            }

            double cro_x=0;
            double cro_y=0;
            double cro_x_y[] = null;
            double x_y[] = new double[2];
            x_y[0] = 0.006401062;
            x_y[1] = 0.0060424805;
            // Each pass shifts the input by the current offset x_y, applies the transform and
            // derives a corrected offset for the next pass. There are always two passes, with no
            // convergence test.
            for (int i = 0; i < 2; i++) {
                cro_x_y = new double[2];
                double z_x = lng - x_y[0];
                double z_y = lat - x_y[1];

                double z = Math.sqrt(z_x * z_x + z_y * z_y) + 0.00002 * Math.sin(z_y * 3000.0 * (PI / 180.0));
                double theta = Math.atan2(z_y, z_x) + 0.000003 * Math.cos(z_x * 3000.0 * (PI / 180.0));
                double new_cro_x = z * Math.cos(theta) + 0.0065;
                double new_cro_y = z * Math.sin(theta) + 0.006;
                // Intermediate values are rounded half-up to 8 decimal places through BigDecimal;
                // index 1 holds longitude and index 0 latitude.
                cro_x_y[1] = new BigDecimal(new_cro_x).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
                cro_x_y[0] = new BigDecimal(new_cro_y).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
                cro_x = z_x + lng - cro_x_y[1];
                cro_x = new BigDecimal(cro_x).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
                cro_y = z_y + lat - cro_x_y[0];
                cro_y = new BigDecimal(cro_y).setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
                x_y[0] = lng - cro_x;
                x_y[1] = lat - cro_y;
            }
            // The LatLng constructor takes latitude first, so cro_y comes before cro_x.
            return new LatLng(cro_y, cro_x);
        }catch (Throwable throwable){

        }
        return null;
    }

}
