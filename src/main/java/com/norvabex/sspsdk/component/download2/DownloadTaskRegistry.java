/*
 * Saves DownloadRequest objects as rows of table A and reads them back through DatabaseManager's
 * shared database. Each method that touches the database releases it in a finally block or before
 * returning, which keeps the open count balanced. Without a manager or a database, writes do
 * nothing and reads return null or an empty list. Rows are found by download key (column c); query
 * and remove also match the package name (column h).
 */
package com.norvabex.sspsdk.component.download2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.sspsdk.component.database.DatabaseManager;
import com.norvabex.sspsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskRegistry {
    /**
     * volatile, so the double-checked creation below publishes a fully built instance.
     */
    private static volatile DownloadTaskRegistry instance;

    private DownloadTaskRegistry() {
    }

    /**
     * Initialises DatabaseManager with the given context first. The static methods do not need
     * this instance, because DatabaseManager.getInstance falls back to the application context.
     */
    public static DownloadTaskRegistry getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskRegistry.class) {
                if (instance == null) {
                    DatabaseManager.init(context);
                    instance = new DownloadTaskRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * A plain insert with no uniqueness on c, so adding the same key twice leaves two rows, and
     * query returns the first. getDownloadKey and getFileName derive and cache their values here,
     * so the row holds the derived ones. downloadLength is not stored.
     */
    static void insert(DownloadRequest request) {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) return;

        SQLiteDatabase db = dbManager.openDatabase();
        if (db == null) return;
        request.describe();

        String sql = "insert into A" +
                " (c,a, b,d,f,e,j,h,g,k) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            db.execSQL(sql, new Object[]
                    {request.getDownloadKey(), request.getDownloadUrl(), request.getAppName(), request.getAppIcon(),
                            request.getStatus(), request.getTunnelData(), request.getFileSize(), request.getApkName(), request.getFileName(), request.getRealDt()
                    }
            );
        } catch (Exception ex) {
            Logger.log("ssp_downloader", ex);
        } finally {
            dbManager.closeDatabase();
        }
    }

    /**
     * Matches rows by download key only. The URL (a) and file name (g) are not rewritten. If no
     * row has the key, nothing changes.
     */
    static void update(DownloadRequest request) {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) return;

        SQLiteDatabase db = dbManager.openDatabase();
        if (db == null) return;
        try {
            request.describe();

            String sql = "update A" +
                    " set b=?, d=?, f=?, j=?,e=?,h=?,k=? where c=?";
            db.execSQL(sql, new Object[]{request.getAppName(), request.getAppIcon(), request.getStatus(), request.getFileSize(), request.getTunnelData(), request.getApkName(), request.getRealDt(), request.getDownloadKey()});
        } catch (Exception ex) {
            Logger.log("ssp_downloader", ex);
        } finally {
            dbManager.closeDatabase();
        }
    }

    /**
     * Returns the first row whose key or package equals downloadKey. It returns null when no row
     * matches or reading fails.
     */
    public static DownloadRequest query(String downloadKey) {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) return null;

        SQLiteDatabase db = dbManager.openDatabase();
        if (db == null) return null;

        DownloadRequest info = null;
        Cursor cursor = null;
        try {
            String sql = "select * from A" +
                    " where c=? or h=?";
            cursor = db.rawQuery(sql, new String[]{downloadKey, downloadKey});

            if (cursor.moveToFirst()) {
                // The builder gets no adId, so build() attaches no ad and fills nothing from one.
                info = new DownloadRequest.DownloadRequestBuilder()
                        .setDownloadKey(cursor.getString(cursor.getColumnIndex("c")))
                        .setAppName(cursor.getString(cursor.getColumnIndex("b")))
                        .setAppIcon(cursor.getString(cursor.getColumnIndex("d")))

                        .setDownloadUrlValue(cursor.getString(cursor.getColumnIndex("a")))
                        .setFileNameValue(cursor.getString(cursor.getColumnIndex("g")))
                        .setStatusValue(cursor.getInt(cursor.getColumnIndex("f")))
                        .parseTunnelData(cursor.getString(cursor.getColumnIndex("e")))
                        .setFileSizeValue(cursor.getInt(cursor.getColumnIndex("j")))
                        .setApkNameValue(cursor.getString(cursor.getColumnIndex("h")))
                        .setRealDtValue(cursor.getInt(cursor.getColumnIndex("k")))
                        .build();
                info.describe();
            }
            cursor.close();
        } catch (Exception ex) {
            Logger.log("ssp_downloader", ex);
        } finally {
            if (cursor != null) cursor.close();
            dbManager.closeDatabase();
        }

        return info;
    }

    /**
     * Matches column c only; remove also matches the package column.
     */
    public static void delete(String downloadKey) {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) return;

        SQLiteDatabase db = dbManager.openDatabase();
        if (db == null) return;
        try {
            String sql = "delete from A" +
                    " where c=?";
            if (db != null) {
                db.execSQL(sql, new String[]{downloadKey});
            }
        } catch (Exception ex) {
            Logger.log("ssp_downloader", ex);
        } finally {
            dbManager.closeDatabase();
        }
    }

    public static DownloadRequest find(String key) {
        return query(key);
    }

    public static DownloadRequest getRequest(String key) {
        return query(key);
    }

    public static void add(DownloadRequest request) {
        insert(request);
    }

    /** Forgets the task stored under the key or package name. */
    public static void remove(String key) {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) return;

        SQLiteDatabase db = dbManager.openDatabase();
        if (db == null) return;
        try {
            db.execSQL("delete from A where c=? or h=?", new String[]{key, key});
        } catch (Exception ex) {
            Logger.log("ssp_downloader", ex);
        } finally {
            dbManager.closeDatabase();
        }
    }

    /** Every stored task. */
    public static List<DownloadRequest> getAll() {
        // The keys are read first and the database is released before the loop, because each query
        // call opens and closes it on its own.
        List<DownloadRequest> list = new ArrayList<>();
        DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) return list;

        SQLiteDatabase db = dbManager.openDatabase();
        if (db == null) return list;
        try {
            Cursor cursor = db.rawQuery("select c from A", null);
            List<String> keys = new ArrayList<>();
            while (cursor.moveToNext()) {
                keys.add(cursor.getString(0));
            }
            cursor.close();
            dbManager.closeDatabase();
            for (String key : keys) {
                // Each key is looked up again, so rows sharing a key all come back as the first
                // such row.
                DownloadRequest request = query(key);
                if (request != null) list.add(request);
            }
            return list;
        } catch (Exception ex) {
            Logger.log("ssp_downloader", ex);
            dbManager.closeDatabase();
        }
        return list;
    }

    /**
     * Rebuilds every row whose status column holds 5, in the order SQLite returns them. It gives
     * an empty list on error or when no row matches.
     */
    public static List<DownloadRequest> queryPending() {
        List<DownloadRequest> list = new ArrayList<>();

        DatabaseManager dbManager = DatabaseManager.getInstance();
        if (dbManager == null) return list;

        SQLiteDatabase db = dbManager.openDatabase();
        if (db == null) return list;

        Cursor cursor = null;
        try {
            String sql = "select * from A" +
                    " where f=?";
            // The status value is bound as the text "5" because rawQuery takes only string
            // arguments.
            cursor = db.rawQuery(sql, new String[]{"5"});
            while (cursor.moveToNext()) {
                DownloadRequest info = new DownloadRequest.DownloadRequestBuilder()
                        .setDownloadKey(cursor.getString(cursor.getColumnIndex("c")))
                        .setAppName(cursor.getString(cursor.getColumnIndex("b")))
                        .setAppIcon(cursor.getString(cursor.getColumnIndex("d")))

                        .setDownloadUrlValue(cursor.getString(cursor.getColumnIndex("a")))
                        .setFileNameValue(cursor.getString(cursor.getColumnIndex("g")))
                        .setStatusValue(cursor.getInt(cursor.getColumnIndex("f")))
                        .parseTunnelData(cursor.getString(cursor.getColumnIndex("e")))
                        .setFileSizeValue(cursor.getInt(cursor.getColumnIndex("j")))
                        .setApkNameValue(cursor.getString(cursor.getColumnIndex("h")))
                        .setRealDtValue(cursor.getInt(cursor.getColumnIndex("k")))
                        .build();

                list.add(info);
                info.describe();
            }
            cursor.close();
        } catch (Exception ex) {
            Logger.log("ssp_downloader", ex);
        } finally {
            if (cursor != null) cursor.close();
            dbManager.closeDatabase();
        }

        return list;
    }
}
