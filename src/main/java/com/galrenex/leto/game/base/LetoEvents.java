package com.galrenex.leto.game.base;

import android.content.Context;

import com.galrenex.leto.game.base.listener.IJumpListener;
import com.galrenex.leto.game.base.listener.ILetoAdFreeCallBack;
import com.galrenex.leto.game.base.listener.ILetoAdFreeCountDownListener;
import com.galrenex.leto.game.base.listener.ILetoAdFreeListener;
import com.galrenex.leto.game.base.listener.ILetoApkDownloadCallback;
import com.galrenex.leto.game.base.listener.ILetoApkLifecycleListener;
import com.galrenex.leto.game.base.listener.ILetoCplWithdrawListener;
import com.galrenex.leto.game.base.listener.ILetoDownloadLaunchedListener;
import com.galrenex.leto.game.base.listener.ILetoLifecycleListener;
import com.galrenex.leto.game.base.listener.ILetoLoginCallBack;
import com.galrenex.leto.game.base.listener.ILoginListener;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's hooks into the platform: listeners and callbacks the host (or the platform's entry) registers and the
 * platform's download, sandbox, reward and mini-game code call.
 */
public class LetoEvents {
    private static final List<ILetoLifecycleListener> sLifecycleListeners = new CopyOnWriteArrayList<>();
    private static final List<ILetoApkLifecycleListener> sApkLifecycleListeners = new CopyOnWriteArrayList<>();
    private static final Map<String, IJumpListener> sJumpListeners = new ConcurrentHashMap<>();
    private static final Map<String, ILetoAdFreeCountDownListener> sAdFreeCountDownListeners = new ConcurrentHashMap<>();
    private static IMintage sThirdpartyMintage;
    private static ILetoApkDownloadCallback sApkDownloadCallback;
    private static ILetoAdFreeListener sAdFreeListener;
    private static ILetoAdFreeCallBack sAdFreeCallBack;
    private static ILetoDownloadLaunchedListener sDownloadLaunchedListener;
    private static ILetoLoginCallBack sLoginCallBack;
    private static ILetoCplWithdrawListener sCplWithdrawListener;

    // ---- mini-game lifecycle ----

    public static void addLetoLifecycleListener(ILetoLifecycleListener l) {
        if (l != null && !sLifecycleListeners.contains(l)) sLifecycleListeners.add(l);
    }

    public static void removeLetoLifecycleListener(ILetoLifecycleListener l) {
        sLifecycleListeners.remove(l);
    }

    /** The listeners the mini-game container tells of launch, load, show, pause, resume and exit. */
    public static List<ILetoLifecycleListener> getLetoLifecycleListeners() {
        return sLifecycleListeners;
    }

    // ---- APK (sandbox) game lifecycle ----

    public static void addLetoApkLifecycleListener(ILetoApkLifecycleListener l) {
        if (l != null && !sApkLifecycleListeners.contains(l)) sApkLifecycleListeners.add(l);
    }

    public static void removeLetoApkLifecycleListener(ILetoApkLifecycleListener l) {
        sApkLifecycleListeners.remove(l);
    }

    public static List<ILetoApkLifecycleListener> getLetoApkLifecycleListener() {
        return sApkLifecycleListeners;
    }

    // ---- jumps into games ----

    /** The listener told how the jump into that game went; cleared with null. */
    public static void setJumpListener(String appId, IJumpListener l) {
        if (appId == null) return;
        if (l == null) sJumpListeners.remove(appId);
        else sJumpListeners.put(appId, l);
    }

    public static IJumpListener getJumpListener(String appId) {
        return appId == null ? null : sJumpListeners.get(appId);
    }

    // ---- coins ----

    /** The host's own coin issuing; with it set, earned coins are paid out by the host. */
    public static void setThirdpartyMintage(IMintage mintage) {
        sThirdpartyMintage = mintage;
        MGCSharedModel.thirdpartyCoin = mintage != null;
    }

    public static IMintage getThirdpartyMintage() {
        return sThirdpartyMintage;
    }

    // ---- APK download ----

    /** A downloader of the host's own, used instead of the platform's for APK games. */
    public static void setApkDownloadCallback(ILetoApkDownloadCallback callback) {
        sApkDownloadCallback = callback;
    }

    public static ILetoApkDownloadCallback getApkDownloadCallback() {
        return sApkDownloadCallback;
    }

    public static void setLetoDownloadLaunchedListener(ILetoDownloadLaunchedListener l) {
        sDownloadLaunchedListener = l;
    }

    public static ILetoDownloadLaunchedListener getLetoDownloadLaunchedListener() {
        return sDownloadLaunchedListener;
    }

    // ---- ad-free ----

    public static void setLetoAdFreeListener(ILetoAdFreeListener l) {
        sAdFreeListener = l;
    }

    public static ILetoAdFreeListener getLetoAdFreeListener() {
        return sAdFreeListener;
    }

    public static void setLetoAdFreeCallBack(ILetoAdFreeCallBack callBack) {
        sAdFreeCallBack = callBack;
    }

    public static ILetoAdFreeCallBack getLetoAdFreeCallBack() {
        return sAdFreeCallBack;
    }

    /** The listener of a game's ad-free count-down; cleared with null. */
    public static void setLetoAdFreeCountDownCallBack(String appId, ILetoAdFreeCountDownListener l) {
        if (appId == null) return;
        if (l == null) sAdFreeCountDownListeners.remove(appId);
        else sAdFreeCountDownListeners.put(appId, l);
    }

    public static ILetoAdFreeCountDownListener getLetoAdFreeCountDownCallBack(String appId) {
        return appId == null ? null : sAdFreeCountDownListeners.get(appId);
    }

    // ---- login ----

    /** The host's own login, shown instead of the platform's when third-party login is on. */
    public static void setLoginCallBack(ILetoLoginCallBack callBack) {
        sLoginCallBack = callBack;
    }

    public static ILetoLoginCallBack getLoginCallBack() {
        return sLoginCallBack;
    }

    /** Shows the host's login; without one the listener hears a cancel. */
    public static void showCustomLogin(Context context, ILoginListener listener) {
        ILetoLoginCallBack callBack = sLoginCallBack;
        if (callBack != null) {
            callBack.showLogin(context, listener);
        } else if (listener != null) {
            listener.onCancel();
        }
    }

    // ---- CPL ----

    public static void setLetoCplWithdrawListener(ILetoCplWithdrawListener l) {
        sCplWithdrawListener = l;
    }

    public static ILetoCplWithdrawListener getLetoCplWithdrawListener() {
        return sCplWithdrawListener;
    }
}
