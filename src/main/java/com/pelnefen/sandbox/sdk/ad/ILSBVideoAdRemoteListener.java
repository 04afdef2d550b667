package com.pelnefen.sandbox.sdk.ad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A sandboxed app's listener of the rewarded video the host shows for it.
 */
public interface ILSBVideoAdRemoteListener extends IInterface {
	void onRewardedVideoAdLoaded(LSBAdInfo adInfo) throws RemoteException;

	void onRewardedVideoAdShow(LSBAdInfo adInfo) throws RemoteException;

	void onRewardedVideoAdClicked(LSBAdInfo adInfo) throws RemoteException;

	void onRewardedVideoAdClosed(LSBAdInfo adInfo) throws RemoteException;

	void onRewardedVideoAdFailed(LSBAdError error) throws RemoteException;

	void onRewardedVideoAdReward() throws RemoteException;

	abstract class Stub extends Binder implements ILSBVideoAdRemoteListener {
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.ad.ILSBVideoAdRemoteListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The interface behind a binder handed over in the same process (the engine runs the apps in the host's). */
		public static ILSBVideoAdRemoteListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof ILSBVideoAdRemoteListener ? (ILSBVideoAdRemoteListener) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
