package com.norvabex.sspsdk.ssp.trueview;

/** One value handed back by a view or loader (e.g. 1 when an image is shown, 0 when it failed). */
public interface AdCallback<T> {
    void onCallback(T value);
}
