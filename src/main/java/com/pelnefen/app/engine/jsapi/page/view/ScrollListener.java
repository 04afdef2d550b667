package com.pelnefen.app.engine.jsapi.page.view;

import android.view.View;

/**
 * Told where a native scroll view's content has scrolled to (left, top in pixels).
 */
public interface ScrollListener {
    void onScroll(View view, int scrollX, int scrollY);
}
