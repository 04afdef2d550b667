package com.pelnefen.game.cgc.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

/** The game centre's RSA key reader (RsaCipher hands it the PKCS#1 bytes of its public key). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RsaPublicKeyParserTest {

    @Test
    public void aPkcs1PublicKeyIsReadWithItsModulusAndExponent() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        RSAPublicKey key = (RSAPublicKey) generator.generateKeyPair().getPublic();
        // a 2048-bit key's X.509 encoding is a 24-byte header (algorithm, bit string) before the PKCS#1 key
        byte[] x509 = key.getEncoded();
        byte[] pkcs1 = Arrays.copyOfRange(x509, 24, x509.length);

        RSAPublicKey read = RsaPublicKeyParser.parsePublicKey(pkcs1);
        assertEquals(key.getModulus(), read.getModulus());
        assertEquals(key.getPublicExponent(), read.getPublicExponent());
    }
}
