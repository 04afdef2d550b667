package com.pelnefen.sandbox.container.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Lifecycle of a sandboxed app as its process reports it to the host (the floating panel's manager sends these).
 */
public interface IAppLifecycleRemoteListener extends IInterface {
	void onAppEnterForeground(String pkg, int userId) throws RemoteException;

	void onAppEnterBackground(String pkg, int userId) throws RemoteException;

	void onAppTerminated(String pkg, int userId) throws RemoteException;

	abstract class Stub extends Binder implements IAppLifecycleRemoteListener {
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.container.interfaces.IAppLifecycleRemoteListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The interface behind a binder handed over in the same process (the engine runs the apps in the host's). */
		public static IAppLifecycleRemoteListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof IAppLifecycleRemoteListener ? (IAppLifecycleRemoteListener) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
