package com.pelnefen.sandbox.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;
import com.pelnefen.sandbox.sdk.huo.HuoRoleInfo;
import com.pelnefen.sandbox.sdk.huo.HuoUserInfo;
import com.pelnefen.sandbox.sdk.huo.IHuoPayRemoteListener;
import com.pelnefen.sandbox.sdk.huo.IHuoSignInRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.ILSBPayRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.ILSBSignInRemoteListener;
import com.pelnefen.sandbox.sdk.lsb.LSBOrderInfo;
import com.pelnefen.sandbox.sdk.lsb.LSBRoleInfo;

/**
 * Account and payment service the host offers to the apps in the sandbox (sign-in, pay, role info).
 */
public interface ILSBSdkApi extends IInterface {
	void addHuoPayListener(IHuoPayRemoteListener listener) throws RemoteException;

	void addHuoSignInListener(IHuoSignInRemoteListener listener) throws RemoteException;

	void addLSBPayListener(ILSBPayRemoteListener listener) throws RemoteException;

	void addLSBSignInListener(ILSBSignInRemoteListener listener) throws RemoteException;

	String getChannelId() throws RemoteException;

	void notifyHuoPayCancelled(String orderId) throws RemoteException;

	void notifyHuoPayFailed(String orderId, String message) throws RemoteException;

	void notifyHuoPaySuccess(String orderId, String extra) throws RemoteException;

	void notifyHuoSignInCancelled() throws RemoteException;

	void notifyHuoSignInFailed(String message) throws RemoteException;

	void notifyHuoSignInSuccess(HuoUserInfo userInfo) throws RemoteException;

	void setHuoRoleInfo(String sandboxAppPkg, HuoRoleInfo info) throws RemoteException;

	void setLSBRoleInfo(String sandboxAppPkg, LSBRoleInfo info) throws RemoteException;

	void setSdkRequestHandler(ILSBSdkRequestRemoteHandler handler) throws RemoteException;

	void startHuoPay(String sandboxAppPkg, HuoOrderInfo info) throws RemoteException;

	void startHuoSignIn(String sandboxAppPkg) throws RemoteException;

	void startLSBPay(String sandboxAppPkg, LSBOrderInfo info) throws RemoteException;

	void startLSBSignIn(String sandboxAppPkg) throws RemoteException;

	abstract class Stub extends Binder implements ILSBSdkApi {
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.ILSBSdkApi";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service as the apps reach it in the host's processes. */
		public static ILSBSdkApi asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof ILSBSdkApi ? (ILSBSdkApi) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
