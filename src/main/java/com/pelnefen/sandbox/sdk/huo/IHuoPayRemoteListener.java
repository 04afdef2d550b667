package com.pelnefen.sandbox.sdk.huo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHuoPayRemoteListener extends IInterface {

	void onHuoPaySuccess(String cpOrderID, String extrasParams) throws RemoteException;

	void onHuoPayCancelled(String cpOrderID) throws RemoteException;

	void onHuoPayFailed(String cpOrderID, String errMsg) throws RemoteException;

	abstract class Stub extends Binder implements IHuoPayRemoteListener {
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.huo.IHuoPayRemoteListener";
		static final int TRANSACTION_onHuoPaySuccess = 1;
		static final int TRANSACTION_onHuoPayCancelled = 2;
		static final int TRANSACTION_onHuoPayFailed = 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IHuoPayRemoteListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (iin != null && iin instanceof IHuoPayRemoteListener ?
								(IHuoPayRemoteListener) iin : new Proxy(obj));
			}
		}

		public static IHuoPayRemoteListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		public static boolean setDefaultImpl(IHuoPayRemoteListener impl) {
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

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			String sOrderId;
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onHuoPaySuccess:
					data.enforceInterface(DESCRIPTOR);
					sOrderId = data.readString();
					String productDetails = data.readString();
					this.onHuoPaySuccess(sOrderId, productDetails);
					reply.writeNoException();
					return true;
				case TRANSACTION_onHuoPayCancelled:
					data.enforceInterface(DESCRIPTOR);
					sOrderId = data.readString();
					this.onHuoPayCancelled(sOrderId);
					reply.writeNoException();
					return true;
				case TRANSACTION_onHuoPayFailed:
					data.enforceInterface(DESCRIPTOR);
					sOrderId = data.readString();
					String reason = data.readString();
					this.onHuoPayFailed(sOrderId, reason);
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IHuoPayRemoteListener {
			private IBinder remote;
			public static IHuoPayRemoteListener sDefaultImpl;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onHuoPaySuccess(String cpOrderID, String extrasParams) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cpOrderID);
					_data.writeString(extrasParams);
					boolean _status = this.remote.transact(TRANSACTION_onHuoPaySuccess, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onHuoPaySuccess(cpOrderID, extrasParams);
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onHuoPayCancelled(String cpOrderID) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cpOrderID);
					boolean _status = this.remote.transact(TRANSACTION_onHuoPayCancelled, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onHuoPayCancelled(cpOrderID);
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onHuoPayFailed(String cpOrderID, String errMsg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(cpOrderID);
					_data.writeString(errMsg);
					boolean _status = this.remote.transact(TRANSACTION_onHuoPayFailed, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onHuoPayFailed(cpOrderID, errMsg);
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

}
