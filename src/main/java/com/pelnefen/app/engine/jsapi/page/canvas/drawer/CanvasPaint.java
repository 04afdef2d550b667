/*
 * A Paint that adds a global alpha, a font family and style held apart from the typeface, and a
 * text baseline. copy() duplicates these together with the Paint settings it lists.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.Serializable;
import java.lang.reflect.Method;

public class CanvasPaint extends Paint implements Serializable {


    public CanvasPaint() {
    }

    public enum TextBaseline {
        NORMAL,
        TOP,
        BOTTOM,
        MIDDLE
    }

    private String fontFamily;
    private int fontStyle;

    public TextBaseline textBaseline = TextBaseline.NORMAL;

    /**
     * Field initializers run after the Paint constructor, so these start from the new Paint's own
     * alpha and color.
     */
    private float globalAlpha = (float) getAlpha() / 255;
    private int color = getColor();

    public final CanvasPaint copy() {
        CanvasPaint paint = new CanvasPaint();
        // globalAlpha must be set before setColor below, because setColor scales the color's alpha
        // by it.
        paint.globalAlpha = this.globalAlpha;
        paint.fontFamily = this.fontFamily;
        paint.fontStyle = this.fontStyle;
        paint.setColor(this.color);
        paint.setFlags(this.getFlags());
        paint.setDither(this.isDither());
        Shader shader = this.getShader();
        if (shader != null) {
            // copy the shader through the hidden Shader.copy(); share the original if that is not possible
            try {
                Class<?> cls = Shader.class;
                Method copy = cls.getDeclaredMethod("copy");
                copy.setAccessible(true);
                Object o = copy.invoke(shader);
                if (o != null && o instanceof Shader) {
                    shader = (Shader) o;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paint.setShader(shader);
        }
        paint.setStrokeJoin(this.getStrokeJoin());
        paint.setStrokeMiter(this.getStrokeMiter());
        paint.setStrokeWidth(this.getStrokeWidth());
        paint.setStrokeCap(this.getStrokeCap());
        paint.setStyle(this.getStyle());
        paint.setTextSize(this.getTextSize());
        paint.setTextAlign(this.getTextAlign());
        // The typeface object is passed over as is rather than rebuilt from fontFamily and
        // fontStyle.
        paint.setTypeface(this.getTypeface());

        paint.textBaseline = textBaseline;

        return paint;
    }

    public final void setGlobalAlpha(final float value) {
        globalAlpha = value;
        this.setColor(color);
    }

    /**
     * The unscaled color is stored, and the alpha actually used is that color's alpha times
     * globalAlpha, cast to int and masked to 8 bits. Changing globalAlpha therefore never
     * compounds: 0x80FF0000 with globalAlpha 0.5 gives 0x40FF0000.
     */
    public final void setColor(final int color) {
        this.color = color;
        int a = (int) (Color.alpha(color) * globalAlpha) & 0xff;
        super.setColor((a << 24) | (color & 0x00ffffff));
    }

    public final void reset() {
        textBaseline = TextBaseline.NORMAL;
        super.reset();
    }

    public final void setFontFamily(final String value) {
        fontFamily = value;
        // Both fields feed every Typeface.create call, so the family and the style can be set in
        // either order.
        setTypeface(Typeface.create(fontFamily, fontStyle));
    }

    public final void setFontStyle(final int value) {
        fontStyle = value;
        setTypeface(Typeface.create(fontFamily, fontStyle));
    }
}
