/*
 * Puts a drawable on a view through GlideUtil, either plain or with rounded corners, and defers
 * the load until layout when the view has no measured size yet. Both methods follow one pattern:
 * choose plain or rounded from the radii, then load now or on the next layout change.
 */
package com.pelnefen.sandbox.download.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galrenex.leto.game.base.utils.GlideUtil;

public class ViewDrawableLoader {
    /**
     * Only a radius of exactly 0 picks the plain load. Any other value is cast to int, which
     * truncates: 7.9 becomes 7, and 0.5 becomes 0 yet still takes the rounded path.
     */
    public static void loadDrawable(final View target, final Drawable drawable, final float radius) {
        if (radius == 0) {
            // with no radius
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                // Deferral happens only when measured width and height are both 0, so a view with
                // just one zero dimension loads at once. The listener removes itself before
                // loading, so the load runs once, on the first layout change after the call.
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        GlideUtil.loadDrawable(target, drawable);
                    }
                });
            } else {
                GlideUtil.loadDrawable(target, drawable);
            }
        } else {
            // with radius
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        GlideUtil.loadDrawable(target, drawable, (int) radius);
                    }
                });
            } else {
                GlideUtil.loadDrawable(target, drawable, (int) radius);
            }
        }
    }

    /**
     * The rounded path is taken when any of the four radii is nonzero; GlideUtil receives them in
     * argument order, each truncated to int as in loadDrawable.
     */
    public static void loadDrawableCorners(final View target, final Drawable drawable, final float radius1, final float radius2, final float radius3, final float radius4) {
        if (radius1 == 0 && radius2 == 0 && radius3 == 0 && radius4 == 0) {
            // with no radius
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        GlideUtil.loadDrawable(target, drawable);
                    }
                });
            } else {
                GlideUtil.loadDrawable(target, drawable);
            }
        } else {
            // with radius
            if (target.getMeasuredWidth() == 0 && target.getMeasuredHeight() == 0) {
                target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        target.removeOnLayoutChangeListener(this);
                        GlideUtil.loadDrawable(target, drawable, (int) radius1, (int) radius2, (int) radius3, (int) radius4);
                    }
                });
            } else {
                GlideUtil.loadDrawable(target, drawable, (int) radius1, (int) radius2, (int) radius3, (int) radius4);
            }
        }
    }
}
