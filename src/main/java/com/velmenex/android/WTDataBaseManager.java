package com.velmenex.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velmenex.android.db.DaoManager;
import com.velmenex.android.db.DaoMaster;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The local area database db_peihuo (provinces, cities, counties and towns). The app ships it as
 * the SQL script assets/db_peihuo.sql; initDatabase builds the database file from it once, in the
 * app's database folder (pathStr), where a newer database downloaded as db_peihuo.zip is also
 * unzipped. Reads go through DaoManager's connection.
 */
public class WTDataBaseManager {

    public static final String DB_NAME = "db_peihuo";
    private static final String DB_SCRIPT = "db_peihuo.sql";

    private static WTDataBaseManager sInstance;

    private Context context;

    /**
     * The folder that holds db_peihuo, ending with a separator.
     */
    public String pathStr;

    private WTDataBaseManager() {
    }

    public static synchronized WTDataBaseManager getsInstance() {
        if (sInstance == null) {
            sInstance = new WTDataBaseManager();
        }
        return sInstance;
    }

    /**
     * Builds db_peihuo from the shipped script unless the file is already there.
     */
    public synchronized void initDatabase(Context context) {
        this.context = context.getApplicationContext();
        File dbFile = this.context.getDatabasePath(DB_NAME);
        pathStr = dbFile.getParent() + File.separator;
        if (!dbFile.exists()) {
            try {
                buildFromScript(dbFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initDatabase() {
        initDatabase(context != null ? context : MyApplication.getContext());
    }

    public SQLiteDatabase getDbPeiHuoReadWrite() {
        return (SQLiteDatabase) DaoManager.getInstance().getDaoSession().getDatabase().getRawDatabase();
    }

    public SQLiteDatabase getDbPeiHuoReadOnly() {
        return getDbPeiHuoReadWrite();
    }

    /**
     * The script runs into a temporary file that is renamed only when complete, so a failed build
     * leaves no half-filled database behind.
     */
    private void buildFromScript(File dbFile) throws IOException {
        File dir = dbFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File tmpFile = new File(dir, DB_NAME + ".tmp");
        SQLiteDatabase.deleteDatabase(tmpFile);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmpFile, null);
        try {
            db.beginTransaction();
            try {
                InputStream in = context.getAssets().open(DB_SCRIPT);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                StringBuilder statement = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    String trimmed = line.trim();
                    if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                        continue;
                    }
                    statement.append(line).append('\n');
                    if (trimmed.endsWith(";")) {
                        db.execSQL(statement.toString());
                        statement.setLength(0);
                    }
                }
                reader.close();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.setVersion(DaoMaster.SCHEMA_VERSION);
        } finally {
            db.close();
        }
        if (!tmpFile.renameTo(dbFile)) {
            SQLiteDatabase.deleteDatabase(tmpFile);
            throw new IOException("cannot create " + dbFile);
        }
    }
}
