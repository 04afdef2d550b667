/*
 * Exposes a per-package, per-user storage path and an enabled flag across a Binder link. Each call
 * is keyed by a package name plus an int user id. Stub.asInterface returns the local object in the
 * same process or a Proxy otherwise; the Proxy writes the token, package name, user id and any
 * value in a fixed order, and Stub.onTransact reads them back in that order before calling the
 * real method. Booleans travel as ints. A once-only process-wide fallback answers codes the remote
 * side does not handle, and Default returns null or false.
 */
package com.pelnefen.sandbox.container;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStorageManager extends IInterface {
    void setStoragePath(String packageName, int userId, String vsPath) throws RemoteException;
    String getStoragePath(String packageName, int userId) throws RemoteException;
    void setStorageEnabled(String packageName, int userId, boolean enabled) throws RemoteException;
    boolean isStorageEnabled(String packageName, int userId) throws RemoteException;
    public static abstract class Stub extends Binder implements IStorageManager {
        private static final String DESCRIPTOR = "com.pelnefen.sandbox.container.IStorageManager";
        /**
         * Codes 1 to 4 follow declaration order; Proxy sends these same constants, so both sides
         * must change together.
         */
        static final int TRANSACTION_setStoragePath = 1;
        static final int TRANSACTION_getStoragePath = 2;
        static final int TRANSACTION_setStorageEnabled = 3;
        static final int TRANSACTION_isStorageEnabled = 4;

        public Stub() {
            this.attachInterface(this, "com.pelnefen.sandbox.container.IStorageManager");
        }

        /**
         * Null gives null; a binder living in this process comes back as the local object, any
         * other is wrapped in a fresh Proxy.
         */
        public static IStorageManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface localInterface = obj.queryLocalInterface("com.pelnefen.sandbox.container.IStorageManager");
                return localInterface != null && localInterface instanceof IStorageManager ? (IStorageManager)localInterface : new Stub.Proxy(obj);
            }
        }

        public static IStorageManager getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Throws once a fallback exists, even for a null argument; a null argument with none set
         * returns false.
         */
        public static boolean setDefaultImpl(IStorageManager impl) {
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
         * Every case reads the package name first and the user id second, matching what each Proxy
         * method writes, and writes the no-exception marker before any result.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String packageName;
            switch(code) {
                case TRANSACTION_setStoragePath:
                    data.enforceInterface("com.pelnefen.sandbox.container.IStorageManager");
                    packageName = data.readString();
                    int setPathUserId = data.readInt();
                    // Read last because Proxy.setStoragePath writes the path after the user id.
                    String vsPath = data.readString();
                    this.setStoragePath(packageName, setPathUserId, vsPath);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getStoragePath:
                    data.enforceInterface("com.pelnefen.sandbox.container.IStorageManager");
                    packageName = data.readString();
                    int getPathUserId = data.readInt();
                    String path = this.getStoragePath(packageName, getPathUserId);
                    reply.writeNoException();
                    reply.writeString(path);
                    return true;
                case TRANSACTION_setStorageEnabled:
                    data.enforceInterface("com.pelnefen.sandbox.container.IStorageManager");
                    packageName = data.readString();
                    int setEnabledUserId = data.readInt();
                    // The flag is an int on the wire: Proxy sends 1 or 0, and any nonzero value
                    // reads as true.
                    boolean enabled = data.readInt() != 0;
                    this.setStorageEnabled(packageName, setEnabledUserId, enabled);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isStorageEnabled:
                    data.enforceInterface("com.pelnefen.sandbox.container.IStorageManager");
                    packageName = data.readString();
                    int isEnabledUserId = data.readInt();
                    boolean isEnabled = this.isStorageEnabled(packageName, isEnabledUserId);
                    reply.writeNoException();
                    // Encoded as 1 or 0 for Proxy.isStorageEnabled, which treats any nonzero value
                    // as true.
                    reply.writeInt(isEnabled ? 1 : 0);
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers descriptor queries without a token check, since they carry no
                    // interface token.
                    reply.writeString("com.pelnefen.sandbox.container.IStorageManager");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStorageManager {
            /**
             * Shared by every Proxy in the process and written only by setDefaultImpl.
             */
            public static IStorageManager sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.pelnefen.sandbox.container.IStorageManager";
            }

            @Override
            public String getStoragePath(String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String path;
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IStorageManager");
                    data.writeString(packageName);
                    data.writeInt(userId);
                    // A false transact result with a fallback set is the only case answered
                    // locally; otherwise readException rethrows a server exception before the path
                    // string is read.
                    if (!this.mRemote.transact(TRANSACTION_getStoragePath, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        path = Stub.getDefaultImpl().getStoragePath(packageName, userId);
                        return path;
                    } else {
                        reply.readException();
                        path = reply.readString();
                        return path;
                    }
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setStoragePath(String packageName, int userId, String vsPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IStorageManager");
                    data.writeString(packageName);
                    data.writeInt(userId);
                    // Order is package name, user id, path, matching the reads under code 1.
                    data.writeString(vsPath);
                    if (!this.mRemote.transact(TRANSACTION_setStoragePath, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setStoragePath(packageName, userId, vsPath);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void setStorageEnabled(String packageName, int userId, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IStorageManager");
                    data.writeString(packageName);
                    data.writeInt(userId);
                    // Example: enabled true goes out as 1 and false as 0, which the server turns
                    // back with a nonzero test.
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.mRemote.transact(TRANSACTION_setStorageEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setStorageEnabled(packageName, userId, enabled);
                        return;
                    }

                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }

            }


            @Override
            public boolean isStorageEnabled(String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isEnabled;
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IStorageManager");
                    data.writeString(packageName);
                    data.writeInt(userId);
                    // Falls back locally only when transact reports the code unhandled and a
                    // fallback is set.
                    if (!this.mRemote.transact(TRANSACTION_isStorageEnabled, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        isEnabled = Stub.getDefaultImpl().isStorageEnabled(packageName, userId);
                        return isEnabled;
                    }

                    reply.readException();
                    // Read after readException so the int is the result and not the exception
                    // marker; nonzero means true.
                    isEnabled = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return isEnabled;
            }
        }
    }

    /**
     * Setters do nothing, getStoragePath returns null, isStorageEnabled returns false and asBinder
     * returns null; an instance can be passed to setDefaultImpl.
     */
    public static class Default implements IStorageManager {

        @Override
        public void setStoragePath(String packageName, int userId, String vsPath) throws RemoteException {

        }

        @Override
        public String getStoragePath(String packageName, int userId) throws RemoteException {
            return null;
        }

        @Override
        public void setStorageEnabled(String packageName, int userId, boolean enabled) throws RemoteException {

        }

        @Override
        public boolean isStorageEnabled(String packageName, int userId) throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
