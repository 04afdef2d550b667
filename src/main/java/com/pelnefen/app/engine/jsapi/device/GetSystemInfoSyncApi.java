package com.pelnefen.app.engine.jsapi.device;

/**
 * The synchronous form of getSystemInfo, with the same answer.
 */
public class GetSystemInfoSyncApi extends GetSystemInfo {
    public static final String NAME = "getSystemInfoSync";
}
