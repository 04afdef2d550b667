/*
 * Fixed build constants for this library: release build type, debugging off, package name, and
 * version code and name.
 */
package com.pelnefen.sandbox.cpl;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.pelnefen.sandbox.cpl";
    public static final int VERSION_CODE = 164;
    public static final String VERSION_NAME = "4.8.4";
}
