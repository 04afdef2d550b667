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

    private static boolean isScreenOn(Context context) {
        boolean screenOn = false;
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Method isScreenOn = null;
            if (pm != null) {
                isScreenOn = pm.getClass().getMethod("isScreenOn");
            }
            Object o = null;
            if (isScreenOn != null) {
                o = isScreenOn.invoke(pm);
            }
            if (o == null) o = false;
            screenOn = (boolean) o;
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
        View v = null;
        try {
            v = info.view;
            int code = 0;
            if (v == null || !v.isShown()) {
                code = 1;
            } else if (!isScreenOn(v.getContext())) {
                code = 4;
            } else if (!(v.getWidth() >= info.minWidth && v.getHeight() >= info.minWidth)) {
                code = 6;
            }

            boolean impression = false;
            if (code == 0 && v != null && v.getVisibility() == View.VISIBLE && v.getParent() != null) {
                final Rect viewRect = new Rect();
                if (v.getGlobalVisibleRect(viewRect)) {
                    long visibleArea = (long) viewRect.height() * viewRect.width();
                    int viewHeight = v.getHeight();
                    int viewWidth = v.getWidth();
                    long viewArea = (long) viewHeight * viewWidth;
                    if (viewArea > 0) {
                        impression = visibleArea * 100 >= info.minVisiblePercent * viewArea;
                        if (impression) {
                            info.impressionTime = ViewUtils.nowMillis();
                            info.coordinate = ViewUtils.getViewBounds(v);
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
