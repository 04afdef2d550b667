package com.pelnefen.app.extui.lcodecore.tkrefreshlayout2;

/**
 * A pull-down header view of a {@link TwinklingRefreshLayout2}.
 */
public interface RefreshHeader extends IHeaderView {
}
