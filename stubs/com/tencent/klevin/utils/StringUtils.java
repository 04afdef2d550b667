// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its string helper.
package com.tencent.klevin.utils;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
