package com.pelnefen.app.hull.ui;

/**
 * A pull-down header that follows the page's background text style: 0 dark, 1 light.
 */
public interface PullListener {
    void setMode(int mode);
}
