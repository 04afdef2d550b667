/*
 * Hands out one shared writable SQLiteDatabase from DownloadDatabaseHelper and keeps it open while
 * any caller holds it. init creates the helper and the singleton once, and getInstance falls back
 * to init with the application context. openDatabase and closeDatabase share a counter, so the
 * first open opens the file and the last matching close shuts it. Each openDatabase call has to be
 * paired with exactly one closeDatabase call.
 */
package com.norvabex.sspsdk.component.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * Set only by init, and only when the helper was built without an exception.
     */
    private static DatabaseManager instance;
    private static DownloadDatabaseHelper helper;
    private SQLiteDatabase database;
    /**
     * Number of callers currently holding the database; 0 means nobody holds it.
     */
    private static AtomicInteger openCount = new AtomicInteger(0);

    private DatabaseManager() {
    }

    /**
     * This can still return null, when the context is null or building the helper threw, so
     * callers must check the result.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            Logger.log("DBHelper", DatabaseManager.class.getSimpleName() + " is not initialized, call initialize(..) method first.");
            DatabaseManager.init(AppContext.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The check runs once without the lock and again under the class lock, so two threads
        // calling at once create only one helper.
        if (instance != null) {
            return;
        }
        synchronized (DatabaseManager.class) {
            if (instance != null) {
                return;
            }

            try {
                helper = new DownloadDatabaseHelper(context);
                instance = new DatabaseManager();
            } catch (Exception e) {
                instance = null;
                Logger.log("DBHelper", e);
            }
        }
    }

    public final synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            Logger.log("DBHelper", DatabaseManager.class.getSimpleName() + " is not initialized, call initialize(..) method first.");
            return null;
        }
        // the database is opened only by the first of the concurrent users
        if (openCount.incrementAndGet() == 1) {
            try {
                database = helper.getWritableDatabase();
            } catch (Exception e) {
                Logger.log("DBHelper", e);
                database = null;
                openCount.decrementAndGet();
            }
        }
        return database;
    }

    public final synchronized void closeDatabase() {
        if (helper == null) {
            Logger.log("DBHelper", DatabaseManager.class.getSimpleName() + " is not initialized, call initialize(..) method first.");
            return;
        }
        // closed once the last user has released it
        if (openCount.decrementAndGet() == 0 && database != null && database.isOpen()) {
            try {
                database.close();
            } catch (Exception e) {
                Logger.log("DBHelper", e);
            }
        }
    }

}
