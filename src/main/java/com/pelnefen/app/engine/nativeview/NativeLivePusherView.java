/*
 * Holds a LivePusher that fills a black FrameLayout, built by create from a PusherConfig parsed
 * from JSON together with a livePusherId. Operations are passed to the pusher's handleCommand by
 * their "type" string. Config updates parse a new PusherConfig on top of the current one and hand
 * it to the pusher. onBackPressed always returns false, so back presses are left to the caller.
 */
package com.pelnefen.app.engine.nativeview;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.extui.media.live.LivePusher;
import com.pelnefen.app.extui.media.live.sdk.PusherConfig;
import com.galrenex.leto.game.base.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeLivePusherView extends FrameLayout implements LifecycleView {

    private LivePusher pusher;
    private PusherConfig config;
    private PusherListener listener;
    private int livePusherId;

    public interface PusherListener {

    }

    public static NativeLivePusherView create(ILetoAppContainer host, JSONObject data, PusherListener livePusherListener) {
        try {
            PusherConfig pC = PusherConfig.fromJson(data, null);
            NativeLivePusherView nativeLivePusherView = new NativeLivePusherView(host, livePusherListener, pC);
            // A missing or non-int "livePusherId" throws JSONException, and create then returns
            // null, dropping the view it just built.
            nativeLivePusherView.setLivePusherId(data.getInt("livePusherId"));
            LetoTrace.d("LiveSdk", "live pusher init: " + data.toString());
            return nativeLivePusherView;
        } catch (JSONException e) {
            return null;
        }
    }

    public NativeLivePusherView(ILetoAppContainer host, PusherListener livePusherListener, PusherConfig pC) {
        // The view's context comes from the host container, and the same host is passed on to the
        // LivePusher.
        super(host.getLetoContext());
        this.listener = livePusherListener;
        this.config = pC;
        this.setBackgroundColor(Color.BLACK);
        pusher = new LivePusher(host, pC);
        addView(pusher, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pusher.setLiveEventListener(new LivePusher.PusherEventListener() {
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void release() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public boolean updateConfig(JSONObject data) {
        // The JSON is parsed with the current config passed in as the base. The result then goes
        // to the pusher through setConfig.
        PusherConfig pC = PusherConfig.fromJson(data, this.config);
        setConfig(pC);
        return true;
    }

    public void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // The preview is sized from the requested width and height, and the params are kept in a
        // field.
        pusher.setPreviewSize(layoutParams.width, layoutParams.height);
        this.layoutParams = layoutParams;
    }

    private ViewGroup.LayoutParams layoutParams;

    public void setConfig(PusherConfig pC) {
        this.config = pC;
        pusher.setConfig(config);
    }

    public boolean handleOperation(JSONObject data) {
        LetoTrace.e("LiveSdk", "operate=" + data);
        try {
            String type = data.getString("type");
            // The whole JSON object goes with the type, so the pusher reads any arguments itself.
            // A missing type, or any exception from the pusher, makes this return false.
            pusher.handleCommand(type, data);
        } catch (Exception e) {
            LetoTrace.d("LiveSdk", "operate live pusher error: " + e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Set by create from the "livePusherId" in the JSON.
     */
    public void setLivePusherId(int livePusherId) {
        this.livePusherId = livePusherId;
    }

    public int getLivePusherId() {
        return livePusherId;
    }
}
