package com.pelnefen.app.engine.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galrenex.leto.game.base.interfaces.IImageLoader;

import java.io.File;

/**
 * Loads an image (a URL or a local file path) into an image view with Glide.
 */
public class DefaultImageLoader implements IImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        if (path.startsWith("/")) {
            Glide.with(context).load(new File(path)).into(imageView);
        } else {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
