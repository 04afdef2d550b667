package com.pelnefen.sandbox.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pelnefen.sandbox.sdk.ad.ILSBFullVideoAdRemoteListener;
import com.pelnefen.sandbox.sdk.ad.ILSBVideoAdRemoteListener;

/**
 * Ad service the host offers to the apps in the sandbox: it shows the host's videos for them.
 */
public interface ILSBSdkAdApi extends IInterface {
	void showVideoAd(String gameId, String gamePkg, ILSBVideoAdRemoteListener listener) throws RemoteException;

	void showFullVideoAd(String gameId, String gamePkg, ILSBFullVideoAdRemoteListener listener) throws RemoteException;

	void bringVideoAdToFront() throws RemoteException;

	void bringFullVideoAdToFront() throws RemoteException;

	abstract class Stub extends Binder implements ILSBSdkAdApi {
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.ILSBSdkAdApi";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The interface behind a binder handed over in the same process (the engine runs the apps in the host's). */
		public static ILSBSdkAdApi asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof ILSBSdkAdApi ? (ILSBSdkAdApi) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
