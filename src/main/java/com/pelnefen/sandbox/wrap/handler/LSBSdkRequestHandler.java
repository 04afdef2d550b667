package com.pelnefen.sandbox.wrap.handler;

import android.app.Activity;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.listener.OnPaymentListener;
import com.game.sdk.ui.HuoPayActivity;
import com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler;
import com.pelnefen.sandbox.sdk.SdkApiService;
import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;
import com.pelnefen.sandbox.sdk.huo.HuoRoleInfo;
import com.pelnefen.sandbox.sdk.huo.HuoUserInfo;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.GameUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the sign-in, pay and role requests of the apps in the sandbox with the host's account and the pay SDK's
 * screens, in the host's activity. Requests that come while no activity is bound wait in a cache until replenCache() after init.
 */
public class LSBSdkRequestHandler extends ILSBSdkRequestRemoteHandler.Stub {
	private static final String TAG = "LSBSdkRequestHandler";
	private static LSBSdkRequestHandler instance;

	private WeakReference<Activity> activityRef = new WeakReference<>(null);
	private final List<Runnable> pending = new ArrayList<>();
	private final Map<String, HuoRoleInfo> roles = new HashMap<>();
	private OnPaymentListener payListener;

	public static void init(Activity activity) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}
		if (instance == null) {
			instance = new LSBSdkRequestHandler();
		}
		instance.activityRef = new WeakReference<>(activity);
	}

	public static LSBSdkRequestHandler getInstance() {
		return instance;
	}

	/** Serves the requests that waited for an activity. */
	public void replenCache() {
		List<Runnable> tasks;
		synchronized (pending) {
			tasks = new ArrayList<>(pending);
			pending.clear();
		}
		for (Runnable task : tasks) {
			runInActivity(task);
		}
	}

	private void runInActivity(Runnable task) {
		Activity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			synchronized (pending) {
				pending.add(task);
			}
			return;
		}
		activity.runOnUiThread(task);
	}

	public HuoRoleInfo getRoleInfo(String sandboxAppPkg) {
		return roles.get(sandboxAppPkg);
	}

	@Override
	public void handleHuoSignIn(String sandboxAppPkg) throws RemoteException {
		runInActivity(() -> {
			Activity activity = activityRef.get();
			try {
				String memId = LoginManager.getMemId(activity);
				String token = LoginManager.getUserToken(activity);
				if (LoginManager.isSignedIn(activity) && !TextUtils.isEmpty(memId)) {
					SdkApiService.getInstance().notifyHuoSignInSuccess(new HuoUserInfo(memId, token));
				} else {
					SdkApiService.getInstance().notifyHuoSignInFailed("host user not signed in");
				}
			} catch (RemoteException e) {
				LetoTrace.e(TAG, "sign in for " + sandboxAppPkg + " failed: " + e.getMessage());
			}
		});
	}

	/** Hands the app's order to the pay SDK's screen and its outcome back to the app. */
	@Override
	public void handleHuoPay(String sandboxAppPkg, HuoOrderInfo huoOrderInfo) throws RemoteException {
		runInActivity(() -> {
			Activity activity = activityRef.get();
			CustomPayParam param = new CustomPayParam();
			param.setProduct_name(huoOrderInfo.getProductName());
			param.setProduct_price(huoOrderInfo.getProductPrice());
			param.setProduct_count(huoOrderInfo.getProductCount());
			reportPayment(huoOrderInfo);
			GameModel game = GameUtil.getApkGameModel(activity, sandboxAppPkg);
			HuoPayActivity.startPayActivity(activity, game == null ? "" : String.valueOf(game.getId()), param);
		});
	}

	/** The pay screen's outcome of the order goes to the app: paid, cancelled (the user closed it) or failed. */
	private void reportPayment(HuoOrderInfo order) {
		HuosdkManager.getInstance().removePaymentListener(payListener);
		payListener = new OnPaymentListener() {
			@Override
			public void paymentSuccess(PaymentCallbackInfo info) {
				HuosdkManager.getInstance().removePaymentListener(this);
				try {
					SdkApiService.getInstance().notifyHuoPaySuccess(order.getCpOrderId(), order.getExt());
				} catch (RemoteException e) {
					LetoTrace.e(TAG, "pay result of " + order.getCpOrderId() + " not delivered: " + e.getMessage());
				}
			}

			@Override
			public void paymentError(PaymentErrorMsg msg) {
				HuosdkManager.getInstance().removePaymentListener(this);
				try {
					if (msg.code == HuoPayActivity.CODE_CANCELLED) {
						SdkApiService.getInstance().notifyHuoPayCancelled(order.getCpOrderId());
					} else {
						SdkApiService.getInstance().notifyHuoPayFailed(order.getCpOrderId(), msg.msg);
					}
				} catch (RemoteException e) {
					LetoTrace.e(TAG, "pay result of " + order.getCpOrderId() + " not delivered: " + e.getMessage());
				}
			}
		};
		HuosdkManager.getInstance().addPaymentListener(payListener);
	}

	@Override
	public void handleSetHuoRoleInfo(String sandboxAppPkg, HuoRoleInfo huoRoleInfo) throws RemoteException {
		if (huoRoleInfo != null) {
			roles.put(sandboxAppPkg, huoRoleInfo);
		}
	}
}
