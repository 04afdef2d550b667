package com.galrenex.leto.game.base.interfaces;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image url into an ImageView.
 */
public interface IImageLoader {
    void displayImage(Context context, String url, ImageView imageView);
}
