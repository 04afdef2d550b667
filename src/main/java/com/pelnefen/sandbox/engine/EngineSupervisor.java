/*
 * Defines a Binder interface with one call, relaunchApp, plus the stub and proxy that carry it
 * between processes. A caller gets an EngineSupervisor from asInterface. In the same process it
 * receives the stub object itself; otherwise it gets a proxy that writes the interface token,
 * package name and user id into a Parcel and transacts with TRANSACTION_relaunchApp. The receiving
 * stub's onTransact checks the token, reads the two values in the same order and calls the
 * concrete relaunchApp. It then writes back a no-exception marker and the result as 1 or 0. A
 * process-wide default implementation, set at most once, answers in the proxy when the remote side
 * does not handle the transaction.
 */
package com.pelnefen.sandbox.engine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EngineSupervisor extends IInterface {

    boolean relaunchApp(String packageName, int userId) throws RemoteException;

    public static abstract class EngineSupervisorStub extends Binder implements EngineSupervisor {
        /**
         * The proxy writes this token and onTransact checks it with enforceInterface, so both
         * sides must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.pelnefen.sandbox.engine.IEngineSupervisor";
        /**
         * Transaction code of the only call; the proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_relaunchApp = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public EngineSupervisorStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Stores the fallback in a static field of the proxy class. A second non-null registration
         * throws, and a null argument leaves the field unset and returns false.
         */
        public static boolean setDefaultImpl(EngineSupervisor impl) {
            if (EngineSupervisorProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                EngineSupervisorProxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static EngineSupervisor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local interface is found only when the binder is a stub created in this process,
            // whose constructor called attachInterface, so calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof EngineSupervisor)) {
                return new EngineSupervisorProxy(obj);
            }
            return (EngineSupervisor)iin;
        }

        public static EngineSupervisor getDefaultImpl() {
            return EngineSupervisorProxy.defaultImpl;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_relaunchApp: {
                    boolean ret;

                    // Reads must follow the proxy's write order: token, then string, then int.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int userId = data.readInt();
                    ret = this.relaunchApp(packageName, userId);
                    // The proxy calls readException before readInt, so this marker must come
                    // before the result.
                    reply.writeNoException();
                    reply.writeInt(ret ? 1 : 0);
                    return true;
                }

                // Lets the other side ask which interface this binder implements.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        private static class EngineSupervisorProxy implements EngineSupervisor {
            private IBinder remote;
            public static EngineSupervisor defaultImpl;

            EngineSupervisorProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean relaunchApp(String packageName, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    // transact returns false when the remote side did not handle the code; in that
                    // case the default implementation, if one is set, answers instead.
                    boolean _status = this.remote.transact(TRANSACTION_relaunchApp, _data, _reply, 0);
                    if (!_status && EngineSupervisor.EngineSupervisorStub.getDefaultImpl() != null) {
                        return EngineSupervisor.EngineSupervisorStub.getDefaultImpl().relaunchApp(packageName, userId);
                    }
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: relaunchApp always reports failure and no binder stands behind it.
     */
    public static class NullEngineSupervisor implements EngineSupervisor {
        @Override
        public boolean relaunchApp(String packageName, int userId) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
