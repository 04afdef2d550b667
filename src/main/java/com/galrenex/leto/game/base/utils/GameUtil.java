package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Games the user played (per user and record type, newest first), the last known details of every game, and small
 * values kept in files by key.
 */
public class GameUtil {
    private static final Gson GSON = new Gson();
    private static final String DIR = "leto_game";
    private static final String DETAILS_KEY = "game_details";
    private static final Type DETAILS_TYPE = new TypeToken<LinkedHashMap<String, GameModel>>() {
    }.getType();
    private static final Type LIST_TYPE = new TypeToken<ArrayList<GameModel>>() {
    }.getType();

    private static File file(Context context, String key) {
        return new File(new File(context.getFilesDir(), DIR), key.replace(File.separatorChar, '_'));
    }

    private static String recordKey(String userId, int type) {
        return "records_" + type + "_" + userId;
    }

    private static String userKey(Context context, String key) {
        return LoginManager.getUserId(context) + "_" + key;
    }

    // ---- played games ----

    /** Puts the game first in the user's list of this type and remembers its details. */
    public static synchronized void saveGameRecord(Context context, String userId, int type, GameModel game) {
        if (game == null) return;
        String id = String.valueOf(game.getId());
        List<GameModel> list = getGameList(context, userId, type, Integer.MAX_VALUE);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (String.valueOf(list.get(i).getId()).equals(id)) list.remove(i);
        }
        list.add(0, game);
        saveString(context, GSON.toJson(list), recordKey(userId, type));
        saveGameDetail(context, game);
    }

    /** Keeps the game's details, found again by getGameDetail and getApkGameModel. */
    public static synchronized void saveGameDetail(Context context, GameModel game) {
        Map<String, GameModel> details = details(context);
        details.put(String.valueOf(game.getId()), game);
        saveString(context, GSON.toJson(details), DETAILS_KEY);
    }

    /** The games the user played (record type 1), newest first, at most limit. */
    public static List<GameModel> getGameList(Context context, String userId, int limit) {
        return getGameList(context, userId, 1, limit);
    }

    private static List<GameModel> getGameList(Context context, String userId, int type, int limit) {
        List<GameModel> list = null;
        try {
            list = GSON.fromJson(loadStringFromFile(context, recordKey(userId, type)), LIST_TYPE);
        } catch (RuntimeException ignored) {
        }
        if (list == null) list = new ArrayList<>();
        return list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    /** Takes the game off the current user's list of this type. */
    public static synchronized void removeGame(Context context, int type, String gameId) {
        String userId = LoginManager.getUserId(context);
        List<GameModel> list = getGameList(context, userId, type, Integer.MAX_VALUE);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (String.valueOf(list.get(i).getId()).equals(gameId)) list.remove(i);
        }
        saveString(context, GSON.toJson(list), recordKey(userId, type));
    }

    private static Map<String, GameModel> details(Context context) {
        Map<String, GameModel> map = null;
        try {
            map = GSON.fromJson(loadStringFromFile(context, DETAILS_KEY), DETAILS_TYPE);
        } catch (RuntimeException ignored) {
        }
        return map == null ? new LinkedHashMap<String, GameModel>() : map;
    }

    /** The last known details of the game, or null. */
    public static GameModel getGameDetail(Context context, String gameId) {
        if (TextUtils.isEmpty(gameId)) return null;
        return details(context).get(gameId);
    }

    /** The known APK game of that package, or null. */
    public static GameModel getApkGameModel(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        for (GameModel game : details(context).values()) {
            if (packageName.equalsIgnoreCase(game.getPackagename()) || packageName.equalsIgnoreCase(game.getApkpackagename())) {
                return game;
            }
        }
        return null;
    }

    // ---- values by key ----

    public static void saveString(Context context, String value, String key) {
        FileUtil.write(file(context, key), value == null ? "" : value, "utf-8");
    }

    /** The value kept under the key, or "" when there is none. */
    public static String loadStringFromFile(Context context, String key) {
        String s = FileUtil.readContent(file(context, key));
        return s == null ? "" : s;
    }

    public static void saveJson(Context context, String json, String key) {
        saveString(context, json, key);
    }

    public static void saveInt(Context context, int value, String key) {
        saveString(context, String.valueOf(value), key);
    }

    /** The number kept under the key, or 0. */
    public static int loadInt(Context context, String key) {
        try {
            return Integer.parseInt(loadStringFromFile(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void saveIntForCurrentUser(Context context, int value, String key) {
        saveInt(context, value, userKey(context, key));
    }

    public static int loadIntForCurrentUser(Context context, String key) {
        return loadInt(context, userKey(context, key));
    }

    public static void saveJsonForCurrentUser(Context context, String key, String json) {
        saveJson(context, json, userKey(context, key));
    }

    /** The JSON kept under the key decoded into the type, or null. */
    public static Object loadType(Context context, String key, Type type) {
        String json = loadStringFromFile(context, key);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Object loadTypeForCurrentUser(Context context, String key, Type type) {
        return loadType(context, userKey(context, key), type);
    }
}
