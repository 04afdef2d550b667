/*
 * Declares native methods from the letont library, which is loaded once when the class is
 * initialised. They return reflection objects and 64-bit status, and they convert APK files
 * between encoded and decoded forms.
 */
package com.pelnefen.sandbox.tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NativeTools {

    static {
        try {
            // Runs in the static initialiser before any native method here can be called. An
            // Exception thrown here is only logged.
            System.loadLibrary("letont");
        } catch (Exception e) {
            Logger.error("failed to load native tools lib");
        }
    }

    public static native boolean nativeIs64Bit();

    public static native Constructor[] nativeGetDeclaredConstructors(Object obj);

    public static native Method[] nativeGetDeclaredMethods(Object obj) ;

    public static native Field[] nativeGetDeclaredFields(Object obj) ;

    public static native Constructor nativeGetDeclaredConstructor(Object obj, Class<?>[] mClasses);

    public static native Field nativeGetDeclaredField(Object obj, String mString) ;

    public static native Method nativeGetDeclaredMethod(Object obj, String name, Class<?>[] paramArrClasses);

    public static native Method nativeGetMethod(Object obj, String name, Class<?>[] paramArrClasses);

    public static native String nativeDecodeApk(String str);

    public static native void nativeEncodeApk(String inputFile, String outputFile, String randomVal2, int remainSize);

}
