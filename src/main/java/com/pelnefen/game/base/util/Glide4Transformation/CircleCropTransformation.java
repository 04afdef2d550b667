/*
 * Crops the largest centred square from a bitmap and paints it as an anti-aliased circle,
 * optionally stroking a border ring on top. The two-argument constructor scales the border width
 * by the system display density and builds the stroke paint. The default constructor leaves that
 * paint null, so no ring is drawn. equals, hashCode and updateDiskCacheKey all depend only on
 * border width and colour, so Glide treats two instances with the same values as the same
 * transformation for caching.
 */
package com.pelnefen.game.base.util.Glide4Transformation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {
    private static final String className = CircleCropTransformation.class.getName();
    private static final byte[] idBytes = className.getBytes(CHARSET);
    private int borderWidth;
    private int borderColor;
    /**
     * Stays null when the no-argument constructor is used; circleCrop checks it to decide whether
     * to draw the ring.
     */
    private Paint borderPaint;

    public CircleCropTransformation() {
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        int size = Math.min(source.getWidth(), source.getHeight());
        // Shrinks the square by half the border width using integer division; for example a
        // 200x300 source with borderWidth 6 gives 200 - 3 = 197.
        size -= borderWidth/2;
        // 以原图中心为准裁剪出正方形
        int x = (source.getWidth() - size) / 2;
        // With the 200x300 source and size 197, the offsets are x = (200-197)/2 = 1 and y =
        // (300-197)/2 = 51, so the cut stays centred.
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // Reuses a pooled bitmap when one of the right size is available, and allocates a new one
        // only when the pool returns null.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader maps the squared pixels one to one onto the canvas, so the filled
        // circle shows the image rather than a solid colour.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderPaint != null)
            canvas.drawCircle(r, r, r - borderWidth/2, borderPaint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleCropTransformation) {
            CircleCropTransformation arg = (CircleCropTransformation) o;
            // Two default instances compare equal because both fields are 0.
            return arg.borderColor == borderColor && arg.borderWidth == borderWidth;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the fields that equals compares, so equal instances always produce equal hash
        // codes.
        return className.hashCode() + borderWidth * 100 + borderColor + 10;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result size comes from the source's shorter
        // side.
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the class name followed by both fields written as text, matching the values
        // equals compares.
        messageDigest.update((className + borderWidth + borderColor).getBytes(CHARSET));
    }

    public CircleCropTransformation(Context context, int borderWidth, int borderColor) {
        // The argument is treated as density-independent units; for example 2 at density 3.0
        // becomes 6 pixels.
        this.borderWidth = (int) (Resources.getSystem().getDisplayMetrics().density * borderWidth);
        this.borderColor = borderColor;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
    }
}
