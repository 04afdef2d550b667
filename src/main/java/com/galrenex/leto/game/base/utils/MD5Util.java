package com.galrenex.leto.game.base.utils;

import com.pelnefen.sandbox.cpl.util.Md5Utils;

public class MD5Util {
    /** MD5 hex of the text (e.g. a user id); "" for null. */
    public static String encode(String text) {
        return text == null ? "" : Md5Utils.md5(text);
    }
}
