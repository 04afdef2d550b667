package com.pelnefen.sandbox.sdk.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A sandboxed app's listener of the full-screen video the host shows for it.
 */
public interface ILSBFullVideoAdRemoteListener extends IInterface {
	void onFullVideoAdLoaded(LSBAdInfo adInfo) throws RemoteException;

	void onFullVideoAdShow(LSBAdInfo adInfo) throws RemoteException;

	void onFullVideoAdClicked(LSBAdInfo adInfo) throws RemoteException;

	void onFullVideoAdClosed(LSBAdInfo adInfo) throws RemoteException;

	void onFullVideoAdFailed(LSBAdError error) throws RemoteException;

	void onFullVideoAdReward() throws RemoteException;

	abstract class Stub extends Binder implements ILSBFullVideoAdRemoteListener {
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.ad.ILSBFullVideoAdRemoteListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The interface behind a binder handed over in the same process (the engine runs the apps in the host's). */
		public static ILSBFullVideoAdRemoteListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof ILSBFullVideoAdRemoteListener ? (ILSBFullVideoAdRemoteListener) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
