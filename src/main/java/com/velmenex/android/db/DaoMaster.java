package com.velmenex.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the area database db_peihuo (schema version 1, one DAO: AreaDao). The
 * database normally comes prebuilt (WTDataBaseManager.initDatabase), so creating the table here is
 * only the fallback for an empty file.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + AreaDao.TABLENAME + "\" (" +
                "\"Id\" INTEGER NOT NULL ," +
                "\"sheng\" TEXT," +
                "\"shi\" TEXT," +
                "\"xian\" TEXT," +
                "\"town\" TEXT," +
                "\"lat\" TEXT," +
                "\"lng\" TEXT," +
                "\"areaid\" TEXT," +
                "\"propy\" TEXT," +
                "\"citypy\" TEXT," +
                "\"areapy\" TEXT," +
                "\"townpy\" TEXT," +
                "\"division\" INTEGER NOT NULL );");
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + AreaDao.TABLENAME + "\"");
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AreaDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the table (if it is missing) when the database file is new.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, true);
        }
    }

    /**
     * Drops and recreates the table on a schema upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
