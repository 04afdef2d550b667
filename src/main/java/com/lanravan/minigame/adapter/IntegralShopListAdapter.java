/*
 * Binds rows of the integral shop list, each row either a goods entry or a native ad slot, chosen
 * by the item's type field. Goods rows load a rounded image with Glide and pick the mini-game
 * price, or the ptb price when the mini-game price is empty or "0". They forward row taps and
 * buy-button taps to two optional listeners set from outside. Ad rows request one native ad from
 * XWAdSdk on each bind; the load callback fills the row, shows either a video or an image, and
 * records the ad against its video container. Later, ResumeAd can resume every ad recorded that
 * way.
 */
package com.lanravan.minigame.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanravan.minigame.R;
import com.lanravan.minigame.bean.IntegralGoodsModel;
import com.lanravan.minigame.utils.CustomClickListener;
import com.lanravan.minigame.utils.GlideRoundTransform;
import com.lanravan.minigame.utils.StringUtils;
import com.unicom.xw08.XWAdSdk;
import com.unicom.xw08.ads.nativ.NativeAd;
import com.unicom.xw08.ads.nativ.NativeAdListener;
import com.unicom.xw08.model.AdRequest;
import com.unicom.xw08.model.VideoOption;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class IntegralShopListAdapter extends BaseQuickAdapter<IntegralGoodsModel, BaseViewHolder> {

    /**
     * Receives whole-row taps on goods rows. The click handler reads it at tap time, so setting it
     * after binding still takes effect.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Receives buy-button taps and is assigned through the method named OnItemBuyListener. While
     * it is null, buy taps do nothing.
     */
    private OnItemBuyListener onItemBuyListener;
    /**
     * Passed to XWAdSdk.loadNativeAd; Glide loads use the adapter's mContext instead.
     */
    private Activity activity;
    // 定义日志TAG
    private static final String TAG = "NativeAdActivity";

    // 提供Native广告对象
    private NativeAd nativeAd;

    // 每个广告容器当前展示的Native广告对象
    private final Map<ViewGroup, NativeAd> rowAds = new WeakHashMap<>();

    /**
     * Reassigned on every bind, so it only ever points at the parlayout of the most recently bound
     * row.
     */
    private LinearLayout parlayout;

    /**
     * Every row uses item_integral_shop, which holds both the goods and the ad sub-layouts;
     * convert toggles which one is visible.
     */
    public IntegralShopListAdapter(Activity activity2) {
        super(R.layout.item_integral_shop);
        activity = activity2;
    }

    /**
     * Runs for each bind, including rebinds of recycled holders. Both branches set the visibility
     * of goodLayout and adLayout, so a reused holder never keeps the other row type showing. Type
     * 0 is a goods row, and any other value is treated as an ad row.
     */
    @Override
    protected void convert(BaseViewHolder helper, IntegralGoodsModel item) {
        parlayout =(LinearLayout) helper.getView(R.id.parlayout);
        LinearLayout adLayout = helper.getView(R.id.adLayout);
        LinearLayout goodLayout = helper.getView(R.id.goodLayout);
        if (item.getItemType() == 0) {
            goodLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
            ImageView imgView = helper.getView(R.id.img);
            TextView nameView = helper.getView(R.id.name);
            TextView priceView = helper.getView(R.id.tv_price);
            TextView peopleView = helper.getView(R.id.tv_people);
            TextView buyBtn = helper.getView(R.id.buyBtn);

            // Placeholder and error image are the same shop background, so a slow or failed load
            // still fills the slot. GlideRoundTransform rounds the corners with radius 10.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.shop_icon_bg)
                    .error(R.mipmap.shop_icon_bg).transform(new GlideRoundTransform(mContext, 10));
            Glide.with(mContext)
                    .load(item.getOriginalImg())
                    .apply(options)
                    .into(imgView);
            nameView.setText(item.getGoodsName());
            // Falls back to the ptb price when the mini-game price is null, empty or exactly "0".
            // For example, miniGamePrice "0" with ptbPrice "120" shows 120, while "0.0" does not
            // equal "0" and is shown as is.
            if (TextUtils.isEmpty(item.getMiniGamePrice()) || item.getMiniGamePrice().equals("0")) {
                priceView.setText(item.getPtbPrice());
            } else {
                priceView.setText(item.getMiniGamePrice());
            }
            // When StringUtils.isTrimEmpty reports the count as empty, zero is shown. Otherwise
            // the raw string is prefixed to the label, so "35" gives 35人已兑换.
            if (StringUtils.isTrimEmpty(item.getNumberPurchased())) {
                peopleView.setText("0人已兑换");
            } else {
                peopleView.setText(item.getNumberPurchased() + "人已兑换");
            }

            // CustomClickListener delivers the tap through onSingleClick. The listener field is
            // looked up at click time, so a null listener just ignores the tap.
            helper.itemView.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick() {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
            // Buy taps use a plain click listener and go to onItemBuyListener, separately from the
            // row tap above.
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemBuyListener != null) {
                        onItemBuyListener.onItemClick(item);
                    }
                }
            });
        } else {
            // An ad request starts on every bind of an ad row, so scrolling an ad row back into
            // view requests a new ad.
            goodLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);

            ViewGroup container2 = helper.getView(R.id.video_container);
            ImageView adImg = helper.getView(R.id.adImg);
            TextView adTitle = helper.getView(R.id.adTitle);
            TextView adDesc = helper.getView(R.id.adDesc);
            // 构造Native广告请求
            AdRequest request = new AdRequest.Builder()
                    .setCodeId("31036252")
                    .setAdCount(1)
                    .build();

            // 拉取Native广告，设置广告回调事件
            XWAdSdk.loadNativeAd(activity, request, new NativeAdListener() {
                // Only the first ad in the list is used, matching the count of 1 requested. It
                // also overwrites the shared nativeAd field, so that field holds whichever row's
                // ad loaded last, while rowAds keeps one ad per container.
                @Override
                public void onNativeAdLoad(List<NativeAd> nativeAdList) {
                    Log.d(TAG, "onNativeAdLoad");
                    nativeAd = nativeAdList.get(0);
                    // Keyed by the container in a WeakHashMap, so a newer ad for the same
                    // container replaces the old one. Entries drop out once the container view is
                    // no longer referenced, which bounds what ResumeAd iterates.
                    rowAds.put(container2, nativeAd);
                    adTitle.setText(nativeAd.getTitle());
                    adDesc.setText(nativeAd.getDesc());
                    // 创意类型4为视频
                    if (nativeAd.getCreativeType() == NativeAd.CREATIVE_TYPE_VIDEO) {
                        // 设置广告容器可见，并将视频播放view添加到广告容器中
                        container2.setVisibility(View.VISIBLE);
                        // The static image is hidden because the video view takes its place inside
                        // container2.
                        adImg.setVisibility(View.GONE);
                        View videoView = nativeAd.getVideoView();
                        if (null != videoView) {
                            // Clears any view already in the container before adding this ad's
                            // video view.
                            container2.removeAllViews();
                            container2.addView(videoView);
                            // 设置视频自动播放策略，并静音播放
                            nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
                            // 设置当前广告视频播放过程的回调监听
                            nativeAd.setNativeVideoListener(new NativeAd.NativeVideoListener() {
                                @Override
                                public void onVideoLoad() {
                                    Log.d(TAG, "onVideoLoad ");
                                }

                                @Override
                                public void onVideoStart() {
                                    Log.d(TAG, "onVideoStart ");
                                }

                                @Override
                                public void onVideoPause() {
                                    Log.d(TAG, "onVideoPause ");
                                }

                                @Override
                                public void onVideoStop() {
                                    Log.d(TAG, "onVideoStop ");
                                }

                                @Override
                                public void onVideoResume() {
                                    Log.d(TAG, "onVideoResume ");
                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.d(TAG, "onVideoComplete ");
                                }

                                @Override
                                public void onVideoError(int what, int extra, String desc) {
                                    // Video errors are only logged; the container and its views
                                    // are left as they are.
                                    Log.d(TAG, "onVideoError :" + what + "," + extra + "," + desc);
                                }

                                @Override
                                public void onVideoClicked() {
                                    Log.d(TAG, "onVideoClicked");
                                }

                            });
                        } else {
                            // 当前广告对象异常，不能作为视频展示
                            container2.setVisibility(View.GONE);
                            // A video creative without a video view is shown through its image URL
                            // instead, like a non-video ad.
                            adImg.setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions()
                                    .transform(new GlideRoundTransform(mContext, 10));
                            Glide.with(mContext)
                                    .load(nativeAd.getImageUrl())
                                    .apply(options)
                                    .into(adImg);
                            Log.d(TAG, "getImageUrl2=" + nativeAd.getImageUrl());
                        }
                    } else {
                        // 当前广告的创意类型不是创意视频，不展示广告的视频播放容器
                        container2.setVisibility(View.GONE);
                        // Any creative type other than video shows only the static image, rounded
                        // with radius 10 and loaded without a placeholder.
                        adImg.setVisibility(View.VISIBLE);
                        RequestOptions options = new RequestOptions()
                                .transform(new GlideRoundTransform(mContext, 10));
                        Glide.with(mContext)
                                .load(nativeAd.getImageUrl())
                                .apply(options)
                                .into(adImg);
                        Log.d(TAG, "getImageUrl1=" + nativeAd.getImageUrl());
                    }
                    //注册交互View
                    nativeAd.registerViewForInteraction(adLayout, adImg);
                }

                @Override
                public void onAdClicked(NativeAd nativeAd, View view) {
                    Log.d(TAG, "onAdClicked ");
                }

                @Override
                public void onAdShow(NativeAd nativeAd) {
                    Log.d(TAG, "onAdShow ");
                }

                @Override
                public void onError(int code, int placementId, String message) {
                    // Load failures are only logged; nothing in the row is changed.
                    Log.d(TAG, "onError : " + placementId + " : " + message);
                }
            });

        }
    }

    /**
     * Calls resumeVideo on every ad still held in rowAds, whatever its creative type, skipping
     * null values. The adapter hooks into no lifecycle itself, so the host has to call this.
     */
    public void ResumeAd() {
        // 如果当前广告视频属于暂停的播放过程，恢复播放广告
        for (NativeAd ad : rowAds.values()) {
            if (null != ad) {
                ad.resumeVideo();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(IntegralGoodsModel model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Same shape as OnItemClickListener, but fired from the buy button.
     */
    public interface OnItemBuyListener {
        void onItemClick(IntegralGoodsModel model);
    }

    /**
     * Despite its interface-style name, this is the setter for the buy listener; passing null
     * turns buy callbacks off.
     */
    public void OnItemBuyListener(OnItemBuyListener listener) {
        this.onItemBuyListener = listener;
    }
}
