package com.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.game.sdk.domain.Notice;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.listener.OnExitListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.listener.OnPaymentListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pay/login SDK's hub: the game's login and exit listeners, the listeners of the running payment, and the game's
 * activity on top (for dialogs that outlive the SDK's own pages).
 */
public class HuosdkManager {
    /** The notice of the last login. */
    public static Notice notice;
    /** Whether the login page shows the game's logo (ResUtil.logoRes). */
    public static boolean showLogo;

    private static HuosdkManager instance;

    private final List<OnPaymentListener> paymentListeners = new CopyOnWriteArrayList<>();
    private OnLoginListener loginListener;
    private OnExitListener exitListener;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private boolean watching;

    public static synchronized HuosdkManager getInstance() {
        if (instance == null) {
            instance = new HuosdkManager();
        }
        return instance;
    }

    public void addPaymentListener(OnPaymentListener listener) {
        paymentListeners.add(listener);
    }

    public void removePaymentListener(OnPaymentListener listener) {
        paymentListeners.remove(listener);
    }

    public void dispatchPaymentError(PaymentErrorMsg msg) {
        for (OnPaymentListener l : paymentListeners) {
            l.paymentError(msg);
        }
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public OnLoginListener getLoginListener() {
        return loginListener;
    }

    public void setExitListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public OnExitListener getExitListener() {
        return exitListener;
    }

    /** The game's activity last resumed (the SDK's own pages are skipped). */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** Starts following which of the game's activities is on top; the SDK's pages call it when they open. */
    public void watchActivities(Application app) {
        if (watching) {
            return;
        }
        watching = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                if (!activity.getClass().getName().startsWith("com.game.sdk.")) {
                    currentActivity = new WeakReference<>(activity);
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
