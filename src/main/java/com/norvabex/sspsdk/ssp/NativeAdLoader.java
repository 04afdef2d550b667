/*
 * Loads roll, banner, splash and reward-video ads for the host app. Each load first checks the
 * slot's code id and, when it is empty, reports error 6 to the listener. Roll and reward loads go
 * through the shared AdProvider singleton: the slot, ad type and callback are set on it, then
 * build().request() starts the request. Banner loads go to BannerAdLoader and splash loads to a
 * new SplashAdManager. Roll, banner and reward results are re-posted through a main-looper
 * Handler, so those listeners run on the UI thread whatever thread produced the result.
 */
package com.norvabex.sspsdk.ssp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.util.StringUtils2;
import com.norvabex.sspsdk.ssp.model.AdResponse;
import com.norvabex.sspsdk.ssp.trueview.BannerAdLoader;
import com.norvabex.sspsdk.ssp.listener.ErrorCallback;
import com.norvabex.sspsdk.ssp.provider.AdLoadCallback;
import com.norvabex.sspsdk.ssp.provider.AdProvider;
import com.norvabex.sspsdk.ssp.trueview.RewardVideoAd2;
import com.norvabex.sspsdk.ssp.trueview.RollAdController;
import com.norvabex.sspsdk.ssp.trueview.SplashAdManager;

public final class NativeAdLoader implements IQYNative {
    private Context context;
    private Handler mainHandler;

    public NativeAdLoader(Context context) {
        this.context = context;
        // Bound to the main looper, not the constructing thread's looper, so posts reach the UI
        // thread even if the loader was created on a background thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void loadRollAd(final QyAdSlot slot, final RollAdListener listener) {
        // The rejection runs synchronously on the caller's thread and never reaches the provider.
        if (rejectIfNoCodeId(slot.getCodeId(), listener)) {
            return;
        }

        // The provider is one shared instance, so the slot, type and callback are set on it
        // immediately before build().
        AdProvider.getInstance().setAdSlot(slot).setAdType(AdType.ROLL).setCallback(new AdLoadCallback() {
            @Override
            public final void onSuccess(AdResponse response) {
                final RollAdController controller = new RollAdController(NativeAdLoader.this.context, response);

                // A response that yields no roll view is reported as error 4 instead of handing
                // the listener an unusable controller.
                if (controller.getRollView() != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onRollAdLoad(controller);
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onError(4);
                        }
                    });
                }
            }

            @Override
            public final void onError(final int errorCode, String errorMsg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onError(errorCode);
                    }
                });
            }
        }).build().request();
    }

    @Override
    public final void loadBannerAd(QyAdSlot slot, final BannerAdListener listener) {
        if (rejectIfNoCodeId(slot.getCodeId(), listener)) {
            return;
        }

        // Wraps the caller's listener so BannerAdLoader's callbacks, from whatever thread, are
        // re-posted to the main thread.
        BannerAdLoader.loadBannerAd(context, slot, new BannerAdListener() {
            @Override
            public final void onError(final int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onError(errorCode);
                    }
                });
            }

            @Override
            public final void onBannerAdLoad(final IQyBanner qyBanner) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onBannerAdLoad(qyBanner);
                    }
                });
            }
        });
    }

    @Override
    public final void loadSplashAd(final QyAdSlot slot, final SplashAdListener listener) {
        if (rejectIfNoCodeId(slot.getCodeId(), listener)) {
            return;
        }

        // The splash listener is passed straight through, without the main-thread posting used by
        // the other loads.
        new SplashAdManager(context).loadSplashAd(slot, listener);
    }

    @Override
    public final void loadRewardVideoAd(final QyAdSlot slot, final RewardVideoAdListener listener) {
        if (rejectIfNoCodeId(slot.getCodeId(), listener)) {
            return;
        }

        AdProvider.getInstance().setAdSlot(slot).setAdType(AdType.REWARD).setCallback(new AdLoadCallback() {
            @Override
            public final void onSuccess(AdResponse adResponse) {
                // The orientation comes from the slot itself, next to the response that was just
                // received.
                final RewardVideoAd2 rewardVideoAd = new RewardVideoAd2(context, slot, slot.getRewardVideoAdOrientation(), adResponse);

                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onRewardVideoAdLoad(rewardVideoAd);
                    }
                });
            }

            @Override
            public final void onError(final int errorCode, String errorMsg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onError(errorCode);
                    }
                });
            }
        }).build().request();
    }

    /**
     * Returns true only when the code id is empty and a callback exists. With a null callback it
     * returns false, so the load goes ahead even with an empty id. Typing the parameter as
     * ErrorCallback lets each listener type here share this one check.
     */
    private static boolean rejectIfNoCodeId(String codeId, ErrorCallback callback) {
        if (!StringUtils2.isEmpty(codeId) || callback == null) {
            return false;
        }

        callback.onError(6);
        return true;
    }
}
