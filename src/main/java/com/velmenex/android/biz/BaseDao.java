/*
 * Base class for data-access objects: it keeps a Context and gives subclasses the shared
 * connection held by the WTDataBaseManager singleton.
 */
package com.velmenex.android.biz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velmenex.android.MyApplication;
import com.velmenex.android.WTDataBaseManager;

public class BaseDao {

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BaseDao(Context context) {
        this.context = context;
    }

    // 获取数据可读可写的数据库连接
    protected SQLiteDatabase getWritableDatabase() {
        // A null context is only logged; the connection is still returned because it doesn't
        // depend on the context.
        if (context == null) {
            Log.i("BaseDao======", "=====BaseDao:context == null======");
        }
        return WTDataBaseManager.getsInstance().getDbPeiHuoReadWrite();
    }

    // 获取数据可读的数据库连接
    protected SQLiteDatabase getReadableDatabase() {
        // Dereferences context, so a null context throws here. Both getters return the same
        // getDbPeiHuoReadWrite connection.
        MyApplication myApplication = (MyApplication) (context.getApplicationContext());
        return WTDataBaseManager.getsInstance().getDbPeiHuoReadWrite();
    }

}
