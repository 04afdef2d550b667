/*
 * Requests a splash ad through AdProvider2 and reports at most one outcome to the listener: load,
 * error or timeout. The responded flag decides which outcome wins. loadSplashAd starts a timeout
 * timer and the request together. A successful response builds a SplashAd2 from the first ad on
 * TaskExecutor, and that ad's state callback turns into either onSplashAdLoad or error 4. Listener
 * calls are posted to the main thread. After an error or a timeout, slots that support pre-request
 * fetch an ad into CacheManager.
 */
package com.norvabex.sspsdk.ssp.trueview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.component.media.CacheManager;
import com.norvabex.sspsdk.component.media.PreloadedAd;
import com.norvabex.sspsdk.thread.TaskExecutor;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.ssp.model.AdInfo2;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.ssp.provider.AdLoadCallback;
import com.norvabex.sspsdk.ssp.provider.AdProvider2;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdManager implements AdLoadCallback {
    /**
     * While this is null, no outcome is ever delivered.
     */
    IQYNative.SplashAdListener splashListener;

    private QyAdSlot adSlot;

    private Context context;

    private int timeOut = 0;

    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by whichever of success, error or timeout comes first; later outcomes find it true and
     * are dropped.
     */
    AtomicBoolean responded = new AtomicBoolean(false);

    public SplashAdManager(Context context) {
        this.context = context;
    }

    public void loadSplashAd(QyAdSlot slot, IQYNative.SplashAdListener listener) {
        splashListener = listener;
        adSlot = slot;
        // The timeout is never below 1380 ms: a slot timeout of 800 gives 1380, while 3000 stays
        // 3000.
        timeOut = Math.max(slot.getTimeOut(), 1380);
        // The timer starts before the request and is never removed, so it also fires after a
        // response but then loses the compareAndSet.
        handler.postDelayed(timeoutTask, timeOut);

        AdProvider2 provider = new AdProvider2();
        provider.load(slot, this);
    }

    /**
     * callback on ad request success
     *
     * @param response ad response info.
     */
    @Override
    public void onSuccess(final AdResponse response) {
        if (splashListener == null) return;

        try {
            final List<AdInfo2> adList = response.getAdList();
            // A missing or empty ad list is reported as error 3.
            if (adList == null || adList.isEmpty()) {
                notifyError(3);
                return;
            }

            TaskExecutor.init();
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    SplashAd2 ad = new SplashAd2(context, adSlot);
                    ad.setCallback(splashStateListener);
                    // Only the first ad in the list is used; the SplashAd2 is created and loaded
                    // on the executor thread.
                    ad.load(adList.get(0));
                }
            });

        } catch (Exception e) {
            Logger.log("ssp_splash_manager", "onSuccess: ", e);
            // An exception while handling the response is reported as error 2.
            notifyError(2);
        }
    }

    /**
     * callback of error when ad request failed.
     *
     * @param errorCode error code.
     * @param msg       error information.
     */
    @Override
    public void onError(int errorCode, String msg) {
        if (splashListener != null) {
            notifyError(errorCode);
        }
    }

    /**
     * Only the call that flips responded posts onError and starts the pre-request; exceptions
     * thrown by the listener are logged.
     */
    private void notifyError(final int errorCode) {
        if (splashListener == null) return;
        if (responded.compareAndSet(false, true)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        splashListener.onError(errorCode);
                    } catch (Exception e) {
                        Logger.log("ssp_splash_manager", "splash callbackError: ", e);
                    }
                }
            });

            if (adSlot.isSupportPreRequest()) {
                AdProvider2.preRequest(adSlot, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        PreloadedAd ad = (PreloadedAd) result;
                        CacheManager.getInstance().prefetch(ad);
                    }
                });
            }
        }
    }

    private SplashAd2.SplashCallback splashStateListener = new SplashAd2.SplashCallback() {

        @Override
        public void onStateChanged(final SplashAd2 splashAd, int state) {
            // state 1: splash view is ready
            if (state != 1 || splashAd.getSplashView() == null) {
                notifyError(4);
                return;
            }
            if (splashListener == null) return;
            if (responded.compareAndSet(false, true)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            splashListener.onSplashAdLoad(splashAd);
                        } catch (Exception e) {
                            Logger.log("ssp_splash_manager", "splash callbackSuccess: ", e);
                        }
                    }
                });
            }
        }
    };

    /**
     * If this wins, a later successful load finds responded already true and onSplashAdLoad is
     * never called.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (splashListener == null) return;

            if (responded.compareAndSet(false, true)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        splashListener.onTimeout();
                    }
                });

                if (adSlot.isSupportPreRequest()) {
                    AdProvider2.preRequest(adSlot, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            PreloadedAd ad = (PreloadedAd) result;
                            CacheManager.getInstance().prefetch(ad);
                        }
                    });
                }
            }
        }
    };

}
