/*
 * Keeps a most-recent-first list of goods search keywords in the goods_history table through one
 * shared writable database. Adding a keyword deletes any earlier row for it and inserts it with a
 * fresh timestamp, so a repeated keyword moves to the top instead of hitting the unique
 * constraint. Reads return at most ten entries.
 */
package com.lanravan.minigame.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsHistoryUtil {
    private static SearchGoodsHistoryUtil instance;
    private final SQLiteDatabase db;

    private SearchGoodsHistoryUtil(Context context) {
        db = new SearchGoodsHistoryDBHelper(context).getWritableDatabase();
    }

    /**
     * Only the context passed on the first call opens the database; contexts passed on later calls
     * are ignored.
     */
    public static SearchGoodsHistoryUtil getInstance(Context context) {
        if(instance == null) {
            synchronized (SearchGoodsHistoryUtil.class) {
                if(instance == null) {
                    instance = new SearchGoodsHistoryUtil(context);
                }
            }
        }
        return instance;
    }



    public List<String> getSearchHistory() {
        List<String> result = new ArrayList<>();
        // The query sorts by time descending with limit "10", so twelve stored keywords yield the
        // ten newest.
        Cursor cursor = db.query(SearchGoodsHistoryDBHelper.TABLE, new String[]{"keyword"}, null, null, null,null,"time desc", "10");
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("keyword")));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public void addSearchHistory(String keyword) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("keyword",keyword);
        contentValues.put("time", System.currentTimeMillis());
        // Removing the old row first lets the insert succeed; for a keyword searched before, this
        // replaces its time with now.
        deleteSearchHistory(keyword);
        long result = db.insert(SearchGoodsHistoryDBHelper.TABLE, null, contentValues);
        Log.e("","插入数据："+keyword+", 结果"+result);
    }

    public void deleteSearchHistory(String keyword) {
        db.delete("goods_history", "keyword = ?", new String[]{keyword});
    }


    public void deleteAllSearchHistory() {
        long result = db.delete("goods_history", null, null);
        Log.e("","删除结果："+result);
    }

}
