/*
 * An invisible child view that polls its ImpressionInfo's view until ImpressionChecker accepts it,
 * then reports the impression once on the main thread. Polling runs as messages on a SafeHandler
 * built on the looper from SdkConfig2: once right away, then every second while the check fails.
 * hasFocus works as an enable flag. enableImpression sets it, the first successful check clears
 * it, and attach or focus events can only start polling while it is set. attachGate pairs the
 * attach and detach callbacks so each fires once per transition, temporary detaches included.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.thread.SdkConfig2;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImpressionView extends View implements SafeHandler.Callback2 {

    ImpressionInfo impressionInfo;
    private final Handler tickHandler;
    /**
     * Not the window focus: only enableImpression sets it, and it is cleared after an impression.
     */
    private boolean hasFocus;
    /**
     * Prevents a second polling loop from being queued.
     */
    private boolean impressionStarted;
    /**
     * True while detached; it starts true so the first attach is delivered.
     */
    private final AtomicBoolean attachGate = new AtomicBoolean(true);
    ImpressionListener listener;

    public interface ImpressionListener {
        void onAttached();
        void onDetached();
        void onImpression(ImpressionInfo info);
        void onFocusChanged(boolean focus);
    }

    public ImpressionView(Context context, ImpressionInfo impressionInfo) {
        super(context);
        this.tickHandler = new SafeHandler(SdkConfig2.getEmptyViewLooper(), this);
        this.impressionInfo = impressionInfo;
        // Zero-size params; BannerAd2 supplies 1x1 params when it adds the view.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (listener != null) {
            listener.onFocusChanged(hasFocus);
        }
        // The hasFocus parameter shadows the field here. It only chooses between start and stop,
        // and starting still needs the field set by enableImpression.
        if (hasFocus) {
            startImpression();
        } else {
            stopImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startImpression();
        dispatchAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        dispatchAttach();
    }

    private void dispatchAttach() {
        // getAndSet lets onAttached fire only after a detach, so a window attach and a temporary
        // reattach do not both fire it.
        if (attachGate.getAndSet(false)) {
            if (listener != null) {
                listener.onAttached();
            }
        }
    }

    private void dispatchDetach() {
        if (!attachGate.getAndSet(true)) {
            if (listener != null) {
                listener.onDetached();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopImpression();
        dispatchDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        dispatchDetach();
    }

    private void startImpression() {
        if (hasFocus && !impressionStarted) {
            impressionStarted = true;
            tickHandler.sendEmptyMessage(1);
        }
    }

    public void stopImpression() {
        if (impressionStarted) {
            impressionStarted = false;
            // Removes any pending poll, including a delayed one.
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    public void enableImpression() {
        hasFocus = true;
        if (!impressionStarted) {
            startImpression();
        }
    }

    public void setListener(ImpressionListener listener) {
        this.listener = listener;
    }

    // Polls visibility once a second until the impression condition is met
    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1 && hasFocus) {
            if (ImpressionChecker.checkImpression(impressionInfo)) {
                Logger.debug("ssp_EmptyV", "view impression: ");
                // Clearing the flag first stops any later focus or attach event from restarting
                // polling, so onImpression is reached once.
                hasFocus = false;
                stopImpression();
                // The poll runs on the handler's looper, which need not be the main one, so the
                // listener is posted to the main thread.
                TaskExecutor.MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onImpression(impressionInfo);
                        }
                    }
                });

            } else {
                // Retries after one second; the loop ends when a check succeeds or stopImpression
                // removes the message.
                tickHandler.sendEmptyMessageDelayed(1, 1000L);
            }
        }
    }

}
