/*
 * Wraps a `VideoPlayer` in a black `RelativeLayout` and bridges it to a `VideoEventListener`.
 * Player callbacks are forwarded to the listener, while JSON configs and commands become player
 * setters and actions. Full screen is driven by the Activity's requested orientation: requests
 * only ask for a rotation, and `onConfigurationChanged` then records the state in `orientation`,
 * reports it, and swaps the parent's layout params between `savedLayoutParams` and full-size
 * params. `setPlayerLayout` supplies the params to restore, and the Context must be an Activity
 * for orientation requests.
 */
package com.pelnefen.app.engine.nativeview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelnefen.app.engine.interfaces.FullScreenable;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.extui.media.video.VideoPlayer;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoView extends RelativeLayout implements LifecycleView {

    public final static String TAG = NativeVideoView.class.getSimpleName();

    /**
     * The last applied config. `updateConfig` uses it as the fallback for keys the new JSON leaves
     * out.
     */
    private VideoConfig config;

    private VideoPlayer player;
    private int videoPlayerId;

    /**
     * The parent's normal, non-fullscreen params. They are recorded by `setPlayerLayout` and
     * restored when landscape ends.
     */
    private ViewGroup.LayoutParams savedLayoutParams;
    /**
     * Built lazily on the first entry to full screen and reused afterwards.
     */
    private ViewGroup.LayoutParams fullScreenLayoutParams = null;


    // -1: 非全屏; 2: 横屏全屏
    private int orientation = -1;
    /**
     * Every player callback calls this directly without a null check, so the constructor needs a
     * non-null listener.
     */
    private VideoEventListener eventListener;

    public NativeVideoView(Context context, VideoEventListener eventListener) {
        super(context);
        this.eventListener = eventListener;
        setBackgroundColor(Color.BLACK);
        player = new VideoPlayer(context);
        // The player fills this layout, so resizing the parent resizes the video.
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        player.setVideoEventListener(new VideoPlayer.VideoEventListener() {
            @Override
            public void onPlaying() {
                NativeVideoView.this.eventListener.onPlay();
            }

            @Override
            public void onBuffering() {
                NativeVideoView.this.eventListener.onWaiting();
            }

            @Override
            public void onProgress(int cur, int duration) {
                NativeVideoView.this.eventListener.onProgress(cur , duration);
            }

            // Acts as a toggle: it leaves full screen when in landscape and otherwise asks for
            // landscape.
            @Override
            public void onBack() {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    exitFullScreen();
                } else {
                    setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void onDanmuVisibilityChanged(boolean visible) {
                NativeVideoView.this.eventListener.onDanmuVisibilityChanged(visible, NativeVideoView.this.videoPlayerId);
            }

            @Override
            public void onPause() {
                NativeVideoView.this.eventListener.onPause();
            }

            @Override
            public void onCompletion() {
                NativeVideoView.this.eventListener.onCompleted();
            }

            @Override
            public void onError(String msg) {
                NativeVideoView.this.eventListener.onError(msg);
            }

            // Restarts playback from the beginning, then plays.
            @Override
            public void onTap() {
                player.replay();
                player.play();
            }
        });
    }

    @Override
    public void resume() {
        player.onPageShow();
    }

    @Override
    public void pause() {
        player.onPageHide();
    }

    public VideoConfig getConfig() {
        return config;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while in full screen, so the host can skip its own back
        // handling.
        if(orientation != -1) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Pushes every display option to the player. `filePath` is only passed when non-empty, so an
     * update without one keeps the current source. Danmu entries in the config are added again on
     * every call.
     */
    public void setConfig(VideoConfig config) {
        this.config = config;

        player.setAutoplay(config.autoplay);
        player.setShowDanmuBtn(config.showDanmuBtn);
        player.setShowFullScreenBtn(config.showFullScreenBtn);
        player.setObjectFit(config.objectFit);
        player.setShowBasicControls(config.showBasicControls);
        player.setLoop(config.loop);

        player.setPoster(config.poster);
        player.setShowLivePlayerBtns(config.live);
        if(!TextUtils.isEmpty(this.config.filePath)) {
            player.setFilePath(this.config.filePath, false);
        }

        applyDanmu();
    }

    private void applyDanmu() {
        if(this.config.danmuList != null) {
            List<VideoPlayer.DanmakuItem> danmakuItems = new LinkedList<>();
            for (VideoConfig.DanmuItem item : this.config.danmuList) {
                danmakuItems.add(new VideoPlayer.DanmakuItem(item.text, item.color, item.time));
            }
            player.addDanmakuList(danmakuItems);
        }
    }

    public int getVideoPlayerId() {
        return videoPlayerId;
    }

    public void setVideoPlayerId(int videoPlayerId) {
        this.videoPlayerId = videoPlayerId;
    }

    /**
     * Merges the JSON over the current config, so missing keys inherit old values, then reapplies
     * all of it. Always returns true.
     */
    public boolean updateConfig(JSONObject jsonObject) {
        setConfig(VideoConfig.fromJson(jsonObject, this.config));
        return true;
    }

    /**
     * Unknown types and any parsing failure are only logged. The result is always true.
     */
    public boolean handleCommand(JSONObject jsonObject) {
        String type = "";
        try {
            type = jsonObject.getString("type");
            switch (type) {
                case "play":
                    player.play();
                    break;
                case "pause":
                    player.pause();
                    break;
                case "seek":
                    player.seekTo(jsonObject.getJSONArray("data").getInt(0));
                    break;
                case "sendDanmu":
                    // `data` holds the text first and an optional colour second.
                    // `Color.parseColor` throws on a bad colour, and the catch below logs it.
                    JSONArray array = jsonObject.getJSONArray("data");
                    String text = array.getString(0);
                    String color = array.optString(1, "#FFFFFFFF");
                    player.addDanmaku(text, Color.parseColor(color));
                    break;
                case "requestFullScreen":
                    setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                    break;
                case "exitFullScreen":
                    exitFullScreen();
                    break;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return true;
    }

    /**
     * Only requests the rotation. `orientation` changes later, in `onConfigurationChanged`, once
     * the Activity has actually rotated. Only the value 2 triggers a request, and the cast
     * requires the Context to be an Activity.
     */
    public boolean setOrientation(int newOrientation) {
        if(this.orientation == newOrientation) return true;
        if(newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        return true;
    }

    /**
     * Does nothing when not in full screen. Otherwise it requests portrait and relies on
     * `onConfigurationChanged` to reset `orientation` to -1.
     */
    public boolean exitFullScreen() {
        if(orientation == -1) return true;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = -1;
        }
        syncFullScreen();
        if(orientation != -1) {
            // 全屏
            ((View)getParent()).setLayoutParams(getFullScreenParams((View)((View)getParent()).getParent()));
            if(getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(true, orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        } else {
            if(getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(false, false);
            }
            ((View)getParent()).setLayoutParams(savedLayoutParams);
        }
        player.setOrientation(orientation);
    }

    /**
     * If the root is not a `FrameLayout`, this returns null and the field stays null, so the next
     * call tries again.
     */
    private ViewGroup.LayoutParams getFullScreenParams(View realRootView) {
        if(fullScreenLayoutParams == null) {
            fullScreenLayoutParams = ViewPositionHelper.ensureLayoutParams(realRootView, fullScreenLayoutParams);
        }
        return fullScreenLayoutParams;
    }

    public boolean isFullScreen() {
        return this.orientation != -1;
    }

    /**
     * Resizes the player and remembers `lp` as the size to restore after full screen.
     */
    public void setPlayerLayout(ViewGroup.LayoutParams lp) {
        player.setContainerSize(lp.width, lp.height);
        savedLayoutParams = lp;
    }

    private void syncFullScreen() {
        // Reports a rotation of 90 in landscape full screen and 0 otherwise.
        this.eventListener.onFullScreenRotation(this.videoPlayerId, isFullScreen(), orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);
    }

    public void release() {

    }

    /**
     * Returns null when `videoPlayerId` is missing or not an int. The first config is parsed
     * without a previous one, so the fixed defaults of `VideoConfig.fromJson` apply.
     */
    public static NativeVideoView create(Context ctx, JSONObject json, VideoEventListener listener) {
        NativeVideoView view =  new NativeVideoView(ctx, listener);
        try {
            view.setVideoPlayerId(json.getInt("videoPlayerId"));
            view.setConfig(VideoConfig.fromJson(json, null));
        } catch (JSONException e) {
            return null;
        }
        return view;
    }

    public interface VideoEventListener {
        void onPlay();
        void onProgress(int cur, int duration);
        void onFullScreenRotation(int videoPlayerId, boolean isFullScreen, int rotation);
        void onError(String errmsg);
        void onDanmuVisibilityChanged(boolean visible, int videoPlayerId);
        void onWaiting();
        void onPause();
        void onCompleted();
    }
}
