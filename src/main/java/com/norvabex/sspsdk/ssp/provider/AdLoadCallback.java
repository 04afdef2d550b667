package com.norvabex.sspsdk.ssp.provider;

import com.norvabex.sspsdk.ssp.model.AdResponse;

/**
 * Answer of an ad request: the parsed mixer answer, or an error code with its message.
 */
public interface AdLoadCallback {
    void onSuccess(AdResponse response);

    void onError(int code, String msg);
}
