package com.velmenex.android.db;

import android.content.Context;

import com.velmenex.android.MyApplication;
import com.velmenex.android.WTDataBaseManager;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the one connection to the area database db_peihuo. It is opened on first use, after
 * WTDataBaseManager has made sure the file exists, and closeConnection drops it so the next use
 * reopens the file (e.g. after a new database was unzipped over it).
 */
public class DaoManager {

    private static final DaoManager manager = new DaoManager();

    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return manager;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            Context context = MyApplication.getContext();
            WTDataBaseManager.getsInstance().initDatabase(context);
            helper = new NoLocalOpenHelper(context, WTDataBaseManager.DB_NAME);
            // No identity scope: callers change the Area objects they get (e.g. AreaImpl sets town),
            // so each query must read fresh rows.
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession(IdentityScopeType.None);
        }
        return daoSession;
    }

    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        daoSession = null;
    }
}
