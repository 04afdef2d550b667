/*
 * Binder callback interface that reports a sign-in result across processes: success with user
 * info, cancellation, or failure with a message. Stub receives the calls: onTransact checks the
 * interface token, unpacks the arguments and calls the subclass's method. Proxy sends the calls:
 * it writes the arguments in the order Stub reads them and waits on a synchronous transact. The
 * one static default implementation is consulted only when the receiver leaves a code unhandled.
 */
package com.pelnefen.sandbox.sdk.lsb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILSBSignInRemoteListener extends IInterface {
	void onLSBSignInSuccess(LSBUserInfo userInfo) throws RemoteException;

	void onLSBSignInCancelled() throws RemoteException;

	void onLSBSignInFailed(String errMsg) throws RemoteException;

	/**
	 * Subclass this on the receiving side; attachInterface lets asInterface in the same process
	 * skip the Proxy.
	 */
	abstract class Stub extends Binder implements ILSBSignInRemoteListener {
		/**
		 * Must match on both sides, because Proxy writes it and enforceInterface in onTransact
		 * checks it.
		 */
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.lsb.ILSBSignInRemoteListener";
		/**
		 * Proxy and onTransact both use these codes, so changing one without the other misroutes
		 * calls.
		 */
		static final int TRANSACTION_onLSBSignInSuccess = 1;
		static final int TRANSACTION_onLSBSignInCancelled = 2;
		static final int TRANSACTION_onLSBSignInFailed = 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ILSBSignInRemoteListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				// A same-process Stub is returned as is; anything else is wrapped in a Proxy.
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (iin != null && iin instanceof ILSBSignInRemoteListener ?
								(ILSBSignInRemoteListener) iin : new Proxy(obj));
			}
		}

		public static ILSBSignInRemoteListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		/**
		 * Allowed once: it throws if a default already exists and returns false for a null
		 * argument.
		 */
		public static boolean setDefaultImpl(ILSBSignInRemoteListener impl) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			}
			if (impl != null) {
				Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Handled codes return true and write a no-exception reply for the caller's readException.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onLSBSignInSuccess:
					data.enforceInterface(DESCRIPTOR);
					LSBUserInfo userInfo;
					// A leading int says whether a user info object follows: nonzero means its
					// fields come next, and 0 means the callback receives null.
					if (0 != data.readInt()) {
						userInfo = LSBUserInfo.CREATOR.createFromParcel(data);
					} else {
						userInfo = null;
					}

					this.onLSBSignInSuccess(userInfo);
					reply.writeNoException();
					return true;
				case TRANSACTION_onLSBSignInCancelled:
					data.enforceInterface(DESCRIPTOR);
					this.onLSBSignInCancelled();
					reply.writeNoException();
					return true;
				case TRANSACTION_onLSBSignInFailed:
					data.enforceInterface(DESCRIPTOR);
					String errMsg = data.readString();
					this.onLSBSignInFailed(errMsg);
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client-side wrapper that holds only the remote Binder.
		 */
		private static class Proxy implements ILSBSignInRemoteListener {
			private IBinder remote;
			/**
			 * Static and shared by every Proxy of this interface.
			 */
			public static ILSBSignInRemoteListener sDefaultImpl;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onLSBSignInSuccess(LSBUserInfo userInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes 1 and then the object's fields, or just 0 for null, matching the flag
					// that onTransact reads.
					if (userInfo != null) {
						_data.writeInt(1);
						userInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}

					// Flag 0 blocks until the receiver finishes.
					boolean _status = this.remote.transact(TRANSACTION_onLSBSignInSuccess, _data, _reply, 0);
					// A false result means the code was not handled; the default implementation is
					// used only in that case.
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onLSBSignInSuccess(userInfo);
						return;
					}

					// Rethrows an exception recorded by the receiver.
					_reply.readException();
				} finally {
					// Runs on every path, including the early return.
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onLSBSignInCancelled() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = this.remote.transact(TRANSACTION_onLSBSignInCancelled, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onLSBSignInCancelled();
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onLSBSignInFailed(String errMsg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(errMsg);
					boolean _status = this.remote.transact(TRANSACTION_onLSBSignInFailed, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onLSBSignInFailed(errMsg);
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}
		}
	}

	 /**
	  * No-op callbacks whose asBinder returns null.
	  */
	 class Default implements ILSBSignInRemoteListener {
		public Default() {
		}

		public void onLSBSignInSuccess(LSBUserInfo userInfo) throws RemoteException {
		}

		public void onLSBSignInCancelled() throws RemoteException {
		}

		public void onLSBSignInFailed(String errMsg) throws RemoteException {
		}

		public IBinder asBinder() {
			return null;
		}
	}
}
