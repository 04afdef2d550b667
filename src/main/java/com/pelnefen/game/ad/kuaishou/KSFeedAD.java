/*
 * Adapts one ad slot of the Ks SDK to the BaseFeedAd contract, in either of two modes. onInit
 * parses mPosId into a one-ad KsScene and builds the express-feed callback. load then picks
 * express or native loading from the "kssdk" platform config, or from the ad config's self-render
 * flag when that config is absent. A loaded ad passes an optional filter, which on rejection calls
 * load again; one of the two postLoaded overloads then stores the ad, resets the loaded, loading
 * and failed flags and reports onAdLoaded. Express ads hand out the SDK's own feed view, while
 * native ads are inflated into one of several layouts by showAd and exposed through getNativeView
 * and the FeedAdModel.
 */
package com.pelnefen.game.ad.kuaishou;

import android.content.Context;

import com.lanravan.minigame.R;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.galrenex.leto.game.base.api.be.platform.AdPlatformConfig;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.FeedAdModel;
import com.galrenex.leto.game.base.be.IAdListener;
import com.galrenex.leto.game.base.be.IFeedAdDownloadListener;
import com.galrenex.leto.game.base.be.IFeedAdInteractionListener;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GlideUtil;
import com.galrenex.leto.game.base.utils.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 快手信息流广告
 */
public class KSFeedAD extends BaseFeedAd {
    private static final String TAG = KSFeedAD.class.getSimpleName();
    /**
     * Express-feed callback built once in onInit and reused by every express load; it stays null
     * if onInit failed before reaching its assignment.
     */
    KsLoadManager.FeedAdListener _listener;
    /**
     * Request scene for mPosId, set in onInit and shared by the express and native load paths, so
     * load depends on onInit having succeeded.
     */
    KsScene mSceneAd;
    /**
     * Native ad from the last accepted native load; the generic model, setDownloadListener and
     * registerViewForInteraction read it and do nothing while it is null.
     */
    KsNativeAd _ksNativeAd;
    /**
     * Layout built by showAd for the native ad; getNativeView returns it only when no express ad
     * is held.
     */
    View _feedView;
    //非自渲染广告
    KsFeedAd _mFeedAd;
    private volatile boolean _renderFailed;

    /**
     * Makes the start event fire once: it is set on the first progress update and never reset, so
     * later downloads through the same instance report only progress.
     */
    private boolean _downloadStartNotified = false;

    public KSFeedAD(Context context, ViewGroup container, AdConfig adCfg, int orientation, IAdListener adListener) {
        super(context, container, adCfg, orientation, adListener);
    }

    @Override
    protected void onInit() {
        LetoTrace.d(TAG, "onInit");
        // Long.parseLong throws on an empty or non-numeric mPosId; the catch below turns that into
        // a single onFailed with "init feed error", leaving the scene and listener unset.
        try {
            long _lPos = Long.parseLong(mPosId);
            // adNum(1) asks for one ad per request, which is why both load callbacks use only the
            // first list element.
            mSceneAd = new KsScene.Builder(_lPos).adNum(1).build();
            _listener = new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LetoTrace.d(TAG, "onError: code =" + code + " , msg = " + msg);
                    if (mAdListener != null) {
                        mAdListener.onFailed(mAdInfo, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> feedAdList) {
                    LetoTrace.d(TAG, "onFeedAdLoad");
                    if (feedAdList != null && feedAdList.size() > 0) {
                        KsFeedAd ad = feedAdList.get(0);
                        // With a filter installed, a rejected ad makes load() run again through
                        // whichever mode the config selects; with no filter the first ad is
                        // accepted directly.
                        if (KSADManager.getLetoKSFilter() != null) {
                            if (KSADManager.getLetoKSFilter().filterKSFeedAd(mPosId, ad)) {
                                LetoTrace.d(TAG, "check ks banner ad, it's ok");
                                postLoaded(feedAdList.get(0));
                            } else {
                                LetoTrace.d(TAG, "check ks banner ad, it's not ok, reload");
                                load();
                            }
                        } else {
                            postLoaded(feedAdList.get(0));
                        }
                    } else {
                        // A null or empty list is reported as a failure with the message "no suit
                        // ad" instead of a load.
                        if (mAdListener != null) {
                            mAdListener.onFailed(mAdInfo, "no suit ad");
                        }
                    }
                }
            };
        } catch (Throwable throwable) {
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "init feed error");
            }
        }
    }

    @Override
    public void load() {
        LetoTrace.d(TAG, "load...");
        try {
            // A present platform config decides alone through isExpressFeed; only when it is
            // missing does getSelf_render()==0 choose express. For example, no config with
            // self-render 1 gives native, and a config with express off gives native whatever the
            // self-render value is.
            boolean bExpressAD = false;
            AdPlatformConfig platformConfig = AdManager.getAdPlatform("kssdk");
            if (platformConfig != null) {
                if (platformConfig.isExpressFeed()) {
                    bExpressAD = true;
                }
            } else {
                //取不到platformConfig使用config默认设置
                if (mAdCfg.getSelf_render()==0) {
                    bExpressAD = true;
                }
            }
            if (bExpressAD) {
                LetoTrace.d(TAG, "load express ad...");
                // Results arrive through the _listener built in onInit.
                KsAdSDK.getLoadManager().loadFeedAd(mSceneAd, _listener);
            } else {
                LetoTrace.d(TAG, "load native ad...");
                loadNativeAd();
            }
        } catch (Throwable throwable) {
            // Any throwable raised while choosing the mode or starting either request is reported
            // as onFailed with "load exception".
            LetoTrace.d(TAG, "loadNativeExpressAd failed: " + throwable.getLocalizedMessage());
            if (mAdListener != null) {
                mAdListener.onFailed(mAdInfo, "load exception");
            }
        }
    }

    @Override
    public void show() {
        // Only logs; nothing is added to the container here, and the displayed view comes from
        // getNativeView.
        LetoTrace.d(TAG, "show...");
    }

    @Override
    public int getActionType() {
        // Returns -1 for every ad; a per-ad type is available through the generic model's
        // getInteractionType.
        return -1;
    }

    @Override
    protected void handlerTimeOut() {
    }

    @Override
    public void setDownloadListener(IFeedAdDownloadListener downloadListener) {
        // Takes effect only for a native ad already loaded; with an express ad, or before loading,
        // the given listener is not attached.
        if (_ksNativeAd != null) {
            _ksNativeAd.setDownloadListener(new KsAppDownloadListener() {
                public void onDownloadStarted() {
                }

                // The SDK's started callback is left empty, so start is inferred from the first
                // progress update and callers see onFeedDownloadStart before any progress value.
                @Override
                public void onProgressUpdate(int totalBytes) {
                    if (downloadListener != null) {
                        if (!_downloadStartNotified) {
                            _downloadStartNotified = true;
                            downloadListener.onFeedDownloadStart();
                        }
                        downloadListener.onFeedDownloadProgress(totalBytes);
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (downloadListener != null) {
                        downloadListener.onFeedDownloadFinished();
                    }
                }

                @Override
                public void onIdle() {

                }

                @Override
                public void onInstalled() {
                    if (downloadListener != null) {
                        downloadListener.onFeedDownloadInstalled();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if (downloadListener != null) {
                        downloadListener.onFeedDownloadFailed();
                    }
                }
            });
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, IFeedAdInteractionListener interactionListener) {
        // Does nothing unless a native ad is held; clicks and impressions go to the caller's
        // listener, not to mAdListener as in bindCommonData.
        if (_ksNativeAd != null) {
            _ksNativeAd.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    if (interactionListener != null) {
                        interactionListener.onFeedAdClicked();
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    if (interactionListener != null) {
                        interactionListener.onFeedAdShow();
                    }
                }
            });
        }
    }

    @Override
    public View getNativeView() {
        // An express ad takes precedence and its view is asked from the SDK on each call;
        // otherwise the native layout is returned, or null when nothing has loaded.
        if (_mFeedAd != null) {
            return _mFeedAd.getFeedView(mContext);
        }
        return _feedView;
    }

    /**
     * Live view over _ksNativeAd: every getter reads the current native ad at call time and falls
     * back to null, 0 or -1 when none is held, including while only an express ad is loaded.
     */
    private FeedAdModel _genericModel = new FeedAdModel() {
        @Override
        public String getTitle() {
            // The title is the app name of the ad.
            if (_ksNativeAd != null) {
                return _ksNativeAd.getAppName();
            }
            return null;
        }

        @Override
        public String getDescription() {
            if (_ksNativeAd != null) {
                return _ksNativeAd.getAdDescription();
            }
            return null;
        }

        @Override
        public String getImageUrl() {
            // The first image wins; an ad with no image list falls back to its video cover image,
            // and null is returned if neither exists.
            if (_ksNativeAd != null) {
                if (_ksNativeAd.getImageList() != null && _ksNativeAd.getImageList().size() > 0) {
                    return _ksNativeAd.getImageList().get(0).getImageUrl();
                } else if (_ksNativeAd.getVideoCoverImage() != null) {//视频广告
                    return _ksNativeAd.getVideoCoverImage().getImageUrl();
                }
            }
            return null;
        }

        @Override
        public int getInteractionType() {
            if (_ksNativeAd != null) {
                // Translates the SDK value: 1 becomes 4, 2 stays 2, and anything else gives -1; an
                // ad of type 1 therefore reports 4 to callers.
                int type = _ksNativeAd.getInteractionType();
                if (type == 1) {
                    return 4;
                } else if (type == 2) {
                    return 2;
                }
            }
            return -1;
        }

        @Override
        public String getButtonText() {
            if (_ksNativeAd != null) {
                return _ksNativeAd.getActionDescription();
            }
            return null;
        }

        @Override
        public int getAppScore() {
            if (_ksNativeAd != null) {
                // The float score is truncated by the cast, so 4.8 becomes 4.
                return (int) _ksNativeAd.getAppScore();
            }
            return 0;
        }

        @Override
        public int getAppSize() {
            // Not read from the ad; this and the comment count are always 0.
            return 0;
        }

        @Override
        public int getAppCommentNum() {
            return 0;
        }

        @Override
        public Bitmap getAdLogo() {
            if (_ksNativeAd != null) {
                return _ksNativeAd.getSdkLogo();
            }
            return null;
        }

        @Override
        public String getVideoUrl() {
            if (_ksNativeAd != null) {
                return _ksNativeAd.getVideoUrl();
            }
            return null;
        }
    };

    @Override
    public FeedAdModel getGenericModel() {
        return _genericModel;
    }

    /**
     * Native counterpart of the express path: same scene and the same first-ad, filter and reload
     * rules, but the accepted ad goes to the KsNativeAd overload of postLoaded, which builds the
     * view before reporting the load.
     */
    public void loadNativeAd() {
        KsAdSDK.getLoadManager().loadNativeAd(mSceneAd, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                LetoTrace.d(TAG, "loadNativeAd onError: code=" + code + "  msg=" + msg);
                if (mAdListener != null) {
                    mAdListener.onFailed(mAdInfo, msg);
                }
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                LetoTrace.d(TAG, "onNativeAdLoad");
                if (list != null && list.size() > 0) {
                    KsNativeAd ad = list.get(0);
                    if (KSADManager.getLetoKSFilter() != null) {
                        if (KSADManager.getLetoKSFilter().filterKSNativeAd(mPosId, ad)) {
                            LetoTrace.d(TAG, "check ks banner ad, it's ok");
                            postLoaded(list.get(0));
                        } else {
                            LetoTrace.d(TAG, "check ks banner ad, it's not ok, reload");
                            load();
                        }
                    } else {
                        postLoaded(list.get(0));
                    }
                } else {
                    if (mAdListener != null) {
                        mAdListener.onFailed(mAdInfo, "no suit ad");
                    }
                }
            }
        });

    }

    /**
     * Marks the express ad loaded, stops the timeout, copies its eCPM onto mAdInfo and reports
     * onAdLoaded with 1; the interaction listener is attached only after onAdLoaded returns.
     */
    private void postLoaded(KsFeedAd mFeedAd) {
        loaded = true;
        loading = false;
        mFailed = false;
        clearTimeout();
        _mFeedAd = mFeedAd;
        if (mAdInfo != null && _mFeedAd != null) {
            mAdInfo.setAdEcpm(mFeedAd.getECPM());
        }
        if (mAdListener != null) {
            mAdListener.onAdLoaded(mAdInfo, 1);
        }

        _mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LetoTrace.d(TAG, "onAdClicked");
                if (mAdListener != null) {
                    mAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdShow() {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onPresent(mAdInfo);
                }
            }

            @Override
            public void onDislikeClicked() {
                // Reports the dismissal, then detaches the SDK feed view from its parent and
                // clears mContainer; any throwable during removal is swallowed so the callback
                // itself does not throw.
                LetoTrace.d(TAG, "onDislikeClicked");
                if (mAdListener != null) {
                    mAdListener.onDismissed(mAdInfo);
                }
                try {
                    if (_mFeedAd != null) {
                        View view = _mFeedAd.getFeedView(mContext);
                        if (view != null && view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public void destroy() {
        LetoTrace.d(TAG, "destroy");
        // Removal is posted to the main handler, so it runs later on that thread's queue; _mFeedAd
        // is cleared only inside the runnable, so getNativeView called before it runs still
        // returns the express view. Native state is left as it was.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (_mFeedAd != null) {
                        View view = _mFeedAd.getFeedView(mContext);
                        if (view != null && view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                    }
                    _mFeedAd = null;
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Unlike the express overload, the view is built by showAd before onAdLoaded, so getNativeView
     * already returns the layout when listeners are told; no eCPM is recorded for native ads.
     */
    private void postLoaded(KsNativeAd ksNativeAd) {
        loaded = true;
        loading = false;
        mFailed = false;
        clearTimeout();
        _ksNativeAd = ksNativeAd;
        showAd(ksNativeAd);

        if (mAdListener != null) {
            mAdListener.onAdLoaded(mAdInfo, 1);
        }
    }

    // 根据广告类型，创建不同的View
    private void showAd(KsNativeAd mKsNativeAd) {
        // Layout follows the material type: 1 gives the video layout, 2 the single-image one, 3
        // the three-image one, and any other value the placeholder layout reading "没有广告".
        int materialType = mKsNativeAd.getMaterialType();
        switch (materialType) {
            case 1:
                _feedView = getVideoItemView(mContainer, mKsNativeAd);
                break;
            case 2:
                _feedView = getSingleImageItemView(mContainer, mKsNativeAd);
                break;
            case 3:
                _feedView = getGroupImageItemView(mContainer, mKsNativeAd);
                break;
            default:
                _feedView = getNormalItemView(mContainer);
        }
    }

    protected View getNormalItemView(ViewGroup layout) {
        // Inflated with no parent, so the root's layout parameters are not applied and the view
        // stays detached until a caller adds it; the container argument is not used.
        View normalView = LayoutInflater.from(mContext).inflate(R.layout.leto_ks_native_item_normal, null);
        NormalViewHolder myHolder = new NormalViewHolder(normalView);
        myHolder.text.setText("没有广告");
        return normalView;
    }

    protected View getVideoItemView(ViewGroup container, KsNativeAd mAd) {
        View mVideoView = LayoutInflater.from(mContext).inflate(R.layout.leto_ks_native_item_video, null);
        VideoViewHolder myHolder = new VideoViewHolder(mVideoView);
        bindCommonData((ViewGroup) mVideoView, myHolder, mAd);

        // The SDK video view is added only when it has no parent, since adding a view that already
        // has one makes addView throw.
        View videoView = mAd.getVideoView(mContext, false);
        if (videoView != null && videoView.getParent() == null) {
            myHolder.videoContainer.removeAllViews();
            myHolder.videoContainer.addView(videoView);
        }

        return mVideoView;
    }

    /**
     * Same layout and binding as getVideoItemView, but the video URL, duration and cover are only
     * read and not bound to any view, so the video container keeps its inflated content.
     */
    protected View getVideoItemView2(ViewGroup container, KsNativeAd mAd) {
        View mVideoView = LayoutInflater.from(mContext).inflate(R.layout.leto_ks_native_item_video, null);
        VideoViewHolder myHolder = new VideoViewHolder(mVideoView);
        bindCommonData((ViewGroup) mVideoView, myHolder, mAd);

        mAd.getVideoUrl();
        mAd.getVideoDuration();
        mAd.getVideoCoverImage();

        return mVideoView;
    }

    protected View getSingleImageItemView(ViewGroup container, KsNativeAd mAd) {
        View mSingleImageView = LayoutInflater.from(mContext).inflate(R.layout.leto_ks_native_item_single_image, null);
        SingleImageViewHolder myHolder = new SingleImageViewHolder(mSingleImageView);
        bindCommonData((ViewGroup) mSingleImageView, myHolder, mAd);

        // Only the first image is shown, and only when the SDK marks it valid; otherwise the
        // ImageView keeps its layout default.
        List<KsImage> imageList = mAd.getImageList();
        if (imageList != null && !imageList.isEmpty()) {
            KsImage image = mAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                GlideUtil.load(mContext, image.getImageUrl(), myHolder.image);
            }
        }
        return mSingleImageView;
    }

    protected View getGroupImageItemView(ViewGroup container, KsNativeAd mAd) {
        View mGroupImageView = LayoutInflater.from(mContext).inflate(R.layout.leto_ks_native_item_group_image, null);
        GroupImageViewHolder myHolder = new GroupImageViewHolder(mGroupImageView);
        bindCommonData((ViewGroup) mGroupImageView, myHolder, mAd);

        List<KsImage> list = mAd.getImageList();
        if (list != null && !list.isEmpty()) {
            // Valid images fill left, middle and right by their own index: an invalid entry leaves
            // its slot empty instead of shifting later images, and entries past index 2 are
            // skipped. For example [valid, invalid, valid] fills left and right only.
            int i = 0;
            for (; i < list.size(); i++) {
                KsImage image = mAd.getImageList().get(i);
                if (image != null && image.isValid()) {
                    if (i == 0) {
                        GlideUtil.load(mContext, image.getImageUrl(), myHolder.imageLeft);
                    } else if (i == 1) {
                        GlideUtil.load(mContext, image.getImageUrl(), myHolder.imageMid);
                    } else if (i == 2) {
                        GlideUtil.load(mContext, image.getImageUrl(), myHolder.imageRight);
                    }
                }
            }
        }
        return mGroupImageView;
    }

    private static class NormalViewHolder {
        TextView text;

        NormalViewHolder(View mNormalView) {
            text = (TextView) mNormalView.findViewById(R.id.tv);
        }
    }

    /**
     * Views shared by every native layout: a description, a dislike button and two alternate rows,
     * one for download ads and one for h5 ads. Each inflated layout must contain all these ids, or
     * the fields stay null and bindCommonData throws when it uses them.
     */
    private static class CommonViewHolder2 {
        TextView descText;
        ImageView dislikeButton;

        ViewGroup downloadContainer;
        ImageView appIcon;
        TextView appTitle;
        TextView appDesc;
        TextView downloadButton;

        ViewGroup h5Container;
        TextView h5Desc;
        TextView h5OpenButton;

        CommonViewHolder2(View mCommonView) {
            descText = (TextView) mCommonView.findViewById(R.id.ad_desc);

            downloadContainer = (ViewGroup) mCommonView.findViewById(R.id.ad_download_container);
            appIcon = (ImageView) mCommonView.findViewById(R.id.app_icon);
            appTitle = (TextView) mCommonView.findViewById(R.id.app_title);
            appDesc = (TextView) mCommonView.findViewById(R.id.app_desc);
            downloadButton = (TextView) mCommonView.findViewById(R.id.app_download_btn);

            h5Container = (ViewGroup) mCommonView.findViewById(R.id.ad_h5_container);
            h5Desc = (TextView) mCommonView.findViewById(R.id.h5_desc);
            h5OpenButton = (TextView) mCommonView.findViewById(R.id.h5_open_btn);

            dislikeButton = (ImageView) mCommonView.findViewById(R.id.ad_dislike);
        }
    }

    /**
     * Adds the frame that receives the SDK's video view.
     */
    private static class VideoViewHolder extends CommonViewHolder2 {
        FrameLayout videoContainer;

        VideoViewHolder(View mVideoView) {
            super(mVideoView);
            videoContainer = (FrameLayout) mVideoView.findViewById(R.id.video_container);
        }
    }

    private static class SingleImageViewHolder extends CommonViewHolder2 {
        ImageView image;

        SingleImageViewHolder(View mSingleImageView) {
            super(mSingleImageView);
            image = (ImageView) mSingleImageView.findViewById(R.id.ad_image);
        }
    }

    private static class GroupImageViewHolder extends CommonViewHolder2 {
        ImageView imageLeft;
        ImageView imageMid;
        ImageView imageRight;

        GroupImageViewHolder(View mGroupImageView) {
            super(mGroupImageView);
            imageLeft = (ImageView) mGroupImageView.findViewById(R.id.ad_image_left);
            imageMid = (ImageView) mGroupImageView.findViewById(R.id.ad_image_mid);
            imageRight = (ImageView) mGroupImageView.findViewById(R.id.ad_image_right);
        }
    }

    /**
     * Registers the whole inflated layout as the only click target, so a tap anywhere on it counts
     * as an ad click routed to mAdListener, then fills text and row visibility by interaction
     * type.
     */
    private void bindCommonData(ViewGroup commonView, CommonViewHolder2 myHolder, final KsNativeAd mAd) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(commonView);

        mAd.registerViewForInteraction(commonView, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                LetoTrace.d(TAG, "onAdClicked");
                if (mAdListener != null) {
                    mAdListener.onClick(mAdInfo);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                LetoTrace.d(TAG, "onAdShow");
                if (mAdListener != null) {
                    mAdListener.onPresent(mAdInfo);
                }
            }

            public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                return false;
            }
        });
        myHolder.descText.setText(mAd.getAdDescription());
        float appScore = mAd.getAppScore();// app评分
        String appDownloadCount = mAd.getAppDownloadCountDes();// 下载次数
        int interactionType = mAd.getInteractionType();
        // Type 1 shows the download row with icon, app name and action text and wires download
        // state into its button; type 2 shows the h5 row; other types leave both rows as the
        // layout declares them.
        switch (interactionType) {
            case 1:
                // Without an icon URL the icon is set to GONE so it takes no space in the row.
                if (TextUtils.isEmpty(mAd.getAppIconUrl())) {
                    myHolder.appIcon.setVisibility(View.GONE);
                } else {
                    myHolder.appIcon.setVisibility(View.VISIBLE);
                    GlideUtil.load(mContext, mAd.getAppIconUrl(), myHolder.appIcon);
                }
                myHolder.appTitle.setText(mAd.getAppName());
                myHolder.appDesc.setText(mAd.getAdDescription());

                myHolder.downloadButton.setText(mAd.getActionDescription());
                bindDownloadListener(myHolder, mAd);
                myHolder.downloadContainer.setVisibility(View.VISIBLE);
                myHolder.h5Container.setVisibility(View.GONE);
                break;
            case 2:
                myHolder.h5Desc.setText(mAd.getAdDescription());
                myHolder.h5OpenButton.setText(mAd.getActionDescription());
                myHolder.downloadContainer.setVisibility(View.GONE);
                myHolder.h5Container.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The dislike button only reports onDismissed; unlike the express path, it removes no view
        // itself.
        myHolder.dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LetoTrace.d(TAG, "click dislike");
                if (mAdListener != null) {
                    mAdListener.onDismissed(mAdInfo);
                }
            }
        });
    }

    /**
     * Mirrors download state in the button text: idle restores the ad's action text, start, finish
     * and install set fixed labels, and progress shows the value over 100, so 42 gives "42/100". A
     * failure leaves the last text in place.
     */
    private void bindDownloadListener(CommonViewHolder2 myHolder, KsNativeAd mAd) {
        mAd.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                myHolder.downloadButton.setText(mAd.getActionDescription());
            }

            public void onDownloadStarted() {
                myHolder.downloadButton.setText("开始下载");
            }

            @Override
            public void onProgressUpdate(int progress) {
                myHolder.downloadButton.setText(String.format("%s/100", progress));
            }

            @Override
            public void onDownloadFinished() {

                myHolder.downloadButton.setText("立即安装");
            }

            @Override
            public void onDownloadFailed() {
            }

            @Override
            public void onInstalled() {
                myHolder.downloadButton.setText("立即打开");

            }
        });
    }
}
