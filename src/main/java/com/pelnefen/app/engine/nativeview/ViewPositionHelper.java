/*
 * Turns JSON position objects into layout params. Coordinates are multiplied by the display
 * density and truncated to ints. left and top become margins only for `FrameLayout`-based params;
 * otherwise the result is null or plain size-only params.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.utils.DensityUtil;

import org.json.JSONObject;

public class ViewPositionHelper {

    /**
     * Returns `lp` unchanged when it is given. A null `lp` is replaced by MATCH_PARENT params only
     * for a `FrameLayout` container and otherwise stays null.
     */
    public static LayoutParams ensureLayoutParams(View container, LayoutParams lp) {
        // ensure layout params
        if(lp == null) {
            if(container instanceof FrameLayout) {
                lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        }
        return lp;
    }

    /**
     * Decides by the view's current params, not its parent's type, and returns null when position
     * is null or those params are not `FrameLayout` ones. Missing keys give NaN, which the int
     * cast turns into 0. A height of 0 or less becomes WRAP_CONTENT, while width is kept as
     * computed. For example, density 2 and left 10.7 give 21.
     */
    public static LayoutParams buildViewLayoutParams(View view, JSONObject position) {
        Context context = view.getContext();
        LayoutParams lp = view.getLayoutParams();
        ViewGroup realRootView = (ViewGroup) view.getParent();
        LayoutParams newLayoutParams = null;
        if(position != null) {
            float scale = DensityUtil.getDisplayDensity(context);
            int width = (int)(position.optDouble("width") * scale);
            int height = (int)(position.optDouble("height") * scale);
            int top = (int)(position.optDouble("top") * scale);
            int left = (int)(position.optDouble("left") * scale);
            if(lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams nlp = new FrameLayout.LayoutParams(width, height > 0 ? height : LayoutParams.WRAP_CONTENT);
                nlp.leftMargin = left;
                nlp.topMargin = top;
                newLayoutParams = nlp;
            }
        }
        return newLayoutParams;
    }

    public static LayoutParams buildGroupLayoutParams(ViewGroup view, JSONObject position) {
        return buildGroupLayoutParamsWithDefault(view, position, 0, 0);
    }

    // 计算width和height
    public static LayoutParams buildGroupLayoutParamsWithDefault(ViewGroup view, JSONObject position, int defaultWidth, int defaultHeight) {
        float scale = DensityUtil.getDisplayDensity(view.getContext());
        LayoutParams newLayoutParams = null;
        int width = 0;
        int height = 0;
        int top = 0;
        int left = 0;
        if(position != null) {
            width = (int)(position.optDouble("width") * scale);
            height = (int)(position.optDouble("height") * scale);
            top = (int)(position.optDouble("top") * scale);
            left = (int)(position.optDouble("left") * scale);
        }
        if(width <= 0) {
            width = defaultWidth;
        }
        if(height <= 0) {
            height = defaultHeight;
        }
        if(view instanceof FrameLayout) {
            FrameLayout.LayoutParams nlp = new FrameLayout.LayoutParams(width, height);
            nlp.leftMargin = left;
            nlp.topMargin = top;
            newLayoutParams = nlp;
        } else {
            newLayoutParams = new LayoutParams(width, height);
        }
        return newLayoutParams;
    }

}
