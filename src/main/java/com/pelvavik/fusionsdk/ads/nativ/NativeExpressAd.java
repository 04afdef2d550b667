/*
 * Ad whose view comes ready-made from getNativeExpressView, with render and destroy calls.
 */
package com.pelvavik.fusionsdk.ads.nativ;

import android.view.View;

public interface NativeExpressAd {
             void destroy();

             View getNativeExpressView();

             void render();
}
