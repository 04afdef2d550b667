package com.game.sdk.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.game.sdk.domain.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** The accounts logged in with on this device, newest last, so the login page can fill in the last one. */
public class AccountDb extends SQLiteOpenHelper {
    private static final String TABLE = "account";
    private static AccountDb instance;

    private AccountDb(Context context) {
        super(context, "huo_sdk_account.db", null, 1);
    }

    public static synchronized AccountDb getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDb(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, mobile TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public UserInfo getLastUser() {
        List<UserInfo> users = query(null, null);
        return users.isEmpty() ? null : users.get(0);
    }

    /** All accounts, the last used first. */
    public List<UserInfo> getAllUsers() {
        return query(null, null);
    }

    public UserInfo findByUsername(String username) {
        List<UserInfo> users = query("username = ?", username);
        return users.isEmpty() ? null : users.get(0);
    }

    public UserInfo findByMobile(String mobile) {
        List<UserInfo> users = query("mobile = ?", mobile);
        return users.isEmpty() ? null : users.get(0);
    }

    public void deleteByUsername(String username) {
        getWritableDatabase().delete(TABLE, "username = ?", new String[]{String.valueOf(username)});
    }

    public void deleteByMobile(String mobile) {
        getWritableDatabase().delete(TABLE, "mobile = ?", new String[]{String.valueOf(mobile)});
    }

    public void saveUser(String username, String password, String mobile) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        values.put("mobile", mobile);
        getWritableDatabase().insert(TABLE, null, values);
    }

    private List<UserInfo> query(String where, String arg) {
        List<UserInfo> users = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"username", "password", "mobile"}, where,
                where == null ? null : new String[]{String.valueOf(arg)}, null, null, "_id DESC")) {
            while (c.moveToNext()) {
                users.add(new UserInfo(c.getString(0), c.getString(1), c.getString(2)));
            }
        }
        return users;
    }
}
