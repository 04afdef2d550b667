/*
 * Encrypts bytes and decrypts Base64 text with AES in CBC mode with PKCS5 padding. Each call
 * builds its key and IV from the class's string constants, so decrypt only reverses what encrypt
 * produced. Any failure is logged and turned into a null result.
 */
package com.pelnefen.sandbox.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    private final static String LOG_TAG = "a";
    private static final String ALGORITHM = "AES";
    private static final String IV = "IV_PLACEHOLDER00";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "KEY_PLACEHOLDER_";// AES_KEY

    public static String encrypt( byte[] cleartext) {
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(cleartext);
            // Base64.DEFAULT adds line breaks to the output, and decrypt decodes with the same
            // flag.
            return new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e.getLocalizedMessage());
            return null;
        }
    }

    public static String encryptText(String cleartext) {
        // getBytes uses the platform default charset, which is the same charset decrypt uses when
        // it rebuilds the String.
        return AesUtil.encrypt(cleartext.getBytes());
    }

    public static String decrypt( String encrypted) {
        // Decoding happens outside the try, so malformed Base64 throws to the caller instead of
        // returning null.
        byte[] content = Base64.decode(encrypted, Base64.DEFAULT);
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), ALGORITHM);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            content = cipher.doFinal(content);
            return new String(content);
        } catch (Throwable e) {
            Logger.error(LOG_TAG, e.getLocalizedMessage());
            return null;
        }
    }
}
