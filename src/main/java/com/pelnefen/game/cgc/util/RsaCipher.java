/*
 * Encrypts a string with an RSA public key using PKCS#1 v1.5 padding, cutting it into pieces so
 * each fits one RSA block. There are two key sources: loadPublicKey decodes a Base64 X.509 key
 * through RsaPublicKeyParser and feeds encryptRsa, which returns Base64; buildPublicKey assembles
 * a key from decimal modulus and exponent strings and feeds encryptRsaToHex, which returns
 * uppercase hex. Every failure is swallowed, so the key methods return null and the encrypt
 * methods return an empty string.
 */
package com.pelnefen.game.cgc.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {
    //modulus
    private final static String modulu = "";

    /**
     * Decimal text parsed by BigInteger; 65537 is the common RSA public exponent.
     */
    private final static String exponent = "65537";
    private static final String PUBLIC_KEY = "";

    private static RSAPublicKey buildPublicKey() {
        try {
            BigInteger bigModulu = new BigInteger(modulu);
            BigInteger bigExponent = new BigInteger(exponent);
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(bigModulu, bigExponent);
            KeyFactory modPowKeyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey modPowPublicKey = (RSAPublicKey) modPowKeyFactory.generatePublic(publicKeySpec);
            return modPowPublicKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Swallows every Throwable, including the ones RsaPublicKeyParser rethrows, and returns null.
     */
    public static RSAPublicKey loadPublicKey() {
        try {
            return RsaPublicKeyParser.parsePublicKey(Base64.decode(PUBLIC_KEY, Base64.DEFAULT));
        } catch (Throwable e) {

        }
        return null;
    }

    public static String encryptRsa(String raw) {

        try {
            RSAPublicKey pub = loadPublicKey();
            if (pub != null) {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pub);
                // For a 2048-bit modulus the piece length is 2048 / 24 - 11 = 74 characters; each
                // piece becomes one 256-byte cipher block, concatenated in order.
                String[] strs = HexUtil.splitString(raw,
                        pub.getModulus().bitLength() / 24 - 11);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for (String s : strs) {
                    baos.write(cipher.doFinal(s.getBytes()));
                }
                return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static String encryptRsaToHex(String raw) {

        try {
            RSAPublicKey pub = buildPublicKey();
            if (pub != null) {
                Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, pub);
                String[] strs = HexUtil.splitString(raw,
                        pub.getModulus().bitLength() / 24 - 11);
                StringBuilder baos = new StringBuilder();
                for (String s : strs) {
                    baos.append(HexUtil.toHex(cipher.doFinal(s.getBytes())));
                }
                return baos.toString();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return "";
    }

}
