package com.norvabex.sspsdk.ssp.trueview;

/** The result of a background job. */
public interface ResultCallback {
    void onResult(Object result);
}
