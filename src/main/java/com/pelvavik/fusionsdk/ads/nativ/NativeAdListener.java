/*
 * Native callbacks beyond CommonListener: a load delivers a list of NativeAd, and show and click
 * events name their ad.
 */
package com.pelvavik.fusionsdk.ads.nativ;

import android.view.View;

import com.unicom.xw08.ads.CommonListener;

import java.util.List;

public interface NativeAdListener extends CommonListener {
             void onAdClicked(NativeAd nativeAd, View view);

             void onAdShow(NativeAd nativeAd);

             void onNativeAdLoad(List<NativeAd> list);
}
