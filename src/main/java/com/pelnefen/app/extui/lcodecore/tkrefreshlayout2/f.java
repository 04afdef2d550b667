package com.pelnefen.app.extui.lcodecore.tkrefreshlayout2;

/**
 * Told when the user pulled the content far enough to refresh it.
 */
public interface f {
    /** Refresh now; call layout.d() when done. */
    void a(TwinklingRefreshLayout2 layout);
}
