/*
 * Creates and migrates the SQLite file that holds download tasks in table A, at schema version 2.
 * onCreate builds the table, onUpgrade adds column k when coming from version 1, and onDowngrade
 * drops and rebuilds the table, losing its rows. SQL errors are logged rather than thrown, so
 * opening the database goes on even when a step fails.
 */
package com.norvabex.sspsdk.component.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.norvabex.sspsdk.util.Logger;

public final class DownloadDatabaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 2;
    private static final String DATABASE_NAME = "ssp_sdk_x6t1f.db";

    /**
     * Package-private, so it is built by DatabaseManager.init in this package.
     */
    DownloadDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (!db.isOpen()) {
            return;
        }
        createDownloadApkFileTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An old version that is not lower than the new one is only logged, and the schema stays
        // as it is.
        if (oldVersion >= newVersion) {
            Logger.log("ssp_db", "onUpgrade error, oldVersion bigger then newVersion");
            return;
        }
        Logger.log("ssp_db", "onUpgrade: old: ", oldVersion, "new: ", newVersion);
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("ALTER TABLE A");
            // Only version 1 has a step: from 1 to 2 the statement becomes "ALTER TABLE A ADD k
            // INTEGER ". Any other old version empties the builder, so the isEmpty check below
            // skips execSQL.
            switch (oldVersion) {
                case 1:
                    sql.append(" ADD ").append("k").append(" INTEGER ");
                    break;
                default:
                    sql.setLength(0);
                    break;
            }
            String sqlStr = sql.toString();
            if (!TextUtils.isEmpty(sqlStr)) {
                db.execSQL(sqlStr);
            }
        } catch (SQLException ex) {
            Logger.log("ssp_db", "onUpgrade error: ", ex);
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Dropping the table deletes every stored task. The table is then rebuilt below with
            // the full current column set, including k.
            db.execSQL("DROP TABLE IF EXISTS A");
        } catch (SQLiteFullException ex) {
            Logger.log("ssp_db", "dropDownloadApkFileTable: ", ex);
        } catch (Exception ex) {
            Logger.log("ssp_db", "dropDownloadApkFileTable: ", ex);
        }

        try {
            createDownloadApkFileTable(db);
        } catch (Exception ex) {
            Logger.log("DBHelper", "onDowngrade: ", ex);
        }
    }

    /**
     * Shared by onCreate and onDowngrade. "if not exists" makes a second call harmless.
     */
    private static void createDownloadApkFileTable(SQLiteDatabase db) {
        try {
            // DownloadTaskRegistry maps these columns as follows: c download key, a URL, b app
            // name, d icon, e tunnel data, f status, g file name, h package, j file size, k real
            // download type. Nothing writes c_time.
            db.execSQL("create table if not exists A(" +
                    " _id integer not null primary key autoincrement," +
                    "c TEXT," +
                    "h TEXT," +
                    "g TEXT," +
                    "a TEXT," +
                    "b TEXT," +
                    "d TEXT," +
                    "e TEXT," +
                    "f INTEGER," +
                    "j INTEGER," +
                    "c_time INTEGER," +
                    "k INTEGER" +
                    " );");
        } catch (SQLiteFullException ex) {
            Logger.log("ssp_db", "createDownloadApkFileTable: ", ex);
        } catch (Exception ex) {
            Logger.log("ssp_db", "createDownloadApkFileTable: ", ex);
        }
    }
}
