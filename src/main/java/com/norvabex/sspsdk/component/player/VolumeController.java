/*
 * Reports changes in the system music-stream volume to a single listener. register() installs a
 * broadcast receiver for the volume-changed action on the application context. Each broadcast
 * reads the current level through the shared static AudioManager and passes it to whatever
 * listener is set at that moment. unregister() removes the receiver and drops the listener, so the
 * two calls should be paired.
 */
package com.norvabex.sspsdk.component.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.norvabex.sspsdk.util.Logger;

import java.lang.ref.WeakReference;

public final class VolumeController {

    public interface VolumeListener {
        void onVolumeChanged(float volume);
    }

    /**
     * Static, so every instance shares the manager assigned by the most recently constructed
     * controller, and getVolume works only after at least one construction.
     */
    private static AudioManager audioManager;
    private VolumeListener listener;
    private Context context;
    private VolumeReceiver receiver;
    private boolean registered = false;

    /**
     * Returns the raw stream index from getStreamVolume widened to float, not a 0 to 1 fraction,
     * or -1 before any controller has been constructed.
     */
    public static float getVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1.0f;
    }

    public VolumeController(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public final VolumeListener getListener() {
        return listener;
    }

    public final void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public final void register() {
        receiver = new VolumeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, intentFilter);
        registered = true;
    }

    public final void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                // The listener and the flag are cleared only when unregistering succeeds; on
                // failure the error is logged and registered stays true, so a later call tries
                // again.
                listener = null;
                registered = false;
            } catch (Exception e) {
                Logger.log("unregister volume br:", e);
            }
        }
    }

    private static final class VolumeReceiver extends BroadcastReceiver {
        /**
         * Weak, so the registered receiver does not keep the controller reachable; once the
         * controller is collected, broadcasts are ignored.
         */
        private WeakReference<VolumeController> controllerRef;

        public VolumeReceiver(VolumeController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                VolumeController controller = controllerRef.get();

                if (controller != null) {
                    VolumeListener volumeListener = controller.getListener();
                    if (volumeListener != null) {
                        volumeListener.onVolumeChanged(getVolume());
                    }
                }
            }
        }
    }
}
