/*
 * Local SQLite store of carriers, built and read through SQLiteOpenHelper. On first open onCreate
 * creates the table and inserts one row per entry of the bundled string array, then selectAll
 * reads them back in insertion order.
 */
package com.velmenex.android.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoqCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * The carriers of the local database (table goq_company). The table is filled on first use from the list the app
 * ships (R.array.goq_company, "shown name|code" per carrier).
 */
public class GoqCompanyDao extends SQLiteOpenHelper {
    /**
     * Held so onCreate can read the bundled array, which may run long after construction on the
     * first database open.
     */
    private final Context context;

    public GoqCompanyDao(Context context) {
        // Version 1; onCreate runs only when the database file does not exist yet, so later edits
        // to the array do not reach an installed copy.
        super(context, "goq_company.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE goq_company (_id INTEGER PRIMARY KEY AUTOINCREMENT, cname TEXT, name TEXT)");
        for (String row : context.getResources().getStringArray(R.array.goq_company)) {
            // The pipe is escaped because split takes a regex. "A|b" gives ["A","b"], while a row
            // with no pipe, or nothing after it, gives one part and parts[1] throws.
            String[] parts = row.split("\\|");
            ContentValues values = new ContentValues();
            values.put("cname", parts[0]);
            values.put("name", parts[1]);
            db.insert("goq_company", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<GoqCompany> selectAll() {
        List<GoqCompany> list = new ArrayList<>();
        // Ordering by the autoincrement _id returns carriers in the order the array listed them.
        Cursor cursor = getReadableDatabase().query("goq_company", new String[]{"cname", "name"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new GoqCompany(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closed in finally so a failure while reading rows does not leak the cursor.
            cursor.close();
        }
        return list;
    }
}
