/*
 * Hosts either a rewarded video ad or a full-screen video ad, picked by an int extra, and forwards
 * every ad event to a remote listener binder that arrives inside the launching intent. onCreate
 * reads the extras, wraps the binder as the matching listener, creates and shows the ad through
 * AdProxyFactory with this activity as the callback target, and starts a 30-second timeout on a
 * main-looper Handler. The loaded callbacks set adLoaded and cancel the timeout. If the timeout
 * fires first, it builds an error and sends it through the same failed callback. Closed and failed
 * callbacks end the activity, and show callbacks hide the loading panel. Each AdDotManagerRef
 * reporting hook is called only when it is non-null.
 */
package com.pelnefen.sandbox.sdk.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnefen.sandbox.sdk.ad.reflect.AdConstRef;
import com.pelnefen.sandbox.sdk.ad.reflect.AdDotManagerRef;
import com.pelnefen.sandbox.sdk.ad.reflect.LetoAdSdkRef;
import com.pelnefen.sandbox.tools.Logger;
import com.pelnefen.sandbox.tools.ResUtils;

/**
 * Acts as both callback interfaces at once. Only the set whose listener field matches adType
 * forwards anything; calls on the other set find a null listener and skip the remote call.
 */
public class AdLoadingActivity extends Activity implements RewardedVideoListener, FullVideoListener {

    /**
     * Intent extra keys. EXTRA_LISTENER names a nested Bundle, and EXTRA_BINDER is the key of the
     * IBinder inside that Bundle, not a key on the intent itself.
     */
    public static final String EXTRA_AD_TYPE = "ad_type";
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_PKG = "game_pkg";
    public static final String EXTRA_LISTENER = "listener";
    public static final String EXTRA_BINDER = "binder";

    /**
     * VIDEO_TYPE is also what getIntExtra returns when the ad_type extra is absent, so an intent
     * without it is treated as a rewarded video request.
     */
    public static final int VIDEO_TYPE = 0;
    public static final int FULL_VIDEO_TYPE = 1;

    /**
     * At most one of these two listeners is set per instance, chosen by adType in onCreate. Both
     * stay null when the listener Bundle is missing.
     */
    private ILSBVideoAdRemoteListener videoListener;
    private ILSBFullVideoAdRemoteListener fullVideoListener;
    /**
     * An opaque handle returned by the factory's create call. It is only passed back to the
     * matching show call.
     */
    private Object adHandle;
    private int adType;
    private String gameId;
    private String gamePkg;
    private View loadingView;
    private Handler handler;
    /**
     * Set by either loaded callback and never cleared. It turns a timeout into a no-op once an ad
     * has loaded.
     */
    private boolean adLoaded = false;

    // Reports a failure when no ad has been loaded before the timeout fires.
    private void onLoadTimeout() {
        // This check matters even though the loaded callbacks remove the runnable. A loaded
        // callback that runs inside the create or show call in onCreate happens before
        // postDelayed, so the timeout is armed afterwards anyway and must see adLoaded already
        // true.
        if (!adLoaded) {
            LSBAdError error = new LSBAdError();
            error.setErrMsg("广告加载超时");
            // An adType other than 0 or 1 matches no case, so nothing is reported. onCreate never
            // arms the timeout for such types anyway.
            switch (adType) {
                case VIDEO_TYPE:
                    if (AdDotManagerRef.reportSandboxAdBoxRequestError != null) {
                        AdDotManagerRef.reportSandboxAdBoxRequestError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "沙盒进程端: 广告加载超时", this.gameId, this.gamePkg);
                    }
                    // Going through the failed callback reuses its remote notification and its
                    // finishAndRemoveTask, so a timeout closes the activity just like a real load
                    // failure.
                    this.onRewardedVideoAdFailed(error);
                    break;
                case FULL_VIDEO_TYPE:
                    if (AdDotManagerRef.reportSandboxAdBoxRequestError != null) {
                        AdDotManagerRef.reportSandboxAdBoxRequestError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "沙盒进程端: 广告加载超时", this.gameId, this.gamePkg);
                    }
                    this.onFullVideoAdFailed(error);
                    break;
            }
        }
    }

    /**
     * Stored in a field so that every removeCallbacks call passes the same instance that
     * postDelayed queued. A fresh lambda each time would not match, and the pending timeout would
     * not be removed.
     */
    private Runnable timeoutRunnable = () -> onLoadTimeout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. Called after it, the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Layout and view ids are looked up by name through ResUtils rather than through a
        // generated R class.
        this.setContentView(ResUtils.getResId("R.layout.lsb_activity_ad_loading"));
        this.loadingView = findViewById(ResUtils.getResId("R.id.loading_panel"));
        // If the disable hook is unavailable, the panel is hidden at once. Otherwise the hook is
        // called with true and the panel stays visible until a show callback hides it.
        if (LetoAdSdkRef.setDisableLoadingDialog == null) {
            loadingView.setVisibility(View.GONE);
        } else {
            LetoAdSdkRef.setDisableLoadingDialog.call(true);
        }
        // Bound to the main looper, so the timeout runs on the UI thread and cannot race the
        // lifecycle methods that also touch the handler.
        this.handler = new Handler(Looper.getMainLooper());
        this.adType = this.getIntent().getIntExtra(EXTRA_AD_TYPE, 0);
        this.gameId = this.getIntent().getStringExtra(EXTRA_GAME_ID);
        this.gamePkg = this.getIntent().getStringExtra(EXTRA_GAME_PKG);
        // Without this Bundle neither branch runs: no listener is wrapped, no ad is requested, and
        // no timeout is armed.
        Bundle bundle = this.getIntent().getBundleExtra(EXTRA_LISTENER);
        if (bundle != null) {
            switch (this.adType) {
                case VIDEO_TYPE:
                    // asInterface turns the raw IBinder into the listener interface. Calls on it
                    // then go to whatever object owns the binder.
                    this.videoListener = ILSBVideoAdRemoteListener.Stub.asInterface(bundle.getBinder(EXTRA_BINDER));
                    try {
                        if (AdDotManagerRef.reportSandboxAdBoxStartRequest != null) {
                            AdDotManagerRef.reportSandboxAdBoxStartRequest.call(this, AdConstRef.AD_TYPE_VIDEO.get(), this.gameId, this.gamePkg);
                        }
                        // Passing this activity as the listener routes every ad event through the
                        // callback methods below, which forward it to videoListener.
                        this.adHandle = AdProxyFactory.createRewardedVideoAd(this, this.gameId, this.gamePkg, this);
                        AdProxyFactory.showRewardedVideoAd(this.adHandle);
                        // Removing before posting keeps at most one timeout pending, even if this
                        // code runs again on the same handler.
                        handler.removeCallbacks(timeoutRunnable);
                        // The timeout is 30 * 1000 = 30000 milliseconds after the show call
                        // returns.
                        handler.postDelayed(timeoutRunnable, 30 * 1000);
                    } catch (Throwable e) {
                        LSBAdError error = new LSBAdError();
                        error.setErrMsg("视频广告加载失败: " + e.getLocalizedMessage());
                        if (AdDotManagerRef.reportSandboxAdBoxRequestError != null) {
                            AdDotManagerRef.reportSandboxAdBoxRequestError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), error.getErrMsg(), this.gameId, this.gamePkg);
                        }
                        this.onRewardedVideoAdFailed(error);
                    }
                    break;
                case FULL_VIDEO_TYPE:
                    this.fullVideoListener = ILSBFullVideoAdRemoteListener.Stub.asInterface(bundle.getBinder(EXTRA_BINDER));
                    try {
                        if (AdDotManagerRef.reportSandboxAdBoxStartRequest != null) {
                            AdDotManagerRef.reportSandboxAdBoxStartRequest.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), this.gameId, this.gamePkg);
                        }
                        this.adHandle = AdProxyFactory.createFullVideoAd(this, this.gameId, this.gamePkg, this);
                        AdProxyFactory.showFullVideoAd(this.adHandle);
                        handler.removeCallbacks(timeoutRunnable);
                        handler.postDelayed(timeoutRunnable, 30 * 1000);
                    } catch (Throwable e) {
                        LSBAdError error = new LSBAdError();
                        error.setErrMsg("全屏广告加载失败: " + e.getLocalizedMessage());
                        if (AdDotManagerRef.reportSandboxAdBoxRequestError != null) {
                            AdDotManagerRef.reportSandboxAdBoxRequestError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), error.getErrMsg(), this.gameId, this.gamePkg);
                        }
                        this.onFullVideoAdFailed(error);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so it cannot run onLoadTimeout and finish an activity that has
        // already been destroyed.
        handler.removeCallbacks(timeoutRunnable);
        if (AdDotManagerRef.reportSandboxAdBoxLoadingUIFinished != null) {
            // Any adType other than VIDEO_TYPE is reported under the full-video ad type.
            AdDotManagerRef.reportSandboxAdBoxLoadingUIFinished.call(this, adType == VIDEO_TYPE ? AdConstRef.AD_TYPE_VIDEO.get() : AdConstRef.AD_TYPE_FULL_VIDEO.get(), "AdLoadingActivity::onDestroy", this.gameId, this.gamePkg);
        }
    }

    /**
     * Forwarding pattern shared by every callback: skip when there is no remote listener, forward
     * the event, and log. On any Throwable from the remote call, log it and report a callback
     * error instead of letting it propagate into the ad code.
     */
    @Override
    public void onFullVideoAdClicked(LSBAdInfo adInfo) {
        if (this.fullVideoListener != null) {
            try {
                this.fullVideoListener.onFullVideoAdClicked(adInfo);
                Logger.log("notify onFullVideoAdClicked ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onFullVideoAdClicked: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdClicked: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
    }

    @Override
    public void onFullVideoAdClosed(LSBAdInfo adInfo) {
        // The closed event is reported before the remote call, so it is recorded even when
        // forwarding fails.
        if (this.fullVideoListener != null) {
            try {
                if (AdDotManagerRef.reportSandboxAdBoxCallbackFullVideoClosed != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackFullVideoClosed.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdClosed", this.gameId, this.gamePkg);
                }
                this.fullVideoListener.onFullVideoAdClosed(adInfo);
                Logger.log("notify onFullVideoAdClosed ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onFullVideoAdClosed: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdClosed: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
        // Runs whether or not a listener exists or forwarding threw. finishAndRemoveTask also
        // drops the task from the recent-apps list, not just this activity.
        this.finishAndRemoveTask();
    }

    @Override
    public void onFullVideoAdFailed(LSBAdError error) {
        // Also reached from onLoadTimeout and from the catch in onCreate with a locally built
        // error, not only from the ad code.
        if (this.fullVideoListener != null) {
            try {
                if (AdDotManagerRef.reportSandboxAdBoxCallbackFullVideoFailed != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackFullVideoFailed.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdFailed", this.gameId, this.gamePkg);
                }
                this.fullVideoListener.onFullVideoAdFailed(error);
                Logger.log("notify onFullVideoAdFailed ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onFullVideoAdFailed: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdFailed: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
        this.finishAndRemoveTask();
    }

    @Override
    public void onFullVideoAdLoaded(LSBAdInfo adInfo) {
        // Both the flag and the removal come before forwarding, so a slow or failing remote call
        // cannot let the timeout fire afterwards.
        adLoaded = true;
        handler.removeCallbacks(timeoutRunnable);
        if (this.fullVideoListener != null) {
            try {
                this.fullVideoListener.onFullVideoAdLoaded(adInfo);
                Logger.log("notify onFullVideoAdLoaded ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onFullVideoAdLoaded: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdLoaded: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
    }

    @Override
    public void onFullVideoAdReward() {
        // The reward event carries no ad info and does not end the activity; only closed or failed
        // does.
        if (this.fullVideoListener != null) {
            try {
                this.fullVideoListener.onFullVideoAdReward();
                Logger.log("notify onFullVideoAdReward ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onFullVideoAdReward: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdReward: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
    }

    @Override
    public void onFullVideoAdShow(LSBAdInfo adInfo) {
        if (this.fullVideoListener != null) {
            try {
                this.fullVideoListener.onFullVideoAdShow(adInfo);
                Logger.log("notify onFullVideoAdShow ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onFullVideoAdShow: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_FULL_VIDEO.get(), "onFullVideoAdShow: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
        // The panel is hidden after forwarding, even when the remote call threw, so the ad is not
        // covered by the loading view.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume of this screen are only reported, under the same type mapping that
        // onDestroy uses.
        if (AdDotManagerRef.reportSandboxAdBoxLoadingUIPaused != null) {
            AdDotManagerRef.reportSandboxAdBoxLoadingUIPaused.call(this, adType == VIDEO_TYPE ? AdConstRef.AD_TYPE_VIDEO.get() : AdConstRef.AD_TYPE_FULL_VIDEO.get(), "AdLoadingActivity::onPause", this.gameId, this.gamePkg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AdDotManagerRef.reportSandboxAdBoxLoadingUIResumed != null) {
            AdDotManagerRef.reportSandboxAdBoxLoadingUIResumed.call(this, adType == VIDEO_TYPE ? AdConstRef.AD_TYPE_VIDEO.get() : AdConstRef.AD_TYPE_FULL_VIDEO.get(), "AdLoadingActivity::onResume", this.gameId, this.gamePkg);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(LSBAdInfo adInfo) {
        // Rewarded-video counterpart of the full-video clicked relay. Its errors are reported with
        // the video ad type.
        if (this.videoListener != null) {
            try {
                this.videoListener.onRewardedVideoAdClicked(adInfo);
                Logger.log("notify onRewardedVideoAdClicked ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onRewardedVideoAdClicked: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdClicked: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed(LSBAdInfo adInfo) {
        // Same order as the full-video close: report first, forward next, then finish whatever the
        // outcome.
        if (this.videoListener != null) {
            try {
                if (AdDotManagerRef.reportSandboxAdBoxCallbackVideoClosed != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackVideoClosed.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdClosed", this.gameId, this.gamePkg);
                }
                this.videoListener.onRewardedVideoAdClosed(adInfo);
                Logger.log("notify onRewardedVideoAdClosed ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onRewardedVideoAdClosed: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdClosed: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
        this.finishAndRemoveTask();
    }

    @Override
    public void onRewardedVideoAdFailed(LSBAdError error) {
        // The rewarded-video failure path that both the timeout and the catch in onCreate use. It
        // ends the task even when videoListener is null.
        if (this.videoListener != null) {
            try {
                if (AdDotManagerRef.reportSandboxAdBoxCallbackVideoFailed != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackVideoFailed.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdFailed", this.gameId, this.gamePkg);
                }
                this.videoListener.onRewardedVideoAdFailed(error);
                Logger.log("notify onRewardedVideoAdFailed ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onRewardedVideoAdFailed: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdFailed: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
        this.finishAndRemoveTask();
    }

    @Override
    public void onRewardedVideoAdLoaded(LSBAdInfo adInfo) {
        // Same reason as the full-video loaded callback: mark the ad as loaded and cancel the
        // timeout before the remote call can delay or fail.
        adLoaded = true;
        handler.removeCallbacks(timeoutRunnable);
        if (this.videoListener != null) {
            try {
                this.videoListener.onRewardedVideoAdLoaded(adInfo);
                Logger.log("notify onRewardedVideoAdLoaded ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onRewardedVideoAdLoaded: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdLoaded: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
    }

    @Override
    public void onRewardedVideoAdReward() {
        // Forwards the reward signal only. Finishing is left to the closed callback.
        if (this.videoListener != null) {
            try {
                this.videoListener.onRewardedVideoAdReward();
                Logger.log("notify onRewardedVideoAdReward ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onRewardedVideoAdReward: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdReward: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
    }

    @Override
    public void onRewardedVideoAdShow(LSBAdInfo adInfo) {
        if (this.videoListener != null) {
            try {
                this.videoListener.onRewardedVideoAdShow(adInfo);
                Logger.log("notify onRewardedVideoAdShow ok");
            } catch (Throwable e) {
                Logger.logFormat("failed to notify onRewardedVideoAdShow: %s", new Object[]{e.getLocalizedMessage()});
                if (AdDotManagerRef.reportSandboxAdBoxCallbackError != null) {
                    AdDotManagerRef.reportSandboxAdBoxCallbackError.call(this, AdConstRef.AD_TYPE_VIDEO.get(), "onRewardedVideoAdShow: " + e.getLocalizedMessage(), this.gameId, this.gamePkg);
                }
            }
        }
        // Hides the loading panel after the rewarded video shows, whatever the forwarding result.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are set again each time the window regains focus, so the system bars
        // are hidden once more after another window has taken focus. Nothing is done on focus
        // loss.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
