/*
 * Converts bytes to uppercase hex and cuts strings into fixed-length pieces, both used by
 * RsaCipher.
 */
package com.pelnefen.game.cgc.util;

public class HexUtil {
    public static String toHex(byte[] buf) {
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            // Masking before shifting drops sign extension: byte -1 yields nibble 15, hence 'F',
            // and 0xAB becomes "AB".
            chars[2 * i] = (char) ((buf[i] & 0xF0) >> 4 & 0xF);
            if (chars[2 * i] > 9) {
                chars[2 * i] = (char) ((chars[2 * i]) + 'A' - 10);
            } else {
                chars[2 * i] = (char) ((chars[2 * i]) + '0');
            }
            chars[2 * i + 1] = (char) (buf[i] & 0xF);
            if (chars[2 * i + 1] > 9) {
                chars[2 * i + 1] = (char) ((chars[2 * i + 1]) + 'A' - 10);
            } else {
                chars[2 * i + 1] = (char) ((chars[2 * i + 1]) + '0');
            }
        }
        return new String(chars);
    }

    public static String[] splitString(String str, int len) {
        int num = str.length() / len;
        int remainder = str.length() % len;
        // "abcdefg" with len 3 gives "abc", "def", "g"; an empty string gives an empty array, and
        // len 0 throws ArithmeticException at the division above.
        int lenStrs = (remainder == 0) ? num : num + 1;
        String[] strs = new String[lenStrs];
        for (int i = 0; i < lenStrs; i++) {
            if (i == lenStrs - 1 && remainder != 0) {
                strs[i] = str.substring(i * len, i * len + remainder);
            } else {
                strs[i] = str.substring(i * len, i * len + len);
            }
        }
        return strs;
    }
}
