/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex characters, or an empty string if
 * hashing throws, as it does for null input.
 */
package com.pelnefen.sandbox.cpl.util;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String str) {
        byte[] digest = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns a negative byte such as -1 into 255, giving "ff"; values below 16,
            // such as 10, get a leading 0 to make "0a".
            int val = b & 0xff;
            if (val < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(val));
        }
        return sb.toString();
    }

}
