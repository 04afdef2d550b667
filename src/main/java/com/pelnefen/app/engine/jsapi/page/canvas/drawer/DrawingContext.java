/*
 * Holds the drawing state for one view: separate stroke and fill paints, stacks for saved copies
 * of them, and a paint whose CLEAR mode erases the pixels it covers.
 */
package com.pelnefen.app.engine.jsapi.page.canvas.drawer;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.pelnefen.app.engine.AppEngineContext;
import com.galrenex.leto.game.base.utils.DensityUtil;

import java.util.Stack;

public class DrawingContext {
    public CanvasPaint strokePaint;
    public CanvasPaint fillPaint;
    public Stack<CanvasPaint> savedStrokePaints;
    public Stack<CanvasPaint> savedFillPaints;
    public Paint clearPaint = new Paint();

    public Paint hintPaint;
    public AppEngineContext owner;
    private View view;

    public DrawingContext(View view, AppEngineContext owner) {
        this.owner = owner;
        this.strokePaint = new CanvasPaint();
        this.fillPaint = new CanvasPaint();

        this.strokePaint.setAntiAlias(true);
        this.fillPaint.setAntiAlias(true);

        // Both paints start with a stroke width of one density-independent pixel, converted for
        // this view's display.
        this.strokePaint.setStrokeWidth(DensityUtil.dip2px(view.getContext(),1));
        this.fillPaint.setStrokeWidth(DensityUtil.dip2px(view.getContext(),1));

        this.savedStrokePaints = new Stack();
        this.savedFillPaints = new Stack();

        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        this.view = view;
    }

    /**
     * Posts the invalidate to the view's message queue, so the redraw is requested on the view's
     * own thread whichever thread calls this.
     */
    public void invalidateView() {
        this.view.post(new Runnable() {
            @Override
            public void run() {
               view.invalidate();
            }
        });
    }

}
