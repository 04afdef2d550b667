/*
 * Declares a single no-argument onInstall callback.
 */
package com.pelnefen.app.hull;

public interface ApkFloatListener {
    void onInstall();
}
