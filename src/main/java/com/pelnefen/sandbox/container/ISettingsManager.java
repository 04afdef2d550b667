/*
 * Exposes two string lookups, by setting key and by preference key, across a Binder link.
 * Stub.asInterface returns the local object in the same process or a Proxy otherwise; the Proxy
 * writes the token and key, and Stub.onTransact checks the token, calls the real lookup and writes
 * an exception slot then the value. A once-only process-wide fallback answers codes the remote
 * side does not handle.
 */
package com.pelnefen.sandbox.container;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISettingsManager extends IInterface {
    String getSetting(String key) throws RemoteException;


    String getPreference(String key) throws RemoteException;

    public static abstract class Stub extends Binder implements ISettingsManager {
        private static final String DESCRIPTOR = "com.pelnefen.sandbox.container.ISettingsManager";
        /**
         * getPreference is code 1 and getSetting code 2, the reverse of declaration order; Proxy
         * uses these same constants.
         */
        static final int TRANSACTION_getPreference = 1;
        static final int TRANSACTION_getSetting = 2;

        public Stub() {
            this.attachInterface(this, "com.pelnefen.sandbox.container.ISettingsManager");
        }

        /**
         * Same-process binders come back as the local object with no marshalling; any other binder
         * is wrapped in a fresh Proxy.
         */
        public static ISettingsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface localInterface = obj.queryLocalInterface("com.pelnefen.sandbox.container.ISettingsManager");
                return localInterface != null && localInterface instanceof ISettingsManager ? (ISettingsManager) localInterface : new Stub.Proxy(obj);
            }
        }

        public static ISettingsManager getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Throws once a fallback exists, whatever the argument; a null argument with none set
         * returns false.
         */
        public static boolean setDefaultImpl(ISettingsManager impl) {
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Example: Proxy.getSetting("k") writes the token and "k" and sends code 2; this method
         * checks the token, reads "k", calls getSetting, then writes the no-exception marker and
         * the returned string.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String value;
            switch (code) {
                case TRANSACTION_getPreference:
                    data.enforceInterface("com.pelnefen.sandbox.container.ISettingsManager");
                    String preferenceKey = data.readString();
                    value = this.getPreference(preferenceKey);
                    reply.writeNoException();
                    // writeString accepts null, so a missing value reaches the caller as null.
                    reply.writeString(value);
                    return true;
                case TRANSACTION_getSetting:
                    data.enforceInterface("com.pelnefen.sandbox.container.ISettingsManager");
                    String settingKey = data.readString();
                    value = this.getSetting(settingKey);
                    reply.writeNoException();
                    reply.writeString(value);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.pelnefen.sandbox.container.ISettingsManager");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISettingsManager {
            /**
             * Shared by every Proxy in the process and written only by setDefaultImpl.
             */
            public static ISettingsManager sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.pelnefen.sandbox.container.ISettingsManager";
            }

            @Override
            public String getPreference(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String value;
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.ISettingsManager");
                    data.writeString(key);
                    // Only a false transact result with a fallback set is answered locally; the
                    // reply Parcel is then left unread.
                    if (!this.mRemote.transact(TRANSACTION_getPreference, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        value = Stub.getDefaultImpl().getPreference(key);
                        return value;
                    }
                    // Rethrows any exception the server wrote before the value; only after this is
                    // the string read.
                    reply.readException();
                    value = reply.readString();
                    return value;
                }finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public String getSetting(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String value;
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.ISettingsManager");
                    data.writeString(key);
                    if (!this.mRemote.transact(TRANSACTION_getSetting, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        value = Stub.getDefaultImpl().getSetting(key);
                        return value;
                    }

                    reply.readException();
                    // The value is read before finally recycles the reply, then returned after
                    // cleanup.
                    value = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return value;
            }

        }
    }

    /**
     * Both lookups return null and asBinder returns null; an instance can serve as the
     * setDefaultImpl fallback.
     */
    public static class Default implements ISettingsManager {

        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getPreference(String key) throws RemoteException {
            return null;
        }

        public String getSetting(String key) throws RemoteException {
            return null;
        }
    }
}
