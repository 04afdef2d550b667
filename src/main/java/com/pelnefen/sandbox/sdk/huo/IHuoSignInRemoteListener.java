package com.pelnefen.sandbox.sdk.huo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHuoSignInRemoteListener extends IInterface {
	void onHuoSignInSuccess(HuoUserInfo userInfo) throws RemoteException;

	void onHuoSignInCancelled() throws RemoteException;

	void onHuoSignInFailed(String errMsg) throws RemoteException;

	abstract class Stub extends Binder implements IHuoSignInRemoteListener {
		private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.huo.IHuoSignInRemoteListener";
		static final int TRANSACTION_onHuoSignInSuccess = 1;
		static final int TRANSACTION_onHuoSignInCancelled = 2;
		static final int TRANSACTION_onHuoSignInFailed = 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IHuoSignInRemoteListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return (iin != null && iin instanceof IHuoSignInRemoteListener ?
								(IHuoSignInRemoteListener) iin : new Proxy(obj));
			}
		}

		public static IHuoSignInRemoteListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		public static boolean setDefaultImpl(IHuoSignInRemoteListener impl) {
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
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onHuoSignInSuccess:
					data.enforceInterface(DESCRIPTOR);
					HuoUserInfo userInfo;
					if (0 != data.readInt()) {
						userInfo = HuoUserInfo.CREATOR.createFromParcel(data);
					} else {
						userInfo = null;
					}

					this.onHuoSignInSuccess(userInfo);
					reply.writeNoException();
					return true;
				case TRANSACTION_onHuoSignInCancelled:
					data.enforceInterface(DESCRIPTOR);
					this.onHuoSignInCancelled();
					reply.writeNoException();
					return true;
				case TRANSACTION_onHuoSignInFailed:
					data.enforceInterface(DESCRIPTOR);
					String errMsg = data.readString();
					this.onHuoSignInFailed(errMsg);
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements IHuoSignInRemoteListener {
			private IBinder remote;
			public static IHuoSignInRemoteListener sDefaultImpl;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onHuoSignInSuccess(HuoUserInfo userInfo) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (userInfo != null) {
						_data.writeInt(1);
						userInfo.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}

					boolean _status = this.remote.transact(TRANSACTION_onHuoSignInSuccess, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onHuoSignInSuccess(userInfo);
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onHuoSignInCancelled() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					boolean _status = this.remote.transact(TRANSACTION_onHuoSignInCancelled, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onHuoSignInCancelled();
						return;
					}

					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public void onHuoSignInFailed(String errMsg) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(errMsg);
					boolean _status = this.remote.transact(TRANSACTION_onHuoSignInFailed, _data, _reply, 0);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().onHuoSignInFailed(errMsg);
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
