// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its error codes and messages.
package com.tencent.klevin.ad.delegate;

enum AdErrorCode {
    SDK_NETWORK_NOTREACHABLE(1001, "network not reachable"),
    SDK_INIT_UNINITIALIZED(1002, "sdk not initialized"),
    AD_REQUEST_PARSEDATA_FAIL(2001, "ad data could not be read"),
    AD_EXPIRE_ERROR(2002, "ad expired"),
    AD_IMP_REPEAT(2003, "ad already shown");

    final int code;
    final String message;

    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
