/*
 * Runs an Android MediaPlayer on its own HandlerThread named "iad_player" and passes its events on
 * to a PlaybackController. Each control call posts a Runnable to that thread, and the constructor
 * posts the player's creation first, so the FIFO queue makes the player exist before any later
 * command runs. Player callbacks arrive on that thread, because the MediaPlayer is created there,
 * and are handed to TaskExecutor before they reach the listener. A second handler on the SDK's
 * callback looper acts as a 10-second watchdog over preparation and buffering, and it shares the
 * timedOut flag with onPrepared. The watchdog and failed commands other than setSurface and
 * release reach the listener as onError(-1, 0).
 */
package com.norvabex.sspsdk.component.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.norvabex.sspsdk.thread.SdkConfig2;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

final class IadMediaPlayer
        implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener{

    /**
     * Created and used on the player thread by the posted commands; getCurrentPosition and
     * getDuration read it from the caller's thread, and it becomes null once release has run.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Posts onto playerThread's looper, so MediaPlayer calls run one at a time in the order the
     * commands were issued.
     */
    private Handler playerHandler = null;
    private HandlerThread playerThread = null;
    /**
     * Target of every forwarded event; each callback checks it for null, so a null listener just
     * drops events.
     */
    private PlaybackController listener = null;
    /**
     * Set by the watchdog and cleared by openSource; it is atomic because the watchdog runs on the
     * callback looper while onPrepared runs on the player thread.
     */
    private AtomicBoolean timedOut = new AtomicBoolean(false);
    // Reports an error when preparing or buffering takes longer than 10 seconds
    private Handler timeoutHandler = new Handler(SdkConfig2.getPlayerCallbackLooper()){
        @Override
        public final void handleMessage(Message msg) {
            // Message 1 is the only watchdog message; reaching here means neither onPrepared nor
            // MEDIA_INFO_BUFFERING_END removed it within 10000 ms.
            if (msg.what == 1) {
                Log.d("ssp_player","timeOut: ");
                timedOut.set(true);
                // onError does not read its first argument, so the field is passed as it is, even
                // when null.
                onError(mediaPlayer,-1,0);
            }
        }
    };

    /**
     * Starts the thread before asking for its looper, since getLooper only yields a looper for a
     * started thread; the player itself is built asynchronously, so commands issued right after
     * construction queue behind its creation.
     */
    IadMediaPlayer(PlaybackController listener) {
        this.listener = listener;

        playerThread = new HandlerThread("iad_player");
        playerThread.start();
        playerHandler = new Handler(playerThread.getLooper());
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // Registers this object for all six callbacks; because the player is created on
                // the player thread, which has a looper, they are delivered there.
                mediaPlayer.setOnPreparedListener(IadMediaPlayer.this);
                mediaPlayer.setOnCompletionListener(IadMediaPlayer.this);
                mediaPlayer.setOnBufferingUpdateListener(IadMediaPlayer.this);
                mediaPlayer.setOnErrorListener(IadMediaPlayer.this);
                mediaPlayer.setOnInfoListener(IadMediaPlayer.this);
                mediaPlayer.setOnVideoSizeChangedListener(IadMediaPlayer.this);
            }
        });
    }

    /**
     * A failure here is only logged and is not reported to the listener.
     */
    final void setSurface(final Surface surface) {
        if(playerHandler == null){
            return;
        }
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surface);
                    }
                } catch (Exception e) {
                    Logger.error("ssp_player","start: ",e);
                }
            }
        });
    }

    /**
     * Sets the data source and starts asynchronous preparation; the result arrives later through
     * onPrepared or onError. It uses playerHandler directly, relying on the constructor having set
     * it.
     */
    final void openSource(final String path) {
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepareAsync();
                        // Clearing the flag lets onPrepared for this source reach the listener
                        // again, and removing before re-arming replaces any pending watchdog
                        // message, so repeated calls never stack timeouts.
                        timedOut.set(false);
                        timeoutHandler.removeMessages(1);
                        timeoutHandler.sendEmptyMessageDelayed(1,10000);
                    } else {
                        // mediaPlayer is null here only after release has run.
                        onError(mediaPlayer, -1, 0);
                    }
                } catch (Exception e) {
                    // setDataSource or prepareAsync throwing, for example on a bad path or a
                    // player in the wrong state, reaches the listener as a generic error.
                    onError(mediaPlayer, -1, 0);
                    Logger.error("ssp_player","setDataSource: ",e);
                }
            }
        });
    }

    /**
     * Any exception is logged and also reported as onError(-1, 0).
     */
    final void start() {
        if(playerHandler == null){
            return;
        }
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                } catch (Exception e) {
                    Logger.error("ssp_player","start: ",e);
                    onError(mediaPlayer, -1,0);
                }
            }
        });
    }

    /**
     * Returns the player to its idle state so openSource can set a new path; a pending watchdog
     * message is left in place.
     */
    final void reset() {
        if(playerHandler == null){
            return;
        }
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                } catch (Exception e) {
                    onError(mediaPlayer, -1,0);
                    Logger.error("ssp_player","start: ",e);
                }
            }
        });
    }

    final void pause() {
        if(playerHandler == null){
            return;
        }
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {
                    onError(mediaPlayer, -1,0);
                    Logger.error("ssp_player","start: ",e);
                }
            }
        });
    }

    /**
     * Treats left as a master volume clamped to [0, 1] and right as a balance clamped to [-1, 1]:
     * a positive balance lowers the left channel and a negative one the right. For left 0.8 and
     * right 0.5 the player gets (0.4, 0.8); for right -0.25 it gets (0.8, 0.6); a left of 1.5
     * clamps to 1.
     */
    final void setVolume(final float left, final float right) {
        if(playerHandler == null){
            return;
        }
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    float leftVolume = left < 0.0f ? 0.0f : (left < 1.0f ? left : 1.0f);
                    float balance = right < -1.0f ? -1.0f : (right < 1.0f ? right : 1.0f);
                    float rightVolume;
                    if (balance > 0.0f) {
                        rightVolume = leftVolume;
                        leftVolume = leftVolume * (1.0f - balance);
                    } else if (balance < 0.0f) {
                        rightVolume = leftVolume * (balance + 1.0f);
                    } else {
                        rightVolume = leftVolume;
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(leftVolume, rightVolume);
                    }
                } catch (Exception e) {
                    onError(mediaPlayer, -1,0);
                    Logger.error("ssp_player","start: ",e);
                }
            }
        });
    }

    /**
     * From Android O the seek lands on the exact millisecond, including non-key frames; older
     * versions take an int and use the platform's default seek mode.
     */
    final void seekTo(final long position) {
        if(playerHandler == null){
            return;
        }
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (mediaPlayer != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                            mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
                        }
                        else{
                            mediaPlayer.seekTo((int) position);
                        }
                    }
                } catch (Exception e) {
                    onError(mediaPlayer, -1,0);
                    Logger.error("ssp_player","start: ",e);
                }
            }
        });
    }

    /**
     * Checks playerThread, which the constructor always sets, and queues the release behind every
     * earlier command.
     */
    final void release() {
        if(playerThread == null){
            return;
        }
        playerHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Cancels the watchdog first so a pending timeout cannot report an error after the
                // player is gone.
                timeoutHandler.removeMessages(1);
                try {
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();
                    // Quitting the looper last lets this runnable finish; messages still queued
                    // behind it are dropped.
                    playerThread.quit();
                } catch (Exception e) {
                    Logger.error("ssp_player","release: ",e);
                }
                // Cleared even when release threw, so the getters fall back to 0.
                mediaPlayer = null;
            }
        });
    }

    /**
     * Reads the player directly on the caller's thread rather than through the queue, returning 0
     * when there is no player or the call throws.
     */
    final int getCurrentPosition() {
        try {
            if (mediaPlayer != null){
                return mediaPlayer.getCurrentPosition();
            }
        }catch (Exception e){
            Logger.error("ssp_player","getCurrentPosition: ",e);
        }
        return 0;
    }

    final int getDuration() {
        try {
            if (mediaPlayer != null){
                return mediaPlayer.getDuration();
            }
        }catch (Exception e){
            Logger.error("ssp_player","getDuration: ",e);
        }
        return 0;
    }

    /**
     * Ignored once the watchdog has fired, since the listener already got an error for this
     * source; otherwise it cancels the watchdog before notifying.
     */
    @Override
    public final void onPrepared(MediaPlayer player) {
        if(listener != null && !timedOut.get()){
            timeoutHandler.removeMessages(1);
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onPrepared();
                }
            });
        }
    }

    @Override
    public final void onCompletion(MediaPlayer player) {

        if(listener != null){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onCompletion();
                }
            });
        }
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer player, final int percent) {
        if(listener != null){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onBufferingUpdate(percent);
                }
            });
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with
     * onCompletion. Command failures and watchdog timeouts also call this directly, with what -1
     * and extra 0.
     */
    @Override
    public final boolean onError(MediaPlayer player, final int what, final int extra) {
        if(listener != null){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onError(what, extra);
                }
            });
        }
        return true;
    }

    /**
     * Only what is forwarded; extra is dropped.
     */
    @Override
    public final boolean onInfo(MediaPlayer player, final int what, final int extra) {
        if(listener != null){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onInfo(what);
                }
            });
        }
        // Buffering start arms the watchdog without removing an earlier message, while buffering
        // end removes every pending message 1, including one armed by openSource. Returning false
        // leaves the info unhandled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            timeoutHandler.sendEmptyMessageDelayed(1,10000);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            timeoutHandler.removeMessages(1);
        }
        return false;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer player, final int width, final int height) {
        if(listener != null){
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoSizeChanged(width, height);
                }
            });
        }
    }
}
