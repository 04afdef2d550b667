/*
 * Runs as a single process-wide Binder service. It relays sign-in, payment and role-info requests
 * from sandboxed apps to one registered request handler, and broadcasts the outcomes to registered
 * listeners. Requests in LSB form are converted to Huo types and follow the Huo path. When no
 * handler is bound, or the handler throws RemoteException, a pay or sign-in request is turned into
 * a failure broadcast. Each notifyHuo method broadcasts first to the Huo listeners and then to the
 * matching LSB listeners, so clients of either kind hear about every outcome. The listener lists
 * are RemoteCallbackLists, which drop listeners whose process has died.
 */
package com.pelnefen.sandbox.sdk;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.pelnefen.sandbox.engine.LSBEngine;
import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;
import com.pelnefen.sandbox.sdk.huo.HuoRoleInfo;
import com.pelnefen.sandbox.sdk.huo.HuoUserInfo;
import com.pelnefen.sandbox.sdk.huo.IHuoPayRemoteListener;
import com.pelnefen.sandbox.sdk.huo.IHuoSignInRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.ILSBPayRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.ILSBSignInRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.LSBOrderInfo;
import com.pelnefen.sandbox.sdk.lsb.LSBRoleInfo;
import com.pelnefen.sandbox.sdk.lsb.LSBUserInfo;
import com.pelnefen.sandbox.tools.Logger;

public class SdkApiService extends ILSBSdkApi.Stub {

    private static final String TAG = "lsbsdk";
    private static SdkApiService INSTANCE = new SdkApiService();

    /**
     * Holds whatever was last passed to setSdkRequestHandler, and may be null. Readers copy it
     * into a local first, so one request uses a single handler even if it is replaced during the
     * call.
     */
    private ILSBSdkRequestRemoteHandler sdkRequestHandler;
    private RemoteCallbackList<IHuoSignInRemoteListener> huoSignInListeners;
    private RemoteCallbackList<IHuoPayRemoteListener> huoPayListeners;
    private RemoteCallbackList<ILSBSignInRemoteListener> lsbSignInListeners;
    private RemoteCallbackList<ILSBPayRemoteListener> lsbPayListeners;

    private SdkApiService() {
        huoSignInListeners = new RemoteCallbackList<>();
        huoPayListeners = new RemoteCallbackList<>();
        lsbSignInListeners = new RemoteCallbackList<>();
        lsbPayListeners = new RemoteCallbackList<>();
    }

    public static SdkApiService getInstance() {
        return INSTANCE;
    }

    @Override
    public void addHuoPayListener(IHuoPayRemoteListener huoPayRemoteListener) throws RemoteException {
        try {
            // A failure is only logged, so a bad listener never makes the caller's Binder call
            // fail.
            huoPayListeners.register(huoPayRemoteListener);
        } catch (Throwable e) {
            Logger.log("lsbsdk", "failed to addHuoPayListener: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void addHuoSignInListener(IHuoSignInRemoteListener huoSignInRemoteListener) throws RemoteException {
        try {
            huoSignInListeners.register(huoSignInRemoteListener);
        } catch (Throwable e) {
            Logger.log("lsbsdk", "failed to addHuoSignInListener: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void addLSBPayListener(ILSBPayRemoteListener lsbPayRemoteListener) throws RemoteException {
        try {
            lsbPayListeners.register(lsbPayRemoteListener);
        } catch (Throwable e) {
            Logger.log("lsbsdk", "failed to addLSBPayListener: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void addLSBSignInListener(ILSBSignInRemoteListener lsbSignInRemoteListener) throws RemoteException {
        try {
            lsbSignInListeners.register(lsbSignInRemoteListener);
        } catch (Throwable e) {
            Logger.log("lsbsdk", "failed to addLSBSignInListener: " + e.getLocalizedMessage());
        }
    }

    @Override
    public String getChannelId() throws RemoteException {
        return LSBEngine.getChannelId();
    }

    /**
     * synchronized because broadcasts on one RemoteCallbackList must not overlap. This keeps two
     * pay notifications from both opening huoPayListeners at once.
     */
    @Override
    public synchronized void notifyHuoPayCancelled(String orderId) throws RemoteException {
        // beginBroadcast takes a snapshot of the listeners and returns its size, and it must be
        // paired with finishBroadcast before the list is broadcast again. A RemoteException from
        // one listener is ignored, so the remaining listeners still get the event.
        int cnt = huoPayListeners.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                huoPayListeners.getBroadcastItem(i).onHuoPayCancelled(orderId);
            } catch (RemoteException e) {
            }
        }
        huoPayListeners.finishBroadcast();
        // The LSB side is notified only after the Huo broadcast has finished, so the two lists are
        // never open at the same time from this call.
        this.notifyLSBPayCancelled(orderId);
    }

    @Override
    public synchronized void notifyHuoPayFailed(String orderId, String message) throws RemoteException {
        int cnt = huoPayListeners.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                huoPayListeners.getBroadcastItem(i).onHuoPayFailed(orderId, message);
            } catch (RemoteException e) {
            }
        }
        huoPayListeners.finishBroadcast();
        this.notifyLSBPayFailed(orderId, message);
    }

    @Override
    public synchronized void notifyHuoPaySuccess(String orderId, String extra) throws RemoteException {
        int cnt = huoPayListeners.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                huoPayListeners.getBroadcastItem(i).onHuoPaySuccess(orderId, extra);
            } catch (RemoteException e) {
            }
        }
        huoPayListeners.finishBroadcast();
        this.notifyLSBPaySuccess(orderId, extra);
    }

    @Override
    public void notifyHuoSignInCancelled() throws RemoteException {
        int cnt = huoSignInListeners.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                huoSignInListeners.getBroadcastItem(i).onHuoSignInCancelled();
            } catch (RemoteException e) {
            }
        }
        huoSignInListeners.finishBroadcast();
        this.notifyLSBSignInCancelled();
    }

    @Override
    public void notifyHuoSignInFailed(String message) throws RemoteException {
        int cnt = huoSignInListeners.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                huoSignInListeners.getBroadcastItem(i).onHuoSignInFailed(message);
            } catch (RemoteException e) {
            }
        }
        huoSignInListeners.finishBroadcast();
        this.notifyLSBSignInFailed(message);
    }

    @Override
    public void notifyHuoSignInSuccess(HuoUserInfo userInfo) throws RemoteException {
        int cnt = huoSignInListeners.beginBroadcast();
        for (int i = 0; i < cnt; i++) {
            try {
                huoSignInListeners.getBroadcastItem(i).onHuoSignInSuccess(userInfo);
            } catch (RemoteException e) {
            }
        }
        huoSignInListeners.finishBroadcast();
        // LSB listeners receive the same user, converted into an LSBUserInfo.
        this.notifyLSBSignInSuccess(new LSBUserInfo(userInfo));
    }

    @Override
    public void setHuoRoleInfo(String sandboxAppPkg, HuoRoleInfo info) throws RemoteException {
        // Without a bound handler, role info is dropped without any notice. A RemoteException from
        // the handler is ignored as well.
        ILSBSdkRequestRemoteHandler handler = this.sdkRequestHandler;
        if (handler == null) {
            return;
        }
        try {
            handler.handleSetHuoRoleInfo(sandboxAppPkg, info);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void setLSBRoleInfo(String sandboxAppPkg, LSBRoleInfo info) throws RemoteException {
        // Converts the LSB role into a HuoRoleInfo so both entry points share the handler path.
        this.setHuoRoleInfo(sandboxAppPkg, new HuoRoleInfo(info));
    }

    @Override
    public void setSdkRequestHandler(ILSBSdkRequestRemoteHandler handler) throws RemoteException {
        this.sdkRequestHandler = handler;
    }

    @Override
    public void startHuoPay(String sandboxAppPkg, HuoOrderInfo info) throws RemoteException {
        ILSBSdkRequestRemoteHandler handler = this.sdkRequestHandler;
        if (handler == null) {
            // info must be non-null because its cp order id tags the failure. For example, calling
            // startLSBPay with no handler converts the order, reaches this line, and both the Huo
            // and LSB pay listeners receive a failure for that order id.
            this.notifyHuoPayFailed(info.getCpOrderId(), "LSBSdk request handler not bind, can not do huo pay");
            return;
        }
        try {
            handler.handleHuoPay(sandboxAppPkg, info);
        } catch (RemoteException e) {
            // Only RemoteException is turned into a failure broadcast, using its message. Other
            // exceptions propagate to the caller.
            this.notifyHuoPayFailed(info.getCpOrderId(), e.getLocalizedMessage());
        }
    }

    @Override
    public void startHuoSignIn(String sandboxAppPkg) throws RemoteException {
        ILSBSdkRequestRemoteHandler handler = this.sdkRequestHandler;
        if (handler == null) {
            // With no handler there is nothing to sign in with, so both listener kinds are told
            // that sign-in failed.
            this.notifyHuoSignInFailed("LSBSdk request handler not bind, can not do huo sign in");
            return;
        }
        try {
            handler.handleHuoSignIn(sandboxAppPkg);
        } catch (RemoteException e) {
            this.notifyHuoSignInFailed(e.getLocalizedMessage());
        }
    }

    @Override
    public void startLSBPay(String sandboxAppPkg, LSBOrderInfo info) throws RemoteException {
        // Converting to HuoOrderInfo means LSB and Huo payments share one handler call and the
        // same failure reporting.
        this.startHuoPay(sandboxAppPkg, new HuoOrderInfo(info));
    }

    @Override
    public void startLSBSignIn(String sandboxAppPkg) throws RemoteException {
        // LSB sign-in takes no extra data, so it uses the Huo path unchanged.
        this.startHuoSignIn(sandboxAppPkg);
    }

    /**
     * The LSB broadcasters are private and are reached only at the end of the matching notifyHuo
     * method. Each one logs the client count before and after broadcasting.
     */
    private void notifyLSBSignInSuccess(LSBUserInfo userInfo) throws RemoteException {
        int cnt = lsbSignInListeners.beginBroadcast();
        Log.d(TAG, "start to notify lsb sdk sign in success, client count: " + cnt);
        for (int i = 0; i < cnt; i++) {
            try {
                lsbSignInListeners.getBroadcastItem(i).onLSBSignInSuccess(userInfo);
            } catch (RemoteException e) {
                // A listener that fails is logged by its snapshot index and skipped. The loop goes
                // on to the next listener.
                Log.d(TAG, "notify failed, client " + i + ", error: " + e.getLocalizedMessage());
            }
        }
        lsbSignInListeners.finishBroadcast();
        Log.d(TAG, "end of notify lsb sdk sign in success, client count: " + cnt);
    }

    private void notifyLSBPayFailed(String orderId, String message) throws RemoteException {
        int cnt = lsbPayListeners.beginBroadcast();
        Log.d(TAG, "start to notify lsb sdk payment failed, client count: " + cnt);
        for (int i = 0; i < cnt; i++) {
            try {
                lsbPayListeners.getBroadcastItem(i).onLSBPayFailed(orderId, message);
            } catch (RemoteException e) {
                Log.d(TAG, "notify failed, client " + i + ", error: " + e.getLocalizedMessage());
            }
        }
        lsbPayListeners.finishBroadcast();
        Log.d(TAG, "end of notify lsb sdk payment failed, client count: " + cnt);
    }

    private void notifyLSBPaySuccess(String orderId, String extra) throws RemoteException {
        int cnt = lsbPayListeners.beginBroadcast();
        Log.d(TAG, "start to notify lsb sdk payment success, client count: " + cnt);
        for (int i = 0; i < cnt; i++) {
            try {
                lsbPayListeners.getBroadcastItem(i).onLSBPaySuccess(orderId, extra);
            } catch (RemoteException e) {
                Log.d(TAG, "notify failed, client " + i + ", error: " + e.getLocalizedMessage());
            }
        }
        lsbPayListeners.finishBroadcast();
        Log.d(TAG, "end of notify lsb sdk payment success, client count: " + cnt);
    }

    private void notifyLSBPayCancelled(String orderId) throws RemoteException {
        int cnt = lsbPayListeners.beginBroadcast();
        Log.d(TAG, "start to notify lsb sdk payment cancelled, client count: " + cnt);
        for (int i = 0; i < cnt; i++) {
            try {
                lsbPayListeners.getBroadcastItem(i).onLSBPayCancelled(orderId);
            } catch (RemoteException e) {
                Log.d(TAG, "notify failed, client " + i + ", error: " + e.getLocalizedMessage());
            }
        }
        lsbPayListeners.finishBroadcast();
        Log.d(TAG, "end of notify lsb sdk payment cancelled, client count: " + cnt);
    }

    private void notifyLSBSignInFailed(String message) throws RemoteException {
        int cnt = lsbSignInListeners.beginBroadcast();
        Log.d(TAG, "start to notify lsb sdk sign in failed, client count: " + cnt);
        for (int i = 0; i < cnt; i++) {
            try {
                lsbSignInListeners.getBroadcastItem(i).onLSBSignInFailed(message);
            } catch (RemoteException e) {
                Log.d(TAG, "notify failed, client " + i + ", error: " + e.getLocalizedMessage());
            }
        }
        lsbSignInListeners.finishBroadcast();
        Log.d(TAG, "end of notify lsb sdk sign in failed, client count: " + cnt);
    }

    private void notifyLSBSignInCancelled() throws RemoteException {
        int cnt = lsbSignInListeners.beginBroadcast();
        Log.d(TAG, "start to notify lsb sdk sign in cancelled, client count: " + cnt);
        for (int i = 0; i < cnt; i++) {
            try {
                lsbSignInListeners.getBroadcastItem(i).onLSBSignInCancelled();
            } catch (RemoteException e) {
                Log.d(TAG, "notify failed, client " + i + ", error: " + e.getLocalizedMessage());
            }
        }
        lsbSignInListeners.finishBroadcast();
        Log.d(TAG, "end of notify lsb sdk sign in cancelled, client count: " + cnt);
    }
}
