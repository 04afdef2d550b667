/*
 * Base for listeners that receive a failure as an integer code.
 */
package com.norvabex.sspsdk.ssp.listener;

public interface ErrorCallback {
    void onError(int errorCode);
}
