/*
 * Stand-in for the xw08 plugin's reward video screen (the AdDelegate that the unavailable plugin
 * jar hands to RewardVideoAdActivity): shows the ad's title and text with a countdown of its
 * duration in seconds, records the impression, and when the countdown ends reports the video
 * complete and asks the server for the reward; the close button then appears. Back is refused
 * while the video plays. Closing the screen reports onAdClosed once.
 */
package com.unicom.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.xw08.activity.AdDelegate;

class RewardVideoDelegate implements AdDelegate {

    final StandInRewardVideoAd ad;
    Activity activity;
    TextView countdown;
    TextView close;
    int remaining;
    boolean complete;
    boolean closed;
    boolean ticking;

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!ticking || complete) return;
            remaining--;
            if (remaining <= 0) {
                finishVideo();
            } else {
                countdown.setText(remaining + " s");
                XwAdFactoryImp.MAIN.postDelayed(this, 1000);
            }
        }
    };

    RewardVideoDelegate(StandInRewardVideoAd ad) {
        this.ad = ad;
        this.remaining = Math.max(1, ad.ad.optInt("duration", 15));
    }

    String adId() {
        return ad.ad.optString("adId");
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState, Intent intent) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        TextView title = new TextView(activity);
        title.setText(ad.ad.optString("title"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        TextView desc = new TextView(activity);
        desc.setText(ad.ad.optString("desc"));
        desc.setTextColor(Color.WHITE);
        body.addView(title);
        body.addView(desc);
        root.addView(body, new FrameLayout.LayoutParams(-1, -1));
        XwAdFactoryImp.onClick(body, () -> {
            ad.listener.onAdClicked();
            XwAdFactoryImp.report("click", adId(), null);
        });
        countdown = new TextView(activity);
        countdown.setTextColor(Color.WHITE);
        countdown.setText(remaining + " s");
        root.addView(countdown, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
        close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        close.setVisibility(android.view.View.GONE);
        XwAdFactoryImp.onClick(close, () -> activity.finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.setContentView(root);
        ad.listener.onAdShow();
        XwAdFactoryImp.report("show", adId(), null);
    }

    void finishVideo() {
        complete = true;
        ticking = false;
        countdown.setText("");
        ad.listener.onVideoComplete();
        XwAdFactoryImp.report("reward", adId(), answer -> {
            if (answer != null && answer.optInt("code", -1) == 0) {
                ad.listener.onReward(answer.optString("rewardId"));
            }
            close.setVisibility(android.view.View.VISIBLE);
        });
    }

    @Override
    public void onResume() {
        if (!complete && !ticking) {
            ticking = true;
            XwAdFactoryImp.MAIN.postDelayed(tick, 1000);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        ticking = false;
        XwAdFactoryImp.MAIN.removeCallbacks(tick);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        XwAdFactoryImp.MAIN.removeCallbacks(tick);
        if (!closed) {
            closed = true;
            ad.listener.onAdClosed();
        }
    }

    @Override
    public boolean onBackPressed() {
        return !complete;
    }
}
