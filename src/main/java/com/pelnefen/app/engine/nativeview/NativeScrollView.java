/*
 * Wraps a scrolling area in a cover container: a ScrollView holds a FrameLayout that receives
 * every child added after construction, and each scroll change reports the new offsets to an
 * optional listener. create reads the required viewId and applies an optional style.
 */
package com.pelnefen.app.engine.nativeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.pelnefen.app.engine.jsapi.page.view.ScrollListener;
import com.pelnefen.app.engine.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeScrollView extends CoverViewContainer {

    static final String TAG = NativeScrollView.class.getSimpleName();

    FrameLayout contentView = null;
    ScrollListener scrollListener = null;

    private int viewId;

    public NativeScrollView(Context context) {
        super(context, new FrameLayout(context), true);
        // Scroll offsets are logged and passed to the listener together with the content frame,
        // not the ScrollView.
        ScrollView scrollView = new ScrollView(context) {

            @Override
            protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
                Logger.e(TAG, "NativeScrollView onScrollChanged l=" + l + ";t=" + t + ";oldl=" + oldl + ";oldt=" + oldt);
                super.onScrollChanged(l, t, oldl, oldt);
                if (scrollListener != null) {
                    scrollListener.onScroll(contentView, l, t);
                }
            }
        };
        contentView = new FrameLayout(context);
        scrollView.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ViewGroup vg = (ViewGroup) getInnerView();
        vg.addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

    @Override
    public void addView(View child) {
        // Until contentView is assigned, additions go to the container itself; after that,
        // children land inside the scrolled frame.
        if (contentView != null)
            contentView.addView(child);
        else
            super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (contentView != null)
            contentView.addView(child, index);
        else
            super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (contentView != null)
            contentView.addView(child, index, params);
        else
            super.addView(child, index, params);
    }

    /**
     * Always removes from the scrolled frame, so views added to the container itself stay put.
     */
    @Override
    public void removeView(View view) {
        contentView.removeView(view);
    }


    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    /**
     * Returns null when "viewId" is missing.
     */
    public static final NativeScrollView create(Context context, JSONObject params) {
        NativeScrollView scrollView = new NativeScrollView(context);
        try {
            int viewId = params.getInt("viewId");
            scrollView.setViewId(viewId);
        } catch (JSONException e) {
            return null;
        }
        scrollView.applyStyle(params);
        return scrollView;
    }

    /**
     * Style comes from the nested "style" object, if present; the return value is always false.
     */
    public boolean applyStyle(JSONObject params) {
        JSONObject style = params.optJSONObject("style");
        if (style != null) {
            CoverViewContainer.applyStyle(this, style);
        }
        return false;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

}
