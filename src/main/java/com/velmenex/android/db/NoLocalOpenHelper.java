/*
 * Opens the greenDAO database through DevOpenHelper, asking SQLite on Android 9 and later to skip
 * localized collators.
 */
package com.velmenex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

public class NoLocalOpenHelper extends DaoMaster.DevOpenHelper
{
    public NoLocalOpenHelper(Context context, String name)
    {
        super(context, name);
        // setOpenParams exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            setOpenParams(new SQLiteDatabase.OpenParams.Builder()
                    .addOpenFlags(SQLiteDatabase.NO_LOCALIZED_COLLATORS).build());
        }
    }
}
