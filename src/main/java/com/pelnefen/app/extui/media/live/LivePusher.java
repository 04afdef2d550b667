/*
 * Publishes microphone and optionally camera input through a LivePushEngine configured by a
 * PusherConfig. Attaching to a window asks for RECORD_AUDIO, plus CAMERA when enableCamera is set.
 * Once every permission is granted, it creates the engine and registers itself as the engine's
 * listener. With the camera it adds a SurfaceView whose holder callbacks go to the engine, and
 * autopush waits for engine event 10; without it, autopush starts at once. Detaching releases the
 * engine and clears it, so the next attach repeats the whole sequence, and handleCommand maps
 * string commands onto engine calls.
 */
package com.pelnefen.app.extui.media.live;

import android.Manifest;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pelnefen.app.engine.interfaces.ILetoAppContainer;
import com.pelnefen.app.engine.interfaces.PermissionCallback;
import com.pelnefen.app.extui.media.live.sdk.engine.LiveEngineFactory;
import com.pelnefen.app.extui.media.live.sdk.engine.LiveEngineListener;
import com.pelnefen.app.extui.media.live.sdk.engine.LivePushEngine;
import com.pelnefen.app.extui.media.live.sdk.PusherConfig;
import com.pelnefen.app.hull.PermissionRequest;
import com.galrenex.leto.game.base.trace.LetoTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LivePusher extends FrameLayout implements PermissionCallback, LiveEngineListener {
    private static final String TAG = LivePusher.class.getSimpleName();
    private PusherEventListener liveEventListener;
    private LivePushEngine pusher;
    private ILetoAppContainer container;
    private SurfaceView surfaceView;

    private PusherConfig config;
    private int previewWidth = 0;
    private int previewHeight = 0;

    public LivePusher(ILetoAppContainer container, PusherConfig config) {
        super(container.getLetoContext());
        this.container = container;
        this.config = config;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkPermissionsAndInit();
    }

    /**
     * An existing engine makes repeated attaches a no-op, so at most one engine exists at a time.
     */
    private void checkPermissionsAndInit() {
        if (pusher != null) {
            return;
        }

        List<String> list = new ArrayList<>();
        list.add(Manifest.permission.RECORD_AUDIO);
        if (this.config.enableCamera) {
            list.add(Manifest.permission.CAMERA);
        }

        // Permissions are checked against the host activity, which requires the container to
        // supply one.
        PermissionRequest permissionRequest = new PermissionRequest.Builder()
            .create(container.getActivity())
            .setPermissions(list.toArray(new String[0]));
        if (permissionRequest.isGranted()) {
            LetoTrace.d(TAG, "permission is already granted, start init surface");
            initPusher();
        } else {
            LetoTrace.d(TAG, "request permission");
            permissionRequest.setCallback(this);
            // The result arrives in onPermissionResult, and initialisation continues there.
            permissionRequest.request(container);
        }
    }

    @Override
    public void onPermissionResult(String[] granted, String[] denied) {
        // Any denial leaves pusher null, so every command is ignored until a later attach asks
        // again.
        if (denied.length <= 0) {
            LetoTrace.d(TAG, "request permission successfully, start init surface");
            initPusher();
        }

    }

    /**
     * The listener is set before init so events raised during init reach onLiveEngineEvent.
     */
    private void initPusher() {
        pusher = LiveEngineFactory.create();
        pusher.setListener(this);
        pusher.init(container.getLetoContext(), config);
        if (config.enableCamera) {
            surfaceView = new SurfaceView(container.getLetoContext());
            SurfaceHolder holder = surfaceView.getHolder();
            // The engine itself is the SurfaceHolder.Callback, so it receives the preview
            // surface's create, change and destroy calls.
            holder.addCallback(pusher);
            addView(surfaceView);
        } else {
            if (config.autopush) {
                pusher.start();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pusher != null) {
            // Nulling the engine lets checkPermissionsAndInit build a new one on the next attach.
            pusher.release();
            pusher = null;
        }
    }

    @Override
    public void onLiveEngineEvent(int event, String note) {
        LetoTrace.d(TAG, "onLiveEngineEvent: " + event + ", note: " + note);
        // The camera path in initPusher does not start pushing, so autopush there relies on this
        // event.
        if (event == 10) {
            if (config.autopush) {
                pusher.start();
            }
        }

    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public interface PusherEventListener {
    }

    public void setLiveEventListener(PusherEventListener listener) {
        this.liveEventListener = listener;
    }

    /**
     * The new options are applied live only once the engine reports ready. Before init, the stored
     * config is what initPusher passes to the engine.
     */
    public void setConfig(PusherConfig config) {
        this.config = config;
        if (pusher != null && pusher.isReady()) {
            pusher.applyOptions(this.config);
        }
    }

    /**
     * Ignored until the engine exists. "stop" and "pause" both call pause, and unknown commands do
     * nothing.
     */
    public void handleCommand(String command, JSONObject params) {
        if(pusher == null) {
            return;
        }
        switch (command) {
            case "start":
                if (pusher != null)
                    pusher.start();
                break;
            case "stop":
            case "pause":
                if (pusher != null)
                    pusher.pause();
                break;
            case "resume":
                if (pusher != null)
                    pusher.resume();
                break;
            case "switchCamera":
                if (pusher != null)
                    pusher.switchCamera();
                break;
            case "snapshot":
                if (pusher != null)
                    pusher.snapshot();
                break;
            case "toggleTorch":
                if (pusher != null)
                    pusher.toggleTorch();
                break;
            case "playBGM":
                if (pusher != null)
                    pusher.playBGM();
                break;
            case "stopBGM":
                if (pusher != null)
                    pusher.stopBGM();
                break;
            case "pauseBGM":
                if (pusher != null)
                    pusher.pauseBGM();
                break;
            case "resumeBGM":
                if (pusher != null)
                    pusher.resumeBGM();
                break;
            case "setBGMVolume":
                if (pusher != null)
                    pusher.setBGMVolume();
                break;
            case "setMICVolume":
                if (pusher != null)
                    pusher.setMICVolume();
                break;
            case "startPreview":
                if (pusher != null)
                    pusher.startPreview();
                break;
            case "stopPreview":
                if (pusher != null)
                    pusher.stopPreview();
                break;
            default:
                break;
        }
    }
}
