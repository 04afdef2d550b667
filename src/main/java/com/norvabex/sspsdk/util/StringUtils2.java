/*
 * String helpers for blank checks, UTF-8 encoding, number parsing and extracting a URL's
 * extension. isBlank defines emptiness for the rest: null, whitespace, or the text "null" after
 * trimming, and parseLongOrDefault and getExtension both rely on it. The short wrappers forward to
 * the longer-named methods.
 */
package com.norvabex.sspsdk.util;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * 字符串操作相关
 *
 */
public final class StringUtils2 {

    /**
     * 判断字符串是否为空.
     *
     * @return {@code true}指定字符串是null，空字符串 ，空白字符串，或 字符串 "null".
     */
    /** A package of Baidu's, whose deeplinks open in its search box app. */
    public static boolean isBaidu(final String packageName) {
        // Null gives false; otherwise this is a plain prefix test against the fixed string.
        return packageName != null && packageName.startsWith("com.baidu");
    }

    public static boolean isBlank(final String str) {
        // Because the string is trimmed first, "  null " also counts as blank.
        return str == null || str.trim().equals("") || str.trim().equals("null");
    }

    public static boolean isEmpty(final String str) {
        return isBlank(str);
    }

    public static byte[] toBytes(String str) {
        return toUtf8Bytes(str);
    }

    public static long parseLong(String value, long defaultValue) {
        return parseLongOrDefault(value, defaultValue);
    }

    public static byte[] toUtf8Bytes(String str) {
        // StandardCharsets exists only from API 19, so older releases look up the charset by name,
        // which declares a checked exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return str.getBytes(StandardCharsets.UTF_8);
        } else {
            try {
                return str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return new byte[0];
        }
    }

    /**
     * 获取指定分隔字符前面的子字符串.
     *
     * @param str       字符串
     * @param separator 分隔字符串
     */
    public static String substringBefore(String str, String separator) {
        // Cuts at the first occurrence: ("a.b.c", ".") gives "a". A missing separator returns the
        // input unchanged.
        if (str == null || -1 == str.indexOf(separator)) {
            return str;
        } else {
            return str.substring(0, str.indexOf(separator));
        }
    }

    /**
     * @return 字符串为空时，返回defaultValue.
     */
    public static long parseLongOrDefault(String value, long defaultValue) {
        // Only blank input gets the default. Non-numeric text such as "12a" makes Long.parseLong
        // throw NumberFormatException to the caller.
        return isBlank(value) ? defaultValue : Long.parseLong(value);
    }

    /**
     * 根据url获取扩展名
     *
     * @param url 路径
     * @return 后缀，如.mp4
     */
    public static String getExtension(String url) {
        if (isBlank(url)) {
            return "";
        }

        final int queryPos = url.indexOf('?');
        // Drops the query so that dots inside it are ignored; a '?' at index 0 is left in place.
        if (queryPos > 0) {
            url = url.substring(0, queryPos);
        }
        final int pos = url.lastIndexOf('.');
        if (pos > 0 && pos > url.lastIndexOf('/')) {
            url = url.substring(pos);
        } else {
            url = "";
        }

        return url;
    }

}
