package com.galrenex.leto.game.base.be;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galrenex.leto.game.base.be.bean.AdConfig;

import java.util.List;

/**
 * A feed (in-list) ad: either a ready view (getNativeView) or a self-rendered model (getGenericModel)
 * whose views the caller registers for clicks.
 */
public abstract class BaseFeedAd extends BaseAd {

    public BaseFeedAd(Context context, ViewGroup container, AdConfig config, int orientation, IAdListener listener) {
        super(context, container, config, orientation, listener);
    }

    public abstract void setDownloadListener(IFeedAdDownloadListener downloadListener);

    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews, IFeedAdInteractionListener listener);

    public abstract View getNativeView();

    public abstract FeedAdModel getGenericModel();
}
