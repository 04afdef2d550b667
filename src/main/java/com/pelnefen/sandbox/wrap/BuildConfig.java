package com.pelnefen.sandbox.wrap;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.pelnefen.sandbox.wrap";
  public static final String BUILD_TYPE = "release";
}
