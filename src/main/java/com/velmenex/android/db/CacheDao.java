package com.velmenex.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmenex.android.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' (activity/) saved areas: each user's list of areas (SetLocateActivity), one of
 * them selected, which MainActivity reads as the user's resident area (常驻地).
 */
public class CacheDao extends TableHelper {

    public CacheDao(Context context) {
        super(context, "v1_cache.db",
                "CREATE TABLE saved_area (user_id INTEGER NOT NULL, area_id INTEGER NOT NULL, province TEXT,"
                + " city TEXT, county TEXT, selected INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (user_id, area_id))");
    }

    /** The user's saved areas in the order they were saved. */
    public List<AreaInfo> getHistory(int userId) {
        return read("user_id = ?", userId);
    }

    /** Saves the area to the user's list if it is not there, and makes it the selected one. */
    public void saveSelected(com.velmenex.android.bean.AreaInfo area, int userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("area_id", area.getId());
            values.put("province", area.getProvince());
            values.put("city", area.getCity());
            values.put("county", area.getDistrict());
            db.insertWithOnConflict("saved_area", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            db.execSQL("UPDATE saved_area SET selected = (area_id = ?) WHERE user_id = ?",
                    new Object[]{area.getId(), userId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void delete(com.velmenex.android.bean.AreaInfo area, int userId) {
        getWritableDatabase().delete("saved_area", "user_id = ? AND area_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(area.getId())});
    }

    /** The user's selected area; an empty one (area id 0) when the user has saved none. */
    public AreaInfo getUserArea(int userId) {
        List<AreaInfo> selected = read("user_id = ? AND selected = 1", userId);
        return selected.isEmpty() ? new AreaInfo() : selected.get(0);
    }

    private List<AreaInfo> read(String where, int userId) {
        List<AreaInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("saved_area", new String[]{"area_id", "province", "city", "county"},
                where, new String[]{String.valueOf(userId)}, null, null, "rowid")) {
            while (c.moveToNext()) {
                AreaInfo area = new AreaInfo();
                area.setAreaId(c.getInt(0));
                area.setProvince(c.getString(1));
                area.setCity(c.getString(2));
                area.setCounty(c.getString(3));
                list.add(area);
            }
        }
        return list;
    }
}
