/*
 * Reports one string result on success, or an error string on failure.
 */
package com.pelnefen.app.engine.interfaces;

public interface ResultCallback {
    void onSuccess(String result);
    void onFail(String error);
}
