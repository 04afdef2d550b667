package com.pelnefen.app.extui.lcodecore.tkrefreshlayout2;

/**
 * Told when the user pulled the content far enough to refresh it.
 */
public interface OnRefreshListener {
    /** Refresh now; call layout.finishRefreshing() when done. */
    void onRefresh(TwinklingRefreshLayout2 layout);
}
