package com.velmenex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** A device SQLite file of the older screens holding one table, made by the create statement, at version 1. */
public abstract class TableHelper extends SQLiteOpenHelper {
    private final String create;

    protected TableHelper(Context context, String file, String create) {
        super(context, file, null, 1);
        this.create = create;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(create);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
