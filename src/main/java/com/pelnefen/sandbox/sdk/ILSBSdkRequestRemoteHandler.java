package com.pelnefen.sandbox.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;
import com.pelnefen.sandbox.sdk.huo.HuoRoleInfo;

public interface ILSBSdkRequestRemoteHandler extends IInterface {
    void handleHuoPay(String str, HuoOrderInfo huoOrderInfo) throws RemoteException;

    void handleHuoSignIn(String str) throws RemoteException;

    void handleSetHuoRoleInfo(String str, HuoRoleInfo huoRoleInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements ILSBSdkRequestRemoteHandler {
        private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler";
        static final int TRANSACTION_handleHuoPay = 2;
        static final int TRANSACTION_handleHuoSignIn = 1;
        static final int TRANSACTION_handleSetHuoRoleInfo = 3;

        private static class Proxy implements ILSBSdkRequestRemoteHandler {
            public static ILSBSdkRequestRemoteHandler sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void handleHuoPay(String str, HuoOrderInfo huoOrderInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler");
                    obtain.writeString(str);
                    if (huoOrderInfo != null) {
                        obtain.writeInt(1);
                        huoOrderInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().handleHuoPay(str, huoOrderInfo);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void handleHuoSignIn(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler");
                    obtain.writeString(str);
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().handleHuoSignIn(str);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void handleSetHuoRoleInfo(String str, HuoRoleInfo huoRoleInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler");
                    obtain.writeString(str);
                    if (huoRoleInfo != null) {
                        obtain.writeInt(1);
                        huoRoleInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().handleSetHuoRoleInfo(str, huoRoleInfo);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler";
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILSBSdkRequestRemoteHandler asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ILSBSdkRequestRemoteHandler)) {
                return new Proxy(iBinder);
            }
            return (ILSBSdkRequestRemoteHandler) queryLocalInterface;
        }

        public static boolean setDefaultImpl(ILSBSdkRequestRemoteHandler iLSBSdkRequestRemoteHandler) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iLSBSdkRequestRemoteHandler == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iLSBSdkRequestRemoteHandler;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static ILSBSdkRequestRemoteHandler getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                HuoOrderInfo huoOrderInfo = null;
                HuoRoleInfo huoRoleInfo = null;
                if (i != 2) {
                    if (i != 3) {
                        if (i != IBinder.INTERFACE_TRANSACTION) {
                            return super.onTransact(i, parcel, parcel2, i2);
                        }
                        parcel2.writeString(DESCRIPTOR);
                        return true;
                    }
                    parcel.enforceInterface(DESCRIPTOR);
                    String readString = parcel.readString();
                    if (parcel.readInt() != 0) {
                        huoRoleInfo = HuoRoleInfo.CREATOR.createFromParcel(parcel);
                    }
                    handleSetHuoRoleInfo(readString, huoRoleInfo);
                    parcel2.writeNoException();
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                String readString2 = parcel.readString();
                if (parcel.readInt() != 0) {
                    huoOrderInfo = HuoOrderInfo.CREATOR.createFromParcel(parcel);
                }
                handleHuoPay(readString2, huoOrderInfo);
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            handleHuoSignIn(parcel.readString());
            parcel2.writeNoException();
            return true;
        }
    }

    public static class Default implements ILSBSdkRequestRemoteHandler {
        public IBinder asBinder() {
            return null;
        }

        public void handleHuoPay(String str, HuoOrderInfo huoOrderInfo) throws RemoteException {
        }

        public void handleHuoSignIn(String str) throws RemoteException {
        }

        public void handleSetHuoRoleInfo(String str, HuoRoleInfo huoRoleInfo) throws RemoteException {
        }
    }
}
