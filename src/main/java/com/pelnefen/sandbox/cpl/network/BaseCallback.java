/*
 * Receives either a success result or a failure message with its code.
 */
package com.pelnefen.sandbox.cpl.network;

public interface BaseCallback {

    public void getDataSuccess(Object object);

    public void getDataFail(String msg, int code);

}
