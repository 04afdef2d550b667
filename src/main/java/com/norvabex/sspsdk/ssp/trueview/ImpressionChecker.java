/*
 * Decides whether an ad view currently counts as seen. The view must be shown, the screen must be
 * on, the view must meet the minimum size, and enough of its area must be visible on screen. On
 * success the check stamps the time, bounds and size into the ImpressionInfo, which ImpressionView
 * then hands to its listener. Any exception yields false.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;

import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ImpressionChecker {

    /**
     * Calls PowerManager.isScreenOn through reflection; a missing service, a missing method or a
     * failed call is treated as the screen being off.
     */
    private static boolean isScreenOn(Context context) {
        boolean screenOn = false;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Method isScreenOn = null;
            if (pm != null) {
                isScreenOn = pm.getClass().getMethod("isScreenOn");
            }
            Object result = null;
            if (isScreenOn != null) {
                result = isScreenOn.invoke(pm);
            }
            if (result == null) result = false;
            screenOn = (boolean) result;
        } catch (NoSuchMethodException e) {
            Logger.logException("", e);
        } catch (IllegalAccessException e) {
            Logger.logException("", e);
        } catch (InvocationTargetException e) {
            Logger.logException("", e);
        }
        return screenOn;
    }


    public static boolean checkImpression(ImpressionInfo info) {
        View view = null;
        try {
            view = info.view;
            // The code records why the check failed: 1 not shown, 4 screen off, 6 too small, 3 not
            // visible enough. Only 0 counts as an impression.
            int code = 0;
            if (view == null || !view.isShown()) {
                code = 1;
            } else if (!isScreenOn(view.getContext())) {
                code = 4;
            } else if (!(view.getWidth() >= info.minWidth && view.getHeight() >= info.minWidth)) {
                code = 6;
            }

            boolean impression = false;
            if (code == 0 && view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
                final Rect viewRect = new Rect();
                if (view.getGlobalVisibleRect(viewRect)) {
                    // Areas are computed as long so the product of two large int sides does not
                    // overflow.
                    long visibleArea = (long) viewRect.height() * viewRect.width();
                    int viewHeight = view.getHeight();
                    int viewWidth = view.getWidth();
                    long viewArea = (long) viewHeight * viewWidth;
                    // A zero-size view never qualifies.
                    if (viewArea > 0) {
                        // Cross-multiplication avoids a fractional ratio. For example, a 400x200
                        // view with 40000 visible pixels gives 40000*100 = 4000000 >= 50*80000 =
                        // 4000000, exactly meeting the 50 percent default.
                        impression = visibleArea * 100 >= info.minVisiblePercent * viewArea;
                        if (impression) {
                            info.impressionTime = ViewUtils.nowMillis();
                            info.coordinate = ViewUtils.getViewBounds(view);
                            info.viewWidth = viewWidth;
                            info.viewHeight = viewHeight;
                        }
                    }
                }
            }

            if (!impression && code == 0) {
                code = 3;
            }

            return code == 0;
        } catch (Throwable e) {
            // any failure counts as not visible
        }

        return false;
    }
}
