/*
 * Stand-in for the xw08 plugin's banner (part of the unavailable plugin jar): a banner view of the
 * ad's title and text put into the caller's container; load, then show once it is in place (the
 * impression is recorded on the stand-in server), click on a tap; destroy takes it out.
 */
package com.unicom.plugin;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unicom.xw08.ads.banner.BannerAd;
import com.unicom.xw08.ads.banner.BannerAdListener;

import org.json.JSONObject;

class StandInBannerAd implements BannerAd {

    final TextView view;

    StandInBannerAd(TextView view) {
        this.view = view;
    }

    static void show(Activity activity, ViewGroup container, JSONObject ad, BannerAdListener listener) {
        if (container == null) {
            listener.onError(XwAdFactoryImp.ERROR_UNSUPPORTED, 0, "no banner container");
            return;
        }
        final String adId = ad.optString("adId");
        TextView view = new TextView(activity);
        view.setText(ad.optString("title") + "  " + ad.optString("desc"));
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xFF, 0xD5, 0x4F));
        view.setPadding(24, 24, 24, 24);
        XwAdFactoryImp.onClick(view, () -> {
            listener.onAdClicked(view);
            XwAdFactoryImp.report("click", adId, null);
        });
        StandInBannerAd banner = new StandInBannerAd(view);
        listener.onBannerAdLoad(banner);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(-1, -2));
        listener.onAdShow();
        XwAdFactoryImp.report("show", adId, null);
    }

    @Override
    public void destroy() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
