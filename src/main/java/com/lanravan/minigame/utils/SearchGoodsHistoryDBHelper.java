/*
 * Opens the SQLite database that stores search keywords and creates two tables of the same shape
 * on first use.
 */
package com.lanravan.minigame.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchGoodsHistoryDBHelper extends SQLiteOpenHelper {
    private static final int version = 1;
    public static final String TABLE = "goods_history";
    public static final String TABLE_ACCOUNT = "goods_account_history";

    public SearchGoodsHistoryDBHelper(Context context) {
        // The database file is named after TABLE, so both tables live in one database called
        // goods_history.
        super(context, TABLE, null, version);
    }

    /**
     * UNIQUE (keyword) makes a second insert of the same keyword fail, so callers have to delete
     * the old row before inserting it again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //create search history tables
        db.execSQL("create table if not exists " + TABLE + "(_id integer primary key autoincrement," + "keyword TEXT, time INTEGER, UNIQUE (keyword))");
        db.execSQL("create table if not exists " + TABLE_ACCOUNT + "(_id integer primary key autoincrement," + "keyword TEXT, time INTEGER, UNIQUE (keyword))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
