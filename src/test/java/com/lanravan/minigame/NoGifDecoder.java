package com.lanravan.minigame;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GifImageView's native GIF decoder is an Android library that the test JVM cannot load: the view takes its picture
 * as a plain ImageView, as the library itself does for a picture its decoder does not take.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class NoGifDecoder {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSource, int resId) {
        return false;
    }
}
