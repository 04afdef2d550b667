// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its base ad listener.
package com.tencent.klevin.listener;

public interface AdListener {
    void onAdError(int code, String message);
}
