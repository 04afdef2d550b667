/*
 * Defines a Binder interface for three requests (sign in, pay and set role info), each tagged with
 * a sandbox app package, plus a Stub, a Proxy and a do-nothing Default. Stub.asInterface hands
 * callers in the same process the Stub object itself, so calls stay direct. Callers in other
 * processes get a Proxy that writes the interface token, the package and, for pay and role info, a
 * presence flag followed by the parcelable, then transacts and waits for the reply. The Stub's
 * onTransact reads the same layout in the same order and calls the implementation's method. If the
 * remote side reports a code as unhandled and a default implementation was set, the Proxy calls
 * the default locally instead.
 */
package com.pelnefen.sandbox.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelnefen.sandbox.sdk.huo.HuoOrderInfo;
import com.pelnefen.sandbox.sdk.huo.HuoRoleInfo;

public interface ILSBSdkRequestRemoteHandler extends IInterface {
    void handleHuoPay(String sandboxAppPkg, HuoOrderInfo huoOrderInfo) throws RemoteException;

    void handleHuoSignIn(String sandboxAppPkg) throws RemoteException;

    void handleSetHuoRoleInfo(String sandboxAppPkg, HuoRoleInfo huoRoleInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements ILSBSdkRequestRemoteHandler {
        /**
         * Both sides must use this exact string. enforceInterface on the receiving side rejects a
         * parcel whose token differs.
         */
        private static final String DESCRIPTOR = "com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler";
        /**
         * Proxy and onTransact share these codes (sign in 1, pay 2, role info 3). Changing a value
         * on only one side would deliver calls to the wrong method.
         */
        static final int TRANSACTION_handleHuoPay = 2;
        static final int TRANSACTION_handleHuoSignIn = 1;
        static final int TRANSACTION_handleSetHuoRoleInfo = 3;

        private static class Proxy implements ILSBSdkRequestRemoteHandler {
            /**
             * A process-wide fallback, consulted only when transact returns false. setDefaultImpl
             * can store it once.
             */
            public static ILSBSdkRequestRemoteHandler sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void handleHuoPay(String sandboxAppPkg, HuoOrderInfo huoOrderInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler");
                    data.writeString(sandboxAppPkg);
                    // A leading int says whether a parcelable follows: 1 then its fields, or 0 for
                    // null. onTransact reads this flag before deciding to build the object.
                    if (huoOrderInfo != null) {
                        data.writeInt(1);
                        huoOrderInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote Binder does not handle the code. In
                    // that case, if a default exists, the same call is made on it locally.
                    // Otherwise readException rethrows any exception the remote side wrote into
                    // the reply.
                    if (this.mRemote.transact(TRANSACTION_handleHuoPay, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().handleHuoPay(sandboxAppPkg, huoOrderInfo);
                    }
                } finally {
                    // Both parcels come from the shared pool. They are recycled in finally, so
                    // they are returned even when transact or the default implementation throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void handleHuoSignIn(String sandboxAppPkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler");
                    data.writeString(sandboxAppPkg);
                    if (this.mRemote.transact(TRANSACTION_handleHuoSignIn, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().handleHuoSignIn(sandboxAppPkg);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void handleSetHuoRoleInfo(String sandboxAppPkg, HuoRoleInfo huoRoleInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler");
                    data.writeString(sandboxAppPkg);
                    if (huoRoleInfo != null) {
                        data.writeInt(1);
                        huoRoleInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.mRemote.transact(TRANSACTION_handleSetHuoRoleInfo, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().handleSetHuoRoleInfo(sandboxAppPkg, huoRoleInfo);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.pelnefen.sandbox.sdk.ILSBSdkRequestRemoteHandler";
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process return it, which skips parceling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null Binder gives null. A local object that implements this interface is returned as
         * it is. Any other Binder, including a remote one, is wrapped in a new Proxy.
         */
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

        /**
         * Once a default is stored, any later call throws IllegalStateException, even with null.
         * Before that, null is refused by returning false.
         */
        public static boolean setDefaultImpl(ILSBSdkRequestRemoteHandler impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static ILSBSdkRequestRemoteHandler getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Nested ifs dispatch on the code: 1 is sign in, 2 is pay, 3 is role info,
         * INTERFACE_TRANSACTION replies with the descriptor, and anything else goes to Binder's
         * own handling. For example, code 2 checks the token, reads the package, reads the flag,
         * builds a HuoOrderInfo only if the flag is nonzero, calls handleHuoPay and marks success.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_handleHuoSignIn) {
                HuoOrderInfo huoOrderInfo = null;
                HuoRoleInfo huoRoleInfo = null;
                if (code != TRANSACTION_handleHuoPay) {
                    if (code != TRANSACTION_handleSetHuoRoleInfo) {
                        if (code != IBinder.INTERFACE_TRANSACTION) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                    // Reads follow the Proxy's write order exactly (token, package, flag, object).
                    // A mismatch would shift every field after it.
                    data.enforceInterface(DESCRIPTOR);
                    String sandboxAppPkg = data.readString();
                    if (data.readInt() != 0) {
                        huoRoleInfo = HuoRoleInfo.CREATOR.createFromParcel(data);
                    }
                    handleSetHuoRoleInfo(sandboxAppPkg, huoRoleInfo);
                    // Writing the no-exception marker is what lets the Proxy's readException
                    // return normally.
                    reply.writeNoException();
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                String sandboxAppPkg = data.readString();
                if (data.readInt() != 0) {
                    huoOrderInfo = HuoOrderInfo.CREATOR.createFromParcel(data);
                }
                handleHuoPay(sandboxAppPkg, huoOrderInfo);
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            handleHuoSignIn(data.readString());
            reply.writeNoException();
            return true;
        }
    }

    /**
     * A fallback that accepts every request and does nothing. Its asBinder returns null, so it
     * cannot be sent across processes.
     */
    public static class Default implements ILSBSdkRequestRemoteHandler {
        public IBinder asBinder() {
            return null;
        }

        public void handleHuoPay(String sandboxAppPkg, HuoOrderInfo huoOrderInfo) throws RemoteException {
        }

        public void handleHuoSignIn(String sandboxAppPkg) throws RemoteException {
        }

        public void handleSetHuoRoleInfo(String sandboxAppPkg, HuoRoleInfo huoRoleInfo) throws RemoteException {
        }
    }
}
