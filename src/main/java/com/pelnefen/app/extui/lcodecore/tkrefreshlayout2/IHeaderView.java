package com.pelnefen.app.extui.lcodecore.tkrefreshlayout2;

import android.view.View;

/**
 * The header of a {@link TwinklingRefreshLayout2}: the view shown above the content while it is
 * pulled down and while it refreshes.
 */
public interface IHeaderView {
    View getView();

    /** The content is being pulled: fraction of the header height reached so far. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** The content is going back up after a release. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Refreshing started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing ended; the header calls layout.onAnimEnd() when it is done. */
    void onFinish(RefreshLayout2 layout);

    void reset();
}
