/*
 * Contract for looking up areas in the local area database by id, by province, or by province and
 * city, and for fetching areas from the server and saving them locally.
 */
package com.velmenex.android.biz;

import com.velmenex.android.db.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Area lookups in the local area database (see AreaImpl).
 */
public interface IAreaModule {

    Area getAreaById(int areaNumber);

    List<Area> getAllProvince();

    List<Area> selectByProvince(String province);

    List<Area> selectByCity(String province, String city);

    Area selectAreaByPct(String province, String city, String district);

    Area selectAreaByPc(String province, String city);

    void getAreaFromServer(OnGetAreaListener listener);

    void saveAreaToDatabase(ArrayList<Area> areaArrayList);

    /**
     * Declares no callback methods.
     */
    interface OnGetAreaListener {
    }
}
