// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; it loads and shows an ad of its own (standin.ad.AdScreen).
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.ad.AdScreen;

/** A self-rendered ad: its texts and images; the app lays it out and registers its views for clicks. */
public class KsNativeAd {
    private final long posId;
    private KsAppDownloadListener downloadListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    KsNativeAd(long posId) { this.posId = posId; }

    public String getAppName() { return "Stand-in app " + posId; }

    public String getAdDescription() { return "A stand-in ad for position " + posId; }

    public String getActionDescription() { return getInteractionType() == 1 ? "Download" : "Open"; }

    public String getAppIconUrl() { return ""; }

    public String getAppDownloadCountDes() { return "0"; }

    public String getVideoUrl() { return ""; }

    /** Material type by position: 1 video, 2 single image, 3 group image. */
    public int getMaterialType() { return (int) (posId % 3) + 1; }

    /** 1 = download app, 2 = open a page. */
    public int getInteractionType() { return posId % 2 == 0 ? 2 : 1; }

    public float getAppScore() { return 4.5f; }

    public int getVideoDuration() { return getMaterialType() == 1 ? 15 : 0; }

    public List<KsImage> getImageList() {
        List<KsImage> list = new ArrayList<>();
        int n = getMaterialType() == 3 ? 3 : getMaterialType() == 2 ? 1 : 0;
        for (int i = 0; i < n; i++) list.add(new KsImage(""));
        return list;
    }

    public KsImage getVideoCoverImage() { return getMaterialType() == 1 ? new KsImage("") : null; }

    public Bitmap getSdkLogo() {
        Bitmap b = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(0xff, 0x6a, 0x00));
        return b;
    }

    public View getVideoView(Context context, boolean autoPlay) {
        return getMaterialType() == 1 ? AdScreen.view(context, "Kuaishou video " + posId, null) : null;
    }

    public void setDownloadListener(KsAppDownloadListener l) {
        downloadListener = l;
        if (l != null) l.onIdle();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener l) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) { if (l != null) l.onAdClicked(view, KsNativeAd.this); }
                });
            }
        }
        if (l != null) AdScreen.post(() -> l.onAdShow(KsNativeAd.this));
    }
}
