/*
 * A Canvas that keeps a handle on the bitmap it draws into, so that clearRect can rebuild that
 * bitmap's pixels.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Region;

public final class BitmapCanvas extends Canvas {
    public Bitmap bitmap;

    public BitmapCanvas(final Bitmap bitmap) {
        super(bitmap);
        this.bitmap = bitmap;
    }

    /**
     * Clears by copying everything else. Clipping to rect and then XOR with the full bitmap leaves
     * only the area outside rect: a 100x100 bitmap with rect (10,10,30,30) keeps all but that
     * 20x20 square. The bitmap is then erased and the copy is drawn back through this canvas's
     * current matrix and clip.
     */
    public final void clearRect(final float left, final float top, final float right, final float bottom) {
        Bitmap bt = bitmap;

        float width = this.bitmap.getWidth();
        float height = this.bitmap.getHeight();

        RectF rect = new RectF(left, top, right, bottom);
        RectF fullRect = new RectF(0, 0, width, height);

        Region.Op op = Region.Op.XOR;

        Bitmap output = Bitmap.createBitmap(bt.getWidth(), bt.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        canvas.clipRect(rect);
        canvas.clipRect(fullRect, op);
        canvas.drawBitmap(bt, 0, 0, null);

        if (output != null && !output.isRecycled()) {
            this.bitmap.eraseColor(Color.TRANSPARENT);
            this.drawBitmap(output, 0, 0, null);
            output.recycle();
        }
    }

    /**
     * Keeps the field in step with the bitmap the superclass now draws into.
     */
    public final void setBitmap(final Bitmap bitmap) {
        super.setBitmap(bitmap);
        this.bitmap = bitmap;
    }
}
