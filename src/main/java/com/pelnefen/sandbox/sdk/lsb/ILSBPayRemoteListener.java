/*
 * Binder callback interface that carries a payment's outcome (success, cancellation or failure),
 * keyed by order ID, across processes. Stub is the receiving side: onTransact unpacks each call
 * code and dispatches it to the subclass's methods. Proxy is the sending side: it packs the
 * arguments into a Parcel in the same order Stub reads them, then blocks on transact. asInterface
 * chooses between the two. Proxy uses the static default implementation only when the remote side
 * reports a code as unhandled.
 */
package com.pelnefen.sandbox.sdk.lsb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILSBPayRemoteListener extends IInterface {

	void onLSBPaySuccess(String cpOrderID, String extrasParams) throws RemoteException;

	void onLSBPayCancelled(String cpOrderID) throws RemoteException;

	void onLSBPayFailed(String cpOrderID, String errMsg) throws RemoteException;

	/**
	 * Subclass this in the process that should receive payment results; attachInterface lets
	 * asInterface in that same process return the object itself instead of a Proxy.
	 */
	abstract class Stub extends Binder implements ILSBPayRemoteListener {
		/**
		 * Proxy writes this as the interface token and enforceInterface checks it in onTransact,
		 * so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.lsb.ILSBPayRemoteListener";
		/**
		 * Proxy and onTransact share these call codes; renumbering one side alone would route
		 * calls to the wrong method.
		 */
		static final int TRANSACTION_onLSBPaySuccess = 1;
		static final int TRANSACTION_onLSBPayCancelled = 2;
		static final int TRANSACTION_onLSBPayFailed = 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ILSBPayRemoteListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				// A local Binder yields the Stub directly, so calls skip parceling; a remote
				// Binder, or a query that returns null, gets wrapped in a new Proxy.
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (iin != null && iin instanceof ILSBPayRemoteListener ?
								(ILSBPayRemoteListener) iin : new Proxy(obj));
			}
		}

		public static ILSBPayRemoteListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		/**
		 * Can succeed once per process: a second call with a default already set throws, and a
		 * null argument returns false and leaves the default unset.
		 */
		public static boolean setDefaultImpl(ILSBPayRemoteListener impl) {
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
		 * Each handled case returns true after writeNoException, so the caller's readException
		 * finds no error; unknown codes fall through to Binder's own handling.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String sOrderId;
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onLSBPaySuccess:
					data.enforceInterface(DESCRIPTOR);
					// Reads must follow Proxy's write order: the order ID first, then the extras
					// string.
					sOrderId = data.readString();
					String productDetails = data.readString();
					this.onLSBPaySuccess(sOrderId, productDetails);
					reply.writeNoException();
					return true;
				case TRANSACTION_onLSBPayCancelled:
					data.enforceInterface(DESCRIPTOR);
					sOrderId = data.readString();
					this.onLSBPayCancelled(sOrderId);
					reply.writeNoException();
					return true;
				case TRANSACTION_onLSBPayFailed:
					data.enforceInterface(DESCRIPTOR);
					sOrderId = data.readString();
					String reason = data.readString();
					this.onLSBPayFailed(sOrderId, reason);
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client-side wrapper whose only per-instance state is the remote Binder.
		 */
		private static class Proxy implements ILSBPayRemoteListener {
			private IBinder remote;
			/**
			 * Shared by every Proxy of this interface and set through Stub.setDefaultImpl.
			 */
			public static ILSBPayRemoteListener sDefaultImpl;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onLSBPaySuccess(String cpOrderID, String extrasParams) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cpOrderID);
					_data.writeString(extrasParams);
					// Flag 0 makes the call synchronous, so this waits until the receiver's method
					// returns.
					boolean _status = this.remote.transact(TRANSACTION_onLSBPaySuccess, _data, _reply, 0);
					// transact returns false when the receiver did not handle the code; only then,
					// and only if a default is set, is the call served locally.
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onLSBPaySuccess(cpOrderID, extrasParams);
						return;
					}

					// Rethrows any exception the receiver recorded in the reply.
					_reply.readException();
				} finally {
					// Both parcels go back to the pool on every path, including the early return
					// and any thrown exception.
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onLSBPayCancelled(String cpOrderID) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cpOrderID);
					boolean _status = this.remote.transact(TRANSACTION_onLSBPayCancelled, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onLSBPayCancelled(cpOrderID);
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onLSBPayFailed(String cpOrderID, String errMsg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cpOrderID);
					_data.writeString(errMsg);
					boolean _status = this.remote.transact(TRANSACTION_onLSBPayFailed, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onLSBPayFailed(cpOrderID, errMsg);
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
	  * No-op implementation; asBinder returns null, so it has no Binder to pass to another
	  * process.
	  */
	 class Default implements ILSBPayRemoteListener {
		public Default() {
		}

		public void onLSBPaySuccess(String cpOrderID, String extrasParams) throws RemoteException {
		}

		public void onLSBPayCancelled(String cpOrderID) throws RemoteException {
		}

		public void onLSBPayFailed(String cpOrderID, String errMsg) throws RemoteException {
		}

		public IBinder asBinder() {
			return null;
		}
	}
}
