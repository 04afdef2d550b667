/*
 * Keeps a running chat duration and per-user chat text in the "leto_chat" preference store through
 * SharePreferencesUtil.
 */
package com.pelnefen.reward.util;

import android.content.Context;

import com.galrenex.leto.game.base.utils.SharePreferencesUtil;

public class ChatStorage {

    /**
     * Reads the stored total, adds the argument and writes back the sum. A missing total counts as
     * 0, so a first call with add 30 stores 30.
     */
    public static void addChatDuration(Context context, long add) {
        long before = getChatDuration(context);
        SharePreferencesUtil.saveLong(context, "leto_chat", "chat_duration", before + add);
    }

    public static long getChatDuration(Context context) {
        return SharePreferencesUtil.loadLong(context, "leto_chat", "chat_duration", 0L);
    }

    /**
     * Each user gets the key "user_chat_" followed by the uid, so a null uid maps to the key
     * "user_chat_null".
     */
    public static String getUserChat(Context context, String uid) {
        return SharePreferencesUtil.loadString(context, "leto_chat", "user_chat_"+uid, "");
    }

    public static void saveUserChat(Context context, String uid, String content) {
        SharePreferencesUtil.saveString(context, "leto_chat", "user_chat_"+uid, content);
    }
}
