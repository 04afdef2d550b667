package com.lanravan.minigame.utils;

/**
 * 常用判断
 */
public class Utility {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
