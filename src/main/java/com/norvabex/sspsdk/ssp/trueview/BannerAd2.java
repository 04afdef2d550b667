/*
 * Wraps the first ad of an ad response as a banner. The constructor picks a video or image view,
 * binds the ad to it and attaches an invisible impression probe; it leaves adView null when there
 * is no ad or no creative URL. A render success from the video player goes straight to the
 * interaction listener, or is latched in renderReady when no listener is set yet and replayed once
 * one arrives. Clicks are reported, routed through ClickActionHandler and turned into listener
 * callbacks according to its result code. destroy and release stop playback and the impression
 * polling.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ReportKey;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.binder.ClickActionHandler;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.ssp.tracking.AdEventReporter;
import com.norvabex.sspsdk.ssp.tracking.AdSessionManager;
import com.norvabex.sspsdk.ssp.provider.AdProviderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class BannerAd2 implements IQyBanner, VideoBannerView.Callback2, BannerEventListener {

    private AdInfo2 adItem;
    private Context context;
    private IAdInteractionListener interactionListener;
    private QyBannerStyle bannerStyle;

    private BaseBannerView adView;
    private ImpressionView impressionView;
    private BannerState state;

    /**
     * Set when rendering finishes before any interaction listener exists, so the success callback
     * can be delivered later instead of being lost.
     */
    private AtomicBoolean renderReady = new AtomicBoolean(false);
    /**
     * Values exposed through getAdExtra; the constructor only puts the cover URL here.
     */
    private Map<String, String> adExtra = new HashMap<>();

    BannerAd2(Context context, AdResponse adResponse, QyAdSlot qyAdSlot) {
        this.context = context;

        List<AdInfo2> ads = adResponse.getAds();
        // Returning early leaves adView null, which BannerAdLoader treats as a load failure with
        // error 4.
        if (ads == null || ads.size() == 0) {
            Logger.debug("ssp_banner", "init: no ad!");
            return;
        }

        // Only the first ad in the response is used.
        adItem = ads.get(0);
        if (StringUtils2.isEmpty(adItem.getCreativeUrl())) {
            Logger.debug("ssp_banner", "init: empty url or empty renderType");
            return;
        }

        // Video ads get a VideoBannerView, whose player calls back into onStart; every other ad
        // gets the plain banner view.
        adView = adItem.isVideo() ? new VideoBannerView(context) : new BaseBannerView(context);
        bannerStyle = qyAdSlot.getQyBannerStyle();
        adView.setListener(this);
        if (adView instanceof VideoBannerView) {
            VideoBannerView player = (VideoBannerView) adView;
            // Playback state starts from the ad's own play state. The same object is later handed
            // to AdProviderHelper.saveState on non-button clicks.
            state = new BannerState(adItem);
            state.setState(adItem.getPlayState());
            player.setAutoPlay(true);
            player.setMuted(true);
            player.setBannerState(state);
            player.setStartListener(this);
        }

        adExtra.put("coverUrl", adItem.getCoverUrl());

        adView.setSupportNegativeFeedback(qyAdSlot.isSupportNegativeFeedback());
        adView.bind(adItem, bannerStyle);

        // The probe is added as a child of the banner view, so the banner view itself is what gets
        // measured.
        prepareImpressionView(adView);
    }

    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adExtra;
    }

    @Override
    public QyBannerStyle getQyBannerStyle() {
        return bannerStyle;
    }

    @Override
    public void setBannerInteractionListener(IAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        // The listener also goes to the playback state and the player, so video start, pause,
        // error and completion reach the caller.
        if (adView instanceof VideoBannerView && state != null) {
            state.setListener(interactionListener);
            VideoBannerView player = (VideoBannerView) adView;
            player.setInteractionListener(this.interactionListener);
        }

        // Replays a render success that arrived while no listener was set.
        if (renderReady.get()) {
            this.interactionListener.onRenderSuccess();
        }
    }

    @Override
    public void onStart() {
        // A video start is delivered as event 1, the render-success event.
        onEvent(1);
    }

    @Override
    public void onEvent(int state) {
        // Only event 1 is handled; any other value is ignored.
        if (state == 1) {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess();
            } else {
                renderReady.set(true);
            }
        }
    }

    @Override
    public void onClick(ClickBean clickBean) {
        AdEventReporter.getInstance().reportEvent(adItem, AdEvent.AD_EVENT_CLICK, ViewUtils.buildClickParams(clickBean, adView));

        // Clicks outside the button area store the current playback state; button clicks skip this
        // step.
        if (clickBean.getClickArea() != ClickArea.BUTTON) {
            AdProviderHelper.saveState(state);
        }

        // Result codes are handled as follows. 4 reports a deeplink event and then falls through
        // to onAdClick. 0 calls onAdClose with no click callback. -1 returns silently. Any other
        // value goes straight to onAdClick.
        int result = ClickActionHandler.handleClick(context, adItem, clickBean);
        if (result == 4) {
            AdEventReporter.getInstance().reportEvent(adItem, AdEvent.AD_EVENT_DEEPLINK, null);
        } else if (result == 0) {
            if (interactionListener != null) {
                interactionListener.onAdClose();
            }
            return;
        } else if (result == -1) {
            return;
        }
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    @Override
    public void destroy() {
        if (adView instanceof VideoBannerView) {
            // Video banners also release the shared ad session before their views are torn down.
            AdSessionManager.getInstance().release();
        }
        release();
    }

    // Adds an invisible 1x1 view to the container that reports the impression once the banner is visible
    private void prepareImpressionView(ViewGroup container) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1);
        lp.gravity = Gravity.CENTER;

        ImpressionInfo.Builder builder = new ImpressionInfo.Builder();
        // The probe checks the container, not itself; the 1x1 probe only provides the window
        // callbacks and the polling loop.
        builder.view = container;
        ImpressionInfo impressionInfo = builder.build();
        impressionView = new ImpressionView(context, impressionInfo);
        container.addView(impressionView, lp);

        impressionView.setListener(new ImpressionView.ImpressionListener() {

            @Override
            public void onAttached() {

            }

            @Override
            public void onDetached() {

            }

            @Override
            public void onFocusChanged(boolean focus) {

            }

            @Override
            public void onImpression(ImpressionInfo info) {
                Map<ReportKey, Object> params = new HashMap<>(4);
                params.put(ReportKey.KEY_VIEW_COORDINATE, info.coordinate);
                params.put(ReportKey.KEY_TOKEN_VIEW_COORDINATE, ViewUtils.getViewBounds(container));
                params.put(ReportKey.KEY_AD_VIEW_RECT, info.getSize());
                // impressionTime is stamped when the check passed, so this interval is the delay
                // until this callback runs on the main thread.
                params.put(ReportKey.KEY_IMPRESSION_INTERVAL_TIME, ViewUtils.nowMillis() - info.impressionTime);
                AdEventReporter.getInstance().reportEvent(adItem, AdEvent.AD_EVENT_IMPRESION, params);
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }
        });
        // Polling only starts once this sets the enable flag. The flag is cleared after the first
        // impression, so later attach or focus events cannot restart it and the impression is
        // reported once.
        impressionView.enableImpression();
    }

    /**
     * The null checks let this run on a banner whose constructor returned early or threw partway.
     */
    public void release() {
        if (adView != null) {
            adView.release();
        }
        if (impressionView != null) {
            impressionView.stopImpression();
        }
    }

    @Override
    public String getRenderType() {
        // Follows the view type chosen in the constructor; a banner without a view reports
        // "image".
        return ((adView instanceof VideoBannerView) ? "video" : "image");
    }
}
