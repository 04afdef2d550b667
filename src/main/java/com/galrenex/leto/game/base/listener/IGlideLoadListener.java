package com.galrenex.leto.game.base.listener;

import android.graphics.drawable.Drawable;

/**
 * An image loaded as a drawable.
 */
public interface IGlideLoadListener {
    void onResourceReady(Drawable drawable);
}
