/*
 * Draws a round red dot with a ring of fillColor (white by default), 3 pixels wide, around it. Its
 * size is set from its layout params rather than from the parent's measure specs. The circle is
 * clipped to a path built at measure time.
 */
package com.pelnefen.app.engine.ui.container;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.view.View;

public class RedDotView extends View{
    int fillColor = Color.WHITE;
    static final int redColor = Color.parseColor("#ff3535");

    Path outerPath;
    Path innerPath;
    Paint paint;

    public RedDotView(Context context) {
        super(context);
        outerPath = new Path();
        innerPath = new Path();
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The layout params must hold exact pixel sizes, because they are used directly as the
        // measured size.
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;
        setMeasuredDimension(width, height);

        outerPath.addCircle(width / 2, height / 2, width / 2, Path.Direction.CW);
        innerPath.addCircle(width / 2, height / 2, (width / 2) - 3, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        canvas.clipPath(outerPath);
        // Holds the smaller side and is used as the diameter. For example, at 20x16 both circles
        // are centred at (8,8), the outer with radius 8 and the red one with radius 5.
        int radius = Math.min(getWidth(),getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        canvas.drawCircle(radius/2, radius/2, radius/2, paint);
        paint.setColor(redColor);
        canvas.drawCircle(radius/2, radius/2, (radius/2) - 3, paint);
        canvas.restore();
    }
}
