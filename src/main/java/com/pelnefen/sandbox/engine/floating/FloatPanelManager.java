/*
 * Attaches one floating overlay panel per sandboxed app package to the decor view of that app's
 * activities, and reports app-level background, foreground and termination events to a remote
 * listener. The overridden lifecycle callbacks drive everything. beforeActivityCreate copies
 * stored binders and host settings into non-launcher intents, create and resume attach the panel,
 * pause and resume track per-activity pause state through the mini view, and destroy detaches the
 * panel and either reports termination or reattaches it. resolveTarget is the shared entry point:
 * it derives the package, rejects ad SDK activities, and on ACTION_MAIN intents captures the
 * binders and host settings that later launches reuse. State lives in maps keyed by package name
 * and in static fields.
 */
package com.pelnefen.sandbox.engine.floating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.pelnefen.sandbox.bean.AppFloatStyle;
import com.pelnefen.sandbox.bean.LSBUserHandle;
import com.pelnefen.sandbox.container.interfaces.IAppLifecycleRemoteListener;
import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.engine.listener.BaseLifecycleListener;
import com.pelnefen.sandbox.tools.DensityUtils;
import com.pelnefen.sandbox.tools.Logger;
import com.pelnefen.sandbox.tools.ResUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives activity lifecycle callbacks and keeps all per-package panel, listener and background
 * state in the maps below.
 */
public class FloatPanelManager extends BaseLifecycleListener {

    /**
     * Set to true only after onAppTerminated has been delivered without a RemoteException; nothing
     * in this class clears it.
     */
    private static boolean terminated;

    /**
     * Holds one panel per package, built lazily in attachPanel and moved between that package's
     * activities. beforeActivityDestroy only detaches a panel and never removes its entry here.
     */
    private Map<String, AppFloatPanel> panels = new HashMap<>();

    /**
     * Filled from the launcher intent in resolveTarget. Used both to deliver background,
     * foreground and termination events and to re-inject the binder into later activity intents.
     */
    private Map<String, IBinder> lifecycleListeners = new HashMap<>();

    /**
     * A package is true once all its tracked activities are paused and the background event has
     * fired, and false after it resumes. The entry is removed when its last activity is destroyed;
     * a missing key reads as foreground.
     */
    private Map<String, Boolean> backgroundStates = new HashMap<>();

    /**
     * Both maps are captured from the launcher intent in resolveTarget and copied into the extras
     * of later non-launcher intents by beforeActivityCreate.
     */
    private Map<String, IBinder> sdkApis = new HashMap<>();
    private Map<String, IBinder> sdkAdApis = new HashMap<>();

    // Activities of these ad SDKs get no float panel
    private static List<String> AD_PACKAGE_PREFIXES = Arrays.asList("com.bytedance.sdk.openadsdk.", "com.ss.android.downloadlib.", "com.qq.e.ads.", "com.pelridex.sdk.ad.", "com.sigmob.sdk.base.common.", "com.joomob.sdk.common.ads.", "com.kwad.sdk.api.proxy.app.");

    /**
     * Loaded through the activity's class loader in resolveTarget so its static isAdFreeVersion
     * method can be invoked reflectively.
     */
    private static final String LETO_CORE_CLASS_NAME = "com.galrenex.leto.game.base.LetoCore";

    /**
     * Overwritten on every ACTION_MAIN resolve, so a launcher intent without the extras resets
     * these to null and false.
     */
    private static String hostPackageName;
    private static boolean preferSandboxAd;

    public static boolean isTerminated() {
        return terminated;
    }

    /**
     * Returns null when the activity cannot be resolved (no intent, no package, ad class or no
     * window), when its package has no panel yet, or when the panel lacks the mini child.
     */
    private Pair<String, AppFloatViewMini> findMiniView(Activity activity) {
        Pair<String, ViewGroup> pair = resolveTarget(activity);
        if (pair == null) {
            return null;
        }

        AppFloatPanel floatPanel = panels.get(pair.first);
        if (floatPanel == null) {
            return null;
        }

        AppFloatViewMini miniView = floatPanel.findViewById(AppFloatPanel.VIEW_ID_MINI);
        if (miniView == null) {
            return null;
        }
        return new Pair<>(pair.first, miniView);
    }

    /**
     * On the first call for a package, builds the panel and its children. Later calls reuse that
     * panel and only move it to this activity's decor view when it is parented elsewhere.
     */
    private void attachPanel(Activity activity) {
        Pair<String, ViewGroup> pair = resolveTarget(activity);
        if (pair == null) {
            return;
        }

        AppFloatPanel floatPanel = panels.get(pair.first);
        AppFloatViewMini miniView;
        AppFloatViewTraditional traditionalView;

        if (floatPanel == null) {
            Context context = LSBEngine.get().getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflated with a null root, so each child's size and position come from the explicit
            // LayoutParams passed to addView below.
            floatPanel = (AppFloatPanel) inflater.inflate(ResUtils.resolveId("R.layout.lsb_app_float_panel"), null);
            floatPanel.setAppPkg(pair.first);

            // FrameLayout draws later children on top, so this add order sets the stacking: touch
            // cover at the bottom, then hint layer, mini view, traditional view, mode switch, exit
            // dialog, and the coupon view on top.
            final FrameLayout touchCover = new AppFloatTouchCover(context);
            touchCover.setId(AppFloatPanel.VIEW_ID_TOUCH_COVER);
            floatPanel.addView(touchCover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            touchCover.setVisibility(View.GONE);

            // Only checked when a panel is created, so a panel built while hints are off never
            // gets a hint layer.
            if (AppFloatPanel.isShowFloatHint()) {
                FrameLayout hintLayer = (AppFloatHintLayer) inflater.inflate(ResUtils.resolveId("R.layout.lsb_app_float_hint_layer"), null);
                hintLayer.setId(AppFloatPanel.VIEW_ID_HINT_LAYER);
                hintLayer.setVisibility(View.INVISIBLE);
                floatPanel.addView(hintLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            miniView = (AppFloatViewMini) inflater.inflate(ResUtils.resolveId("R.layout.lsb_app_float_view_mini"), null);
            miniView.setDraggable(true);
            miniView.setId(AppFloatPanel.VIEW_ID_MINI);
            FrameLayout.LayoutParams miniLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            miniLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            // The margin is computed with the creating activity's display density, e.g. 100dp is
            // 300px at density 3.0. The traditional view uses the same starting spot.
            miniLayoutParams.topMargin = DensityUtils.dpToPx(activity, 100.0F);
            floatPanel.addView(miniView, miniLayoutParams);

            traditionalView = (AppFloatViewTraditional) inflater.inflate(ResUtils.resolveId("R.layout.lsb_app_float_view_traditional"), null);
            traditionalView.setDraggable(true);
            traditionalView.setId(AppFloatPanel.VIEW_ID_TRADITIONAL);
            FrameLayout.LayoutParams tradLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tradLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            tradLayoutParams.topMargin = DensityUtils.dpToPx(activity, 100.0F);
            floatPanel.addView(traditionalView, tradLayoutParams);

            AppFloatModeSwitchView modeSwitchView = (AppFloatModeSwitchView) inflater.inflate(ResUtils.resolveId("R.layout.lsb_app_float_mode_switch_view"), null);
            modeSwitchView.setId(AppFloatPanel.VIEW_ID_MODE_SWITCH);
            floatPanel.addView(modeSwitchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            modeSwitchView.setVisibility(View.INVISIBLE);

            FrameLayout exitDialog = (AppFloatExitDialog) inflater.inflate(ResUtils.resolveId("R.layout.lsb_app_float_exit_dialog"), null);
            exitDialog.setId(AppFloatPanel.VIEW_ID_EXIT_DIALOG);
            floatPanel.addView(exitDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            exitDialog.setVisibility(View.INVISIBLE);

            AppFloatAdFreeCouponView adFreeCouponView = (AppFloatAdFreeCouponView) inflater.inflate(ResUtils.resolveId("R.layout.lsb_app_float_ad_free_coupon_view"), null);
            adFreeCouponView.setId(AppFloatPanel.VIEW_ID_AD_FREE_COUPON);
            floatPanel.addView(adFreeCouponView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            adFreeCouponView.setVisibility(View.INVISIBLE);

            panels.put(pair.first, floatPanel);

            // FloatIconConfig fields are static and shared by all panels. Each drawable is loaded
            // only when its resource id is positive and its slot is still null, so the first style
            // wins. The colors and the arrow flag are overwritten on every panel creation.
            AppFloatStyle appFloatStyle = LSBEngine.getAppFloatStyle();
            if (appFloatStyle != null) {
                if (appFloatStyle.getFloatIconResId() > 0 && FloatIconConfig.floatIcon == null) {
                    FloatIconConfig.floatIcon = context.getDrawable(appFloatStyle.getFloatIconResId());
                }

                FloatIconConfig.playButtonBgColor = appFloatStyle.getPlayButtonBgColor();
                FloatIconConfig.playButtonTextColor = appFloatStyle.getPlayButtonTextColor();
                FloatIconConfig.hideFloatArrowIcon = appFloatStyle.isHideFloatArrowIcon();

                if (appFloatStyle.getFloatLeftArrowResId() > 0 && FloatIconConfig.floatLeftArrow == null) {
                    FloatIconConfig.floatLeftArrow = context.getDrawable(appFloatStyle.getFloatLeftArrowResId());
                }
                if (appFloatStyle.getFloatRightArrowResId() > 0 && FloatIconConfig.floatRightArrow == null) {
                    FloatIconConfig.floatRightArrow = context.getDrawable(appFloatStyle.getFloatRightArrowResId());
                }
                if (appFloatStyle.getMuteOnResId() > 0 && FloatIconConfig.muteOnIcon == null) {
                    FloatIconConfig.muteOnIcon = context.getDrawable(appFloatStyle.getMuteOnResId());
                }
                if (appFloatStyle.getMuteOffResId() > 0 && FloatIconConfig.muteOffIcon == null) {
                    FloatIconConfig.muteOffIcon = context.getDrawable(appFloatStyle.getMuteOffResId());
                }
                if (appFloatStyle.getAdFreeOnResId() > 0 && FloatIconConfig.adFreeOnIcon == null) {
                    FloatIconConfig.adFreeOnIcon = context.getDrawable(appFloatStyle.getAdFreeOnResId());
                }
                if (appFloatStyle.getAdFreeOffResId() > 0 && FloatIconConfig.adFreeOffIcon == null) {
                    FloatIconConfig.adFreeOffIcon = context.getDrawable(appFloatStyle.getAdFreeOffResId());
                }
            }

            Logger.info("floatPanel first created for activity %s", activity.getClass().getName());
        } else {
            // Assumes both children exist because they were added when this panel was built above.
            miniView = floatPanel.findViewById(AppFloatPanel.VIEW_ID_MINI);
            traditionalView = floatPanel.findViewById(AppFloatPanel.VIEW_ID_TRADITIONAL);

        }
        ViewGroup decorView = pair.second;

        // Runs before the same-parent early return, so the activity is registered with both views
        // even when the panel is already attached to this decor view.
        miniView.addActivity(activity);
        traditionalView.addActivity(activity);



        if (floatPanel.getParent() == decorView) {
            return;
        }

        // A view can have only one parent. addView on a view that still has a parent throws
        // IllegalStateException, so the panel is first removed from the previous activity's decor
        // view.
        if (floatPanel.getParent() != null) {
            ((ViewGroup) floatPanel.getParent()).removeView(floatPanel);
        }

        decorView.addView(floatPanel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // bringToFront moves the panel to the end of the decor view's child list so it draws above
        // the activity's content.
        floatPanel.bringToFront();
        // Called only on an actual reparent; beforeActivityDestroy later asks the mini view for
        // its top good activity when choosing where to reattach.
        miniView.setActivityGood(activity, true);
        traditionalView.setActivityGood(activity, true);
        Logger.info("floatPanel changed parent to %s", activity.getClass().getName());
    }

    /**
     * Repeats the first checks of resolveTarget without its side effects. An intent with no
     * package falls back to its component's package, e.g. a component in com.x yields "com.x".
     * getComponent() is dereferenced without a null check.
     */
    private boolean shouldSkipActivity(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return true;
        }

        String pkg = intent.getPackage();
        if (TextUtils.isEmpty(pkg)) {
            pkg = intent.getComponent().getPackageName();
        }
        if (TextUtils.isEmpty(pkg)) {
            return true;
        }

        String className = intent.getComponent().getClassName();
        for (String prefix : AD_PACKAGE_PREFIXES) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Attaching here lets findMiniView succeed on the first pause, even before any resume.
     */
    @Override
    public void afterActivityCreate(Activity activity) {
        Logger.info("afterActivityCreate: %s", activity.getClass().getName());
        attachPanel(activity);
    }

    /**
     * Marks this activity paused. Only when every tracked activity of the package is paused does
     * the package move to background.
     */
    @Override
    public void afterActivityPause(Activity activity) {
        Logger.info("afterActivityPause: %s", activity.getClass().getName());
        Pair<String, AppFloatViewMini> pair = findMiniView(activity);
        if (pair == null) {
            return;
        }
        AppFloatViewMini miniView = pair.second;
        miniView.setActivityPaused(activity, true);

        // The isBackgrounded guard makes the event fire once per transition. With activities A and
        // B, pausing B after A is already paused fires it, and a later duplicate pause is skipped.
        if (miniView.areAllActivitiesPaused() && !isBackgrounded(pair.first)) {
            backgroundStates.put(pair.first, true);

            LSBEngine.get().isAllAppMuted();
            // Mute is switched off while the app is in the background. On resume it is switched
            // back on only if isAllAppMutedLocal reports it.
            LSBEngine.get().setAllAppMute(false, false);

            IBinder binder = lifecycleListeners.get(pair.first);
            if (binder != null) {
                IAppLifecycleRemoteListener listener = IAppLifecycleRemoteListener.Stub.asInterface(binder);
                if (listener != null) {
                    // The background state is already recorded before delivery, so a failed call
                    // is not retried on the next pause.
                    try {
                        Logger.info("before deliver onAppEnterBackground: %s", activity.getClass().getName());
                        listener.onAppEnterBackground(pair.first, LSBUserHandle.myUserId());
                    } catch (RemoteException ignored) {

                    }
                }
            }
        }
    }

    /**
     * The attach comes first so the panel is parented under the resuming activity and findMiniView
     * can find it.
     */
    @Override
    public void afterActivityResume(Activity activity) {
        Logger.info("afterActivityResume: %s", activity.getClass().getName());
        attachPanel(activity);

        Pair<String, AppFloatViewMini> pair = findMiniView(activity);
        if (pair == null) {
            return;
        }
        AppFloatViewMini miniView = pair.second;
        miniView.setActivityPaused(activity, false);

        // A first resume with no prior background entry reads as foreground, so no foreground
        // event is sent for a fresh launch.
        if (!miniView.areAllActivitiesPaused() && isBackgrounded(pair.first)) {
            backgroundStates.put(pair.first, false);

            if (LSBEngine.get().isAllAppMutedLocal()) {
                LSBEngine.get().setAllAppMute(true, false);
            }

            IBinder binder = lifecycleListeners.get(pair.first);
            if (binder != null) {
                IAppLifecycleRemoteListener listener = IAppLifecycleRemoteListener.Stub.asInterface(binder);
                if (listener != null) {
                    try {
                        Logger.info("before deliver onAppEnterForeground: %s", activity.getClass().getName());
                        listener.onAppEnterForeground(pair.first, LSBUserHandle.myUserId());
                    } catch (RemoteException ignored) {

                    }
                }
            }
        }
    }

    /**
     * Skips the same intents resolveTarget ignores. It also skips ACTION_MAIN launches, because
     * those are the intents from which resolveTarget captures the binders.
     */
    @Override
    public void beforeActivityCreate(Activity activity) {
        Logger.info("beforeActivityCreate: %s", activity.getClass().getName());
        if (shouldSkipActivity(activity)) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_MAIN.equals(action)) { // 通过 launcher 启动时不进行注入
            return;
        }

        // Mutates the activity's own intent, so later reads of getIntent() by the app see these
        // extras.
        try {
            String pkg = activity.getPackageName();

            IBinder lifecycleListener = lifecycleListeners.get(pkg);
            IBinder sdkApi = sdkApis.get(pkg);
            IBinder sdkAdApi = sdkAdApis.get(pkg);

            // The bundle is attached even when empty, and only binders already captured for this
            // package are put in it.
            Bundle bundle = new Bundle();
            if (lifecycleListener != null) {
                bundle.putBinder("__LSB_lifecycle_listener", lifecycleListener);
            }
            if (sdkApi != null) {
                bundle.putBinder("__LSB_sdk_api", sdkApi);
            }
            if (sdkAdApi != null) {
                bundle.putBinder("__LSB_sdk_ad_api", sdkAdApi);
            }
            intent.putExtra("__LSB_sender", bundle);

            // The host package is added only when known. preferSandboxAd is always written, and
            // defaults to false if no launcher intent was resolved.
            if (!TextUtils.isEmpty(hostPackageName)) {
                intent.putExtra("__LSB_host_pkg_name", hostPackageName);
            }
            intent.putExtra("__LSB_prefer_sandbox_ad", preferSandboxAd);
        } catch (Throwable ignored) {
            Logger.error("failed to inject lsb binders: %s", ignored.getLocalizedMessage());
        }
    }

    /**
     * Unregisters the activity from both views and detaches the panel only if it currently sits on
     * this activity's decor view.
     */
    @Override
    public void beforeActivityDestroy(Activity activity) {
        Logger.info("beforeActivityDestroy: %s", activity.getClass().getName());
        Pair<String, ViewGroup> pair = resolveTarget(activity);
        if (pair == null) {
            return;
        }

        AppFloatPanel floatPanel = panels.get(pair.first);
        if (floatPanel == null) {
            return;
        }

        AppFloatViewMini miniView = floatPanel.findViewById(AppFloatPanel.VIEW_ID_MINI);
        AppFloatViewTraditional traditionalView = floatPanel.findViewById(AppFloatPanel.VIEW_ID_TRADITIONAL);

        miniView.removeActivity(activity);
        traditionalView.removeActivity(activity);

        if (floatPanel.getParent() == pair.second) {
            pair.second.removeView(floatPanel);
        }

        // With no activities left, background state is cleared and termination is reported. The
        // panel stays in the map for a later relaunch.
        if (!miniView.hasActivities()) {
            backgroundStates.remove(pair.first);

            IBinder binder = lifecycleListeners.get(pair.first);
            if (binder != null) {
                IAppLifecycleRemoteListener listener = IAppLifecycleRemoteListener.Stub.asInterface(binder);
                if (listener != null) {
                    try {
                        Logger.info("before deliver onAppTerminated: %s", activity.getClass().getName());
                        listener.onAppTerminated(pair.first, LSBUserHandle.myUserId());
                        terminated = true;
                    } catch (RemoteException ignored) {

                    }
                }
            }
        } else if (floatPanel.getParent() == null) {
            Activity topGoodActivity = miniView.getTopGoodActivity();
            if (topGoodActivity != null) {
                attachPanel(topGoodActivity);
            }
        }
    }

    /**
     * Returns the package and decor view to attach to, or null for no intent, no package, an ad
     * SDK class or no window. On ACTION_MAIN intents it also captures the binders and host
     * settings as side effects.
     */
    private Pair<String, ViewGroup> resolveTarget(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }

        String pkg = intent.getPackage();
        if (TextUtils.isEmpty(pkg)) {
            pkg = intent.getComponent().getPackageName();
        }
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }

        String className = intent.getComponent().getClassName();
        boolean isAd = false;
        for (String prefix : AD_PACKAGE_PREFIXES) {
            if (className.startsWith(prefix)) {
                isAd = true;
                break;
            }
        }
        if (isAd) {
            return null;
        }

        String action = intent.getAction();
        // Each binder is read in its own try block, so a failure on one key still lets the others
        // be stored.
        if (Intent.ACTION_MAIN.equals(action)) { // 通过 launcher 启动时，获取 binder 代理存储下来
            Bundle bundle = intent.getBundleExtra("__LSB_sender");
            if (bundle != null) {
                try {
                    IBinder binder = bundle.getBinder("__LSB_lifecycle_listener");
                    if (binder != null) {
                        lifecycleListeners.put(pkg, binder);
                    }
                } catch (Throwable ignored) {

                }

                try {
                    IBinder binder = bundle.getBinder("__LSB_sdk_api");
                    if (binder != null) {
                        sdkApis.put(pkg, binder);
                    }
                } catch (Throwable ignored) {

                }

                try {
                    IBinder binder = bundle.getBinder("__LSB_sdk_ad_api");
                    if (binder != null) {
                        sdkAdApis.put(pkg, binder);
                    }
                } catch (Throwable ignored) {

                }
            }

            hostPackageName = intent.getStringExtra("__LSB_host_pkg_name");
            preferSandboxAd = intent.getBooleanExtra("__LSB_prefer_sandbox_ad", false);

            // The ad-free probe runs only when a host package was passed. Any failure, such as the
            // class being absent from the app's class loader, counts as not ad-free.
            if (!TextUtils.isEmpty(hostPackageName)) {
                boolean adFree;
                try {
                    ClassLoader classLoader = activity.getClassLoader();
                    Class<?> clazz = classLoader.loadClass(LETO_CORE_CLASS_NAME);
                    if (clazz != null) {
                        Method method = clazz.getDeclaredMethod("isAdFreeVersion");
                        if (method != null) {
                            adFree = (Boolean) method.invoke(null);
                        } else {
                            adFree = false;
                        }
                    } else {
                        adFree = false;
                    }
                } catch (Throwable throwable) {
                    Logger.info("LSBEngine detected app integrated ad free sdk error: %s", throwable.getLocalizedMessage());
                    adFree = false;
                }

                Logger.info("LSBEngine detected app integrated ad free sdk: %s", adFree ? "true" : "false");

                if (adFree) {
                    // The helper is set only when the probe returns true; a false result leaves
                    // any earlier helper in place.
                    AppFloatPanel.setAdFreeHelper(new AdFreeStat(hostPackageName));
                }
            }
        }

        // A missing window returns null even after the binders and host settings above have been
        // captured.
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }

        return new Pair<>(pkg, (ViewGroup) window.getDecorView());
    }

    /**
     * The containsKey check avoids unboxing null for packages that have never been backgrounded;
     * such packages read as foreground.
     */
    private boolean isBackgrounded(String pkg) {
        if (backgroundStates.containsKey(pkg)) {
            return backgroundStates.get(pkg);
        }
        return false;
    }
}
