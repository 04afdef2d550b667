/*
 * Splash ad view. bindAd inflates an overlay layout chosen by the creative's interactiveStyle and
 * wires its countdown and banner touches. It then adds a video or image at child index 0, under
 * that overlay. Video prepare and error events, and remote image loads through onCallback, go to
 * the weakly held listener as onEvent(1) or onEvent(0). Touches are debounced to one per 500 ms
 * and reach the listener's onClick as close or graphic clicks. setListener must come before
 * bindAd's media can report anything, and play, pause and release do nothing unless a video was
 * bound.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.component.media.CacheManager;
import com.norvabex.sspsdk.component.media.HtmlUnzipper;
import com.norvabex.sspsdk.util.DisplayUtils;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.sspsdk.ssp.model.AdInfo2;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class SplashAdView extends FrameLayout implements View.OnTouchListener, AdCallback {


    /** 监听器 */
    private WeakReference<BannerEventListener> listenerRef;
    /**
     * Stays null when the chosen style does not look it up: styles 1 and 2 only do so when
     * skipping is enabled, and unknown styles never do. While it is null, updateCountdown does
     * nothing and no touch counts as a close.
     */
    private TextView countdownView;
    /**
     * bindAd overwrites this. When false, the countdown text has no skip label and touching the
     * countdown never sends a close click.
     */
    private boolean skipEnabled = true;
    /**
     * Comes from the creative JSON with 1 as the fallback. Only 0, 1 and 2 inflate a layout, and
     * onTouch treats every value except 0 the same way.
     */
    private int interactiveStyle = 1;
    /**
     * Time of the last ACTION_DOWN that was accepted. Touches ignored by the debounce do not
     * update it.
     */
    private volatile long lastClickTime = 0;

    /**
     * Non-null only after bindAd has run with the creative type "video".
     */
    com.norvabex.sspsdk.component.media.VideoView videoPlayer = null;

    public SplashAdView(Context context) {
        super(context);
    }

    /**
     * Held weakly, so once the listener is collected, every later click and countdown event is
     * dropped without notice.
     */
    public void setListener(BannerEventListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Like pause and release, this does nothing unless bindAd created a video player.
     */
    void play() {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Each call inflates another layout into this view and adds another media child at index 0, so
     * a view is meant to be bound once.
     */
    public void bindAd(AdInfo2 adInfo, boolean isSkipEnable, QyAdSlot adSlot) {
        adInfo.getCreativeUrl();
        skipEnabled = isSkipEnable;
        JSONObject adInfoObj;
        int logoId;
        // optInt falls back to 1 when the key is missing or is not a number.
        interactiveStyle = adInfo.getCreativeJson().optInt("interactiveStyle", 1);
        switch (interactiveStyle) {
            case 1:
                adInfoObj = adInfo.getCreativeJson();
                logoId = adSlot.getSplashLogo();
                LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_normal, this, true);

                LinearLayout normalBannerBtn = findViewById(R.id.qy_splash_normal_btn_banner);
                FrameLayout normalLogoBanner = findViewById(R.id.qy_splash_normal_logo_banner);

                final ImageView normalLogoView = findViewById(R.id.qy_splash_normal_logo); //logo
                // A logo id of 0 means no logo resource. The logo banner is then dimmed to 20%
                // alpha instead.
                if (logoId != 0) {
                    normalLogoView.setImageResource(logoId);
                } else {
                    normalLogoBanner.setAlpha(0.2F);
                }

                normalBannerBtn.setVisibility(VISIBLE);
                // With skipping disabled in this style, countdownView stays null, so no countdown
                // is ever shown.
                if (skipEnabled) {
                    countdownView = findViewById(R.id.qy_splash_countdown); //倒计时
                    countdownView.setOnTouchListener(this);
                }
                // Touches on this button count as graphic clicks, because in onTouch only style 0
                // restricts which views can click.
                normalBannerBtn.setOnTouchListener(this);
                break;
            case 2:
                adInfoObj = adInfo.getCreativeJson();
                // Style 2 prefers the dark logo and falls back to the normal logo when the dark id
                // is 0.
                logoId = adSlot.getSplashLogoDark();
                if (logoId == 0) {
                    logoId = adSlot.getSplashLogo();
                }
                LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_full, this, true);

                if (skipEnabled) {
                    countdownView = findViewById(R.id.qy_splash_countdown_bottom);
                    countdownView.setOnTouchListener(this);
                }

                final ImageView normalLogoView1 = findViewById(R.id.qy_splash_full_logo); //logo
                // If there is no logo, nothing is dimmed here: the full-layout logo view keeps
                // whatever its layout defines.
                if (logoId != 0) {
                    normalLogoView1.setScaleType(ImageView.ScaleType.FIT_XY);
                    normalLogoView1.setImageResource(logoId);
                }
                break;
            case 0:
                adInfoObj = adInfo.getCreativeJson();
                // optString returns an empty string for a missing key, so a missing title or
                // description shows blank text.
                String title = adInfoObj.optString("clickTitle");
                String description = adInfoObj.optString("clickDescription");

                logoId = adSlot.getSplashLogo();
                LayoutInflater.from(getContext()).inflate(R.layout.qy_layout_splash_screen_normal, this, true);

                RelativeLayout normalBanner = findViewById(R.id.qy_splash_normal_title_banner);

                ((TextView) findViewById(R.id.qy_splash_tittle)).setText(title);
                ((TextView) findViewById(R.id.qy_splash_dsc)).setText(description);

                FrameLayout normalLogoBannerStyle0 = findViewById(R.id.qy_splash_normal_logo_banner);

                ImageView logoImg = findViewById(R.id.qy_splash_normal_logo);

                if (logoId != 0) {
                    logoImg.setImageResource(logoId);
                } else {
                    normalLogoBannerStyle0.setAlpha(0.2F);
                }

                // Unlike styles 1 and 2, style 0 always wires the countdown. Without skip, a touch
                // on it falls through to the id check in onTouch, matches neither banner id, and
                // sends nothing.
                countdownView = findViewById(R.id.qy_splash_countdown);
                normalBanner.setVisibility(VISIBLE);

                countdownView.setOnTouchListener(this);
                normalBanner.setOnTouchListener(this);
                // In style 0, only this logo banner and the title banner above produce graphic
                // clicks.
                normalLogoBannerStyle0.setOnTouchListener(this);
                break;
            // An unknown style inflates no overlay, but the media below is still added.
            default:
                break;

        }

        final String url = adInfo.getCreativeUrl();
        final String type = adInfo.getCreativeType();
        // A cached path is used only if its file still exists. Otherwise the player streams from
        // the creative URL.
        if ("video".equals(type)) {
            videoPlayer = new com.norvabex.sspsdk.component.media.VideoView(getContext());
            String path = CacheManager.getInstance().getCachedPath(url, type);
            if (path == null) {
                videoPlayer.setVideoPath(url);
            } else {
                File file = new File(path);
                if (file.exists()) {
                    videoPlayer.setVideoPath(path);
                } else {
                    videoPlayer.setVideoPath(url);
                }
            }
            videoPlayer.mute();
            final LayoutParams layoutParams =
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Index 0 puts the video behind the inflated overlay, so the logo, banner and
            // countdown stay on top.
            addView(videoPlayer, 0, layoutParams);
            videoPlayer.setOnTouchListener(this);
            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Scales the video to cover the screen while keeping its aspect ratio.
                    // Example: a 1080x2340 screen and a 1920x1080 video give scaleX 0.5625 and
                    // scaleY about 2.1667. The larger value wins, giving about 4160x2340, centred,
                    // with the extra width spilling past the sides.
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();

                    int screenWidth = DisplayUtils.getScreenWidth(getContext());
                    // full display height, system bars included where the API allows it
                    int screenHeight;
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    // With no window manager the height is 0, so scaleY is 0 and the scale follows
                    // the width alone.
                    if (windowManager == null) {
                        screenHeight = 0;
                    } else {
                        Display display = windowManager.getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        // getRealMetrics exists from API 17 and includes the system bars. Older
                        // devices fall back to getMetrics, which leaves them out.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            display.getRealMetrics(metrics);
                        } else {
                            display.getMetrics(metrics);
                        }
                        screenHeight = metrics.heightPixels;
                    }

                    double scaleX = screenWidth * 1.0 / videoWidth;
                    double scaleY = screenHeight * 1.0 / videoHeight;

                    //按照比例大的缩放，缩放的同时全部显示在中间，不留空白
                    double scaleMax = Math.max(scaleX, scaleY);
                    final View video = videoPlayer;
                    LayoutParams para = (LayoutParams) video.getLayoutParams();
                    para.gravity = Gravity.CENTER;
                    // Adding 0.5 before the int cast rounds the non-negative size to the nearest
                    // pixel instead of truncating it.
                    para.width = (int) (scaleMax * videoWidth + 0.5);
                    para.height = (int) (scaleMax * videoHeight + 0.5);
                    video.setLayoutParams(para);

                    // Tells the listener the video is ready, using the same onEvent channel as the
                    // countdown.
                    dispatchCountdown(1);
                }
            });
            videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Drops the cache entry and files for the creative URL, then reports 0.
                    // Returning false tells MediaPlayer the error was not handled, so the
                    // completion listener is called next.
                    File file = new File(url);
                    CacheManager.getInstance().remove(file, type);
                    HtmlUnzipper.deleteRecursively(file);
                    dispatchCountdown(0);
                    return false;
                }
            });
            // Returning here keeps a video creative from also going through the image branch.
            return;
        }
        if ("image".equals(type)) {
            // A cached image is loaded from disk into a plain ImageView, and this class sends no
            // ready event for it. Otherwise QYNiceImageView loads the URL and reports its result
            // through onCallback.
            final String path = CacheManager.getInstance().getCachedPath(url, type);
            final View iv;
            if (!StringUtils2.isEmpty(path) && new File(path).exists()) {
                File file = new File(path);
                ImageView common = new ImageView(getContext());
                iv = common;
                common.setImageURI(Uri.fromFile(file));
            } else {
                QYNiceImageView niceIv = new QYNiceImageView(getContext());
                iv = niceIv;
                niceIv.setImageUrl(url);
                niceIv.setCallback(this);
            }
            ((ImageView) iv).setScaleType(ImageView.ScaleType.CENTER_CROP);

            final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(iv, 0, layoutParams);

            iv.setOnTouchListener(this);
            return;
        }

        // An html creative only logs. No media view is added and no event is sent.
        if ("html".equals(type)) {
            Log.e("ssp_splash", "interactiveStyle_1: error type");
        }
    }

    @Override
    public void onCallback(Object value) {
        // The value must be an Integer. Anything else fails the cast, and null fails on unboxing.
        dispatchCountdown(((Integer) value).intValue());
    }

    /**
     * Shows the countdown and sets its text. With skip enabled, 3 becomes "3 跳过". Any value of 0
     * or less shows as 0.
     */
    public void updateCountdown(int countdown) {
        if (countdownView == null) {
            return;
        }
        countdownView.setVisibility(View.VISIBLE);

        if (countdown > 0) {
            countdownView.setText(skipEnabled ? countdown + " 跳过" : String.valueOf(countdown));
        } else {
            countdownView.setText(skipEnabled ? "0 跳过" : "0");
        }
    }

    private void dispatchEvent(ClickBean clickBean) {
        if (listenerRef == null) {
            return;
        }
        BannerEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onClick(clickBean);
        }
    }

    /**
     * Passes countdown and readiness values on to the listener. It does nothing if no listener was
     * set or the listener has been collected.
     */
    final void dispatchCountdown(int countdown) {
        if (listenerRef == null) {
            return;
        }
        BannerEventListener listener = listenerRef.get();
        if (listener != null) {
            listener.onEvent(countdown);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled. Every path returns false, so the touch is never consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentMillis = System.currentTimeMillis();
                // Debounce example: an accepted down at 1000 ms makes a down at 1400 ms (gap 400)
                // ignored, and one at 1600 ms accepted.
                if (currentMillis - lastClickTime < 500) {
                    return false;
                }
                lastClickTime = currentMillis;

                // The close check runs before the style check, so touching the countdown with skip
                // enabled never counts as a graphic click.
                if (skipEnabled && v == countdownView) {
                    ClickBean clickBean = new ClickBean.Builder()
                            .setClickArea(ClickArea.CLOSE).build();
                    dispatchEvent(clickBean);
                    return false;
                }
                final int buttonId = v.getId();
                // In any style except 0, every view with this listener, including the video and
                // image, sends a graphic click with the view's bounds and the raw touch position.
                if (interactiveStyle != 0
                        || buttonId == R.id.qy_splash_normal_title_banner || buttonId == R.id.qy_splash_normal_logo_banner) {
                    ClickBean clickBean = new ClickBean.Builder()
                            .setClickVideoLocation(ViewUtils.getViewBounds(v))
                            .setClickArea(ClickArea.GRAPHIC)
                            .setClickPosition(event.getRawX(), event.getRawY())
                            .build();
                    dispatchEvent(clickBean);
                    return false;
                } else {
                    return false;
                }
        }
        return false;
    }
}
