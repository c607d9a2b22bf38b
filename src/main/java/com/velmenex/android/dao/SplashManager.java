package com.velmenex.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmenex.android.db.TableHelper;
import com.velmenex.android.model.SplashInfo;

/**
 * The splash adverts the device holds (SQLite), by type; an expired one is marked, not deleted.
 */
public class SplashManager extends TableHelper {

    public SplashManager(Context context) {
        super(context, "v1_splash.db",
                "CREATE TABLE splash (id INTEGER PRIMARY KEY, type TEXT, start_time INTEGER, end_time INTEGER,"
                + " file_name TEXT, image_url TEXT, expired INTEGER NOT NULL DEFAULT 0)");
    }

    /** The latest end time of the adverts held (ms), 0 when none. */
    public long getEndTime() {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(end_time) FROM splash", null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** The first advert of the type not marked expired; one with id 0 when there is none. */
    public SplashInfo getSplash(String type) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, start_time, end_time, file_name, image_url FROM splash"
                + " WHERE type = ? AND expired = 0 ORDER BY start_time, id LIMIT 1", new String[]{type})) {
            return c.moveToFirst() ? new SplashInfo(c.getInt(0), c.getLong(1), c.getLong(2), c.getString(3), c.getString(4))
                    : new SplashInfo(0, 0, 0, null, null);
        }
    }

    public void markExpired(SplashInfo splash) {
        getWritableDatabase().execSQL("UPDATE splash SET expired = 1 WHERE id = ?", new Object[]{splash.getId()});
    }

    /** Stores an advert the server announced (replacing one of the same id). */
    public void save(String type, SplashInfo splash) {
        ContentValues values = new ContentValues();
        values.put("id", splash.getId());
        values.put("type", type);
        values.put("start_time", splash.getStartTime());
        values.put("end_time", splash.getEndTime());
        values.put("file_name", splash.getFileName());
        values.put("image_url", splash.getImageUrl());
        getWritableDatabase().insertWithOnConflict("splash", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
