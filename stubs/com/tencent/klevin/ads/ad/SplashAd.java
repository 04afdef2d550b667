// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: its splash ad handle.
package com.tencent.klevin.ads.ad;

import com.tencent.klevin.listener.AdListener;

public abstract class SplashAd {

    public interface SplashAdListener extends AdListener {
    }

    public abstract boolean isValid();

    public abstract void setListener(SplashAdListener listener);

    public abstract void show();
}
