package com.galrenex.leto.game.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galrenex.leto.game.base.listener.IGlideLoadListener;

/**
 * Image loading with Glide: plain, circle-cropped, with rounded corners (radii in dp), and view backgrounds with
 * rounded corners (radii in px).
 */
public class GlideUtil {

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, ImageView view, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadCircle(Context context, String url, ImageView view) {
        Glide.with(context).load(url).transform(new CircleCrop()).into(view);
    }

    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, DensityUtil.dip2px(context, radiusDp))))
                .into(view);
    }

    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, DensityUtil.dip2px(context, radiusDp))))
                .into(view);
    }

    /** Fetches the image and hands it to the listener. */
    public static void loadImageResource(Context context, String url, final IGlideLoadListener listener) {
        Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (listener != null) listener.onResourceReady(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public static void loadDrawable(View target, Drawable drawable) {
        target.setBackground(drawable);
    }

    public static void loadDrawable(View target, Drawable drawable, int radiusPx) {
        loadDrawable(target, drawable, radiusPx, radiusPx, radiusPx, radiusPx);
    }

    /** Sets the drawable as the view's background with the corners (top-left, top-right, bottom-right, bottom-left) rounded. */
    public static void loadDrawable(View target, Drawable drawable, int r1, int r2, int r3, int r4) {
        int w = target.getWidth(), h = target.getHeight();
        if (drawable == null || w <= 0 || h <= 0 || (r1 | r2 | r3 | r4) == 0) {
            target.setBackground(drawable);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), new float[]{r1, r1, r2, r2, r3, r3, r4, r4}, Path.Direction.CW);
        canvas.clipPath(path);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
    }
}
