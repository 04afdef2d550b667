/*
 * Template ad whose view comes from getNativeExpressView; render and destroy drive its lifecycle.
 */
package com.unicom.xw08.ads.nativ;

import android.view.View;

public interface NativeExpressAd {

    View getNativeExpressView();

    void render();

    /**
     * 销毁资源
     */
    void destroy();

}
