/*
 * Instance wrappers over the static calls in MyOkHttpUtils. Each method forwards the url and JSON
 * body, then relays both outcomes to the caller's callback, dropping them when that callback is
 * null. The four-argument form passes on an object parsed into the given class. The three-argument
 * form goes through requestCode, so its success carries only the response code.
 */
package com.pelnefen.sandbox.cpl.network;

public class MyOkHttpExpandUtils {

    public void request(String url, String json, final BaseCallback callback, final Class clazz) {
        MyOkHttpUtils.request(url, json, new BaseCallback() {
            public void getDataSuccess(Object object) {
                if (callback == null) return;
                callback.getDataSuccess(object);

            }

            public void getDataFail(String msg, int code) {
                if (callback != null) {
                    callback.getDataFail(msg, code);
                }
            }

        }, clazz);
    }

    public void request(String url, String json, final BaseCallback callback) {
        MyOkHttpUtils.requestCode(url, json, new BaseCallback() {
            public void getDataSuccess(Object object) {
                if (callback == null) return;
                callback.getDataSuccess(object);

            }

            public void getDataFail(String msg, int code) {
                if (callback != null) {
                    callback.getDataFail(msg, code);
                }
            }

        });
    }

}
