/*
 * Receives a permission request's outcome split into granted and denied arrays.
 */
package com.pelnefen.app.engine.interfaces;

public interface PermissionCallback {
    void onPermissionResult(String[] granted, String[] denied);

}
