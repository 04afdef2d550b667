/*
 * Places a LivePlayer in a black RelativeLayout, relays the player's events to a PlayerListener
 * tagged with config.livePlayerId, and carries out JSON operations such as play, pause, mute and
 * full screen. fullScreenMode holds -1 when not full screen, ORIENTATION_PORTRAIT for in-place
 * full screen, and ORIENTATION_LANDSCAPE when the activity is rotated. Portrait full screen
 * resizes the parent view to the grandparent's size at once. Landscape is entered and left only by
 * asking the Activity to rotate, and the mode then changes in onConfigurationChanged. Each mode
 * change is reported through onFullScreenChanged.
 */
package com.pelnefen.app.engine.nativeview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelnefen.app.engine.interfaces.FullScreenable;
import com.pelnefen.app.engine.utils.Logger;
import com.pelnefen.app.extui.media.live.LivePlayer;
import com.pelnefen.app.extui.media.live.sdk.PlayerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeLivePlayerView extends RelativeLayout implements LifecycleView {

    public static final String TAG = NativeLivePlayerView.class.getName();
    private LivePlayer player;
    private PlayerListener listener;
    private PlayerConfig config;

    public interface PlayerListener {
        public void onFullScreenChanged(int playerId, boolean fullScreen, int direction);

        void onLivePlayerEvent(int playerId, int code, String msg);
    }

    public NativeLivePlayerView(Context context, PlayerListener livePlayerListener, PlayerConfig pC) {
        super(context);
        this.config = pC;
        this.listener = livePlayerListener;
        this.setBackgroundColor(Color.BLACK);
        // The player is built from the initial config and fills this layout. Later configs reach
        // it through setConfig.
        player = new LivePlayer(context, this.config);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setLiveEventListener(new LivePlayer.PlayerEventListener() {
            @Override
            public void onLivePlayerEvent(int code, String msg) {
                // Reads config at event time, so the id comes from whichever config is current
                // after setConfig.
                listener.onLivePlayerEvent(config.livePlayerId, code, msg);
            }
        });
    }

    public void resume() {
        player.resume();
    }

    public void pause() {
        // The lifecycle pause uses pauseTemporarily, which differs from the "pause" operation,
        // where player.pause() is called.
        player.pauseTemporarily();
    }

    public void release() {

    }

    public PlayerConfig getConfig() {
        return this.config;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while in a full-screen mode, and it exits that mode.
        if (fullScreenMode != -1) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    public boolean isFullScreen() {
        return fullScreenMode != -1;
    }

    public void setConfig(PlayerConfig pC) {
        this.config = pC;
        // The config is handed to the player as well, so the update takes effect on playback and
        // not only in this view.
        player.setConfig(pC);
    }

    public int getLivePlayerId() {
        return this.config.livePlayerId;
    }

    /**
     * Set by applyLayoutParams and put back on the parent view when full screen is left.
     */
    private ViewGroup.LayoutParams originalLayoutParams;

    public boolean updateConfig(JSONObject data) {
        Log.d("LivePlayer", "live player update: " + data.toString());
        // The new config is parsed from the JSON with the current config passed in as the base.
        // The method reports success unless parsing throws.
        PlayerConfig pC = PlayerConfig.fromJson(data, this.config);
        setConfig(pC);
        return true;
    }

    public void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The player gets the explicit size, and the params are kept to restore the parent after
        // full screen.
        player.setCustomSize(layoutParams.width, layoutParams.height);
        this.originalLayoutParams = layoutParams;
    }

    public boolean handleOperation(JSONObject data) {
        Logger.e(TAG, "update=" + data);
        try {
            // A missing "type" throws and leads to false. An unknown type matches no case and
            // still returns true.
            String type = data.getString("type");
            switch (type) {
                case "play":
                case "resume":
                    player.play();
                    break;
                case "pause":
                    player.pause();
                    break;
                case "stop":
                    player.stop();
                    break;
                case "mute":
                    // Toggles the mute state: a muted player goes to full volume (1, 1), and any
                    // other player is silenced (0, 0).
                    if (player.isMuted()) {
                        player.setVolume(1, 1);
                    } else {
                        player.setVolume(0, 0);
                    }
                    break;
                case "requestFullScreen": {
                    JSONArray array = data.optJSONArray("data");
                    // Defaults to 0, and so to portrait, when "data" is missing or empty.
                    int direction = 0;
                    if (array != null && array.length() != 0){
                        direction = array.optInt(0, 0);
                    }
                    // rotated directions go landscape, 0 stays portrait; others are ignored
                    switch (direction) {
                        case 90:
                        case -90:
                            requestOrientation(Configuration.ORIENTATION_LANDSCAPE);
                            break;
                        case 0:
                            requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                            break;
                    }
                }
                // This break ends the requestFullScreen case. It sits after the block so the inner
                // switch cannot fall through into exitFullScreen.
                break;
                case "exitFullScreen":
                    exitFullScreen();
                    break;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }
        return true;
    }

    private void notifyStateChanged() {
        // Direction is 90 only for landscape. For example, portrait full screen reports (id, true,
        // 0), and leaving it reports (id, false, 0).
        listener.onFullScreenChanged(this.config.livePlayerId, this.fullScreenMode != -1, this.fullScreenMode == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);
    }

    public boolean requestOrientation(int newOrientation) {
        // Asking for the current mode again does nothing.
        if (this.fullScreenMode == newOrientation) {
            return true;
        }
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Requires the context to be an Activity. fullScreenMode is not changed here, because
            // it waits for onConfigurationChanged to see the landscape configuration.
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait full screen resizes in place without rotating the activity.
            enterFullScreen();
        }
        // Returns true for every input, including orientation values that match neither branch.
        return true;
    }

    public boolean exitFullScreen() {
        if (this.fullScreenMode == -1) {
            return true;
        }
        // Landscape is left by rotating back to portrait, and onConfigurationChanged then clears
        // the mode and restores the layout.
        if (this.fullScreenMode == Configuration.ORIENTATION_LANDSCAPE) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (this.fullScreenMode == Configuration.ORIENTATION_PORTRAIT) {
            leaveFullScreen();
        }
        return true;
    }

    private void enterFullScreen() {
        if (this.fullScreenMode == -1) {
            // Inside this branch fullScreenMode is still -1, so the second argument passed to
            // switchFullScreen is false.
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(true, this.fullScreenMode == Configuration.ORIENTATION_LANDSCAPE);
            }
            ((View) getParent()).setLayoutParams(getFullScreenLayoutParams((View) ((View) getParent()).getParent()));
            // The mode must be set before notifyStateChanged, which reads it to build the reported
            // state.
            this.fullScreenMode = Configuration.ORIENTATION_PORTRAIT;
            player.setOrientation(Configuration.ORIENTATION_PORTRAIT);
            notifyStateChanged();
        }
    }

    private void leaveFullScreen() {
        if (this.fullScreenMode != -1) {
            ((FullScreenable) getContext()).switchFullScreen(false, false);
            ((View) getParent()).setLayoutParams(originalLayoutParams);
            this.fullScreenMode = -1;
            // -1 tells the player that no full-screen orientation is active, matching the value of
            // fullScreenMode.
            player.setOrientation(-1);
            notifyStateChanged();
        }
    }

    /**
     * Takes only -1, Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE.
     * Every full-screen check tests it against -1.
     */
    private int fullScreenMode = -1;
    /**
     * Cache for getFullScreenLayoutParams. It stays null until the first full-screen layout is
     * needed.
     */
    private ViewGroup.LayoutParams defaultLayoutParams = null;

    public void onConfigurationChanged(Configuration newConfig) {
        // Any landscape configuration sets landscape mode, and this replaces portrait full screen
        // too.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.fullScreenMode = Configuration.ORIENTATION_LANDSCAPE;
        } else if (this.fullScreenMode == Configuration.ORIENTATION_LANDSCAPE) {
            this.fullScreenMode = -1;
        }
        // Listeners are notified before the layout changes, using the mode just worked out.
        notifyStateChanged();

        // For example, after rotating to landscape the mode is ORIENTATION_LANDSCAPE, so the
        // parent takes the grandparent-sized params and the host is told it is in landscape full
        // screen.
        if (this.fullScreenMode != -1) {
            ((View) getParent()).setLayoutParams(getFullScreenLayoutParams((View) ((View) getParent()).getParent()));
            if (getContext() instanceof FullScreenable) {
                ((FullScreenable) getContext()).switchFullScreen(true, this.fullScreenMode == Configuration.ORIENTATION_LANDSCAPE);
            }
        } else {
            ((FullScreenable) getContext()).switchFullScreen(false, false);
            ((View) getParent()).setLayoutParams(originalLayoutParams);
        }
        // The player receives the same value as fullScreenMode: -1, portrait or landscape.
        player.setOrientation(this.fullScreenMode);
    }

    // computed once from the parent container and reused afterwards
    private ViewGroup.LayoutParams getFullScreenLayoutParams(View parentView) {
        // Only the parentView of the first call is used. Later calls return the cached params even
        // if the parent has since changed.
        if (defaultLayoutParams == null) {
            defaultLayoutParams = ViewPositionHelper.ensureLayoutParams(parentView, defaultLayoutParams);
        }
        return defaultLayoutParams;
    }

    /**
     * Returns null if parsing the config or building the view throws anything, because every
     * Throwable is caught.
     */
    public static NativeLivePlayerView create(Context context, JSONObject data, PlayerListener livePlayerListener) {
        NativeLivePlayerView nativeLivePlayerView = null;
        try {
            PlayerConfig pC = PlayerConfig.fromJson(data, null);
            nativeLivePlayerView = new NativeLivePlayerView(context, livePlayerListener, pC);
            Log.d("LivePlayer", "live player init: " + data.toString());
        } catch (Throwable e) {

        }
        return nativeLivePlayerView;
    }

}
