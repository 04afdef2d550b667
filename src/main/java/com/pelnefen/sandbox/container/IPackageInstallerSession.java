/*
 * Carries an install-session contract across a Binder link. A caller holding an IBinder gets a
 * typed object from Stub.asInterface: the serving object itself when it lives in the same process,
 * or a Proxy that packs every call into a Parcel. The Proxy writes the interface token, then the
 * arguments, then sends a transaction code. Stub.onTransact checks the token, reads the arguments
 * in the same order, runs the real method and writes an exception slot followed by any result, so
 * both sides must agree on codes and field order. A single process-wide fallback set through
 * setDefaultImpl answers calls the remote side does not handle, and Default supplies empty bodies.
 */
package com.pelnefen.sandbox.container;

import android.content.IntentSender;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Every method can run directly on a local object or through a Proxy, which is why each declares
 * RemoteException: a proxied call can fail in transport or rethrow an exception the serving side
 * wrote into the reply.
 */
public interface IPackageInstallerSession extends IInterface {
    void abandon() throws RemoteException;

    void addClientProgress(float progress) throws RemoteException;

    void close() throws RemoteException;

    void commit(IntentSender statusReceiver) throws RemoteException;

    String[] getNames() throws RemoteException;

    ParcelFileDescriptor openRead(String name) throws RemoteException;

    /**
     * Offset and length travel as two longs after the name, in that order; a null result is sent
     * as a 0 marker instead of a descriptor.
     */
    ParcelFileDescriptor openWrite(String name, long offsetBytes, long lengthBytes) throws RemoteException;

    void setClientProgress(float progress) throws RemoteException;

    /**
     * The serving side subclasses Stub and supplies the eight session methods; incoming
     * transactions reach them through onTransact.
     */
    public abstract static class Stub extends Binder implements IPackageInstallerSession {
        /**
         * Used as the interface token: each Proxy call writes it first and each handled code
         * checks it before reading arguments.
         */
        private static final String DESCRIPTOR = "com.pelnefen.sandbox.container.IPackageInstallerSession";
        /**
         * These are wire identifiers, not declaration positions: abandon is 8 while
         * setClientProgress is 1. Proxy sends exactly these values, so a change on one side only
         * routes calls to the wrong method.
         */
        static final int TRANSACTION_abandon = 8;
        static final int TRANSACTION_addClientProgress = 2;
        static final int TRANSACTION_close = 6;
        static final int TRANSACTION_commit = 7;
        static final int TRANSACTION_getNames = 3;
        static final int TRANSACTION_openRead = 5;
        static final int TRANSACTION_openWrite = 4;
        static final int TRANSACTION_setClientProgress = 1;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and server share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. When the binder belongs to this process, the object is returned as is
         * and calls become plain Java calls with no Parcel; otherwise a new Proxy wraps the binder
         * on every call. The instanceof test keeps an object of another type registered under the
         * same descriptor from being cast.
         */
        public static IPackageInstallerSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
                return localInterface != null && localInterface instanceof IPackageInstallerSession ? (IPackageInstallerSession)localInterface : new Proxy(obj);
            }
        }

        public static IPackageInstallerSession getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The fallback can be set once per process: any call after it is set throws, even with a
         * null argument, while a null argument with nothing set returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(IPackageInstallerSession impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case writes the no-exception marker before any result, because Proxy calls
         * readException before reading values. Codes not listed go to the Binder base class.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            ParcelFileDescriptor descriptor;
            boolean result;
            switch(code) {
                case TRANSACTION_setClientProgress:
                    data.enforceInterface(DESCRIPTOR);
                    this.setClientProgress(data.readFloat());
                    reply.writeNoException();
                    result = true;
                    break;
                case TRANSACTION_addClientProgress:
                    data.enforceInterface(DESCRIPTOR);
                    this.addClientProgress(data.readFloat());
                    reply.writeNoException();
                    result = true;
                    break;
                case TRANSACTION_getNames:
                    data.enforceInterface(DESCRIPTOR);
                    String[] names = this.getNames();
                    reply.writeNoException();
                    reply.writeStringArray(names);
                    result = true;
                    break;
                case TRANSACTION_openWrite:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so name, offset and length are read
                    // in exactly the order Proxy.openWrite wrote them.
                    descriptor = this.openWrite(data.readString(), data.readLong(), data.readLong());
                    reply.writeNoException();
                    // A nullable result is encoded as 1 followed by the descriptor, or 0 alone;
                    // Proxy reads this int before deciding whether to unparcel.
                    if (descriptor != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE makes ParcelFileDescriptor close the
                        // server's copy once it is written, so the caller owns the descriptor it
                        // receives.
                        descriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                case TRANSACTION_openRead:
                    data.enforceInterface(DESCRIPTOR);
                    descriptor = this.openRead(data.readString());
                    reply.writeNoException();
                    if (descriptor != null) {
                        reply.writeInt(1);
                        descriptor.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    result = true;
                    break;
                case TRANSACTION_close:
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    result = true;
                    break;
                case TRANSACTION_commit:
                    data.enforceInterface(DESCRIPTOR);
                    IntentSender statusReceiver;
                    // Mirrors Proxy.commit: a 0 marker means no receiver was given, so a commit
                    // implementation must accept null.
                    if (data.readInt() != 0) {
                        statusReceiver = IntentSender.CREATOR.createFromParcel(data);
                    } else {
                        statusReceiver = null;
                    }

                    this.commit(statusReceiver);
                    reply.writeNoException();
                    result = true;
                    break;
                case TRANSACTION_abandon:
                    data.enforceInterface(DESCRIPTOR);
                    this.abandon();
                    reply.writeNoException();
                    result = true;
                    break;
                // Descriptor queries are answered without a token check, since they carry no
                // interface token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    result = true;
                    break;
                default:
                    result = super.onTransact(code, data, reply, flags);
            }

            return result;
        }

        /**
         * Each method obtains two pooled Parcels and recycles both in finally, so neither may be
         * touched after the method returns.
         */
        private static class Proxy implements IPackageInstallerSession {
            /**
             * Static and shared by every Proxy in the process; written only by
             * Stub.setDefaultImpl.
             */
            public static IPackageInstallerSession sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public void abandon() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    // A false result from transact with a fallback set is the only case answered
                    // locally, and the reply is then never read.
                    if (!this.mRemote.transact(TRANSACTION_abandon, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().abandon();
                        return;
                    }

                    // Rethrows an exception the server wrote in place of writeNoException; returns
                    // normally when the marker shows success.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void addClientProgress(float progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    // The float is the only argument; the server reads it with readFloat under
                    // code 2.
                    data.writeFloat(progress);
                    if (!this.mRemote.transact(TRANSACTION_addClientProgress, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addClientProgress(progress);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    if (!this.mRemote.transact(TRANSACTION_close, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().close();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void commit(IntentSender statusReceiver) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    // Same nullable encoding the server expects: 1 then the IntentSender, or 0
                    // when it is null.
                    if (statusReceiver != null) {
                        data.writeInt(1);
                        // Flags 0 because this is an argument, not a return value.
                        statusReceiver.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (!this.mRemote.transact(TRANSACTION_commit, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().commit(statusReceiver);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public String getInterfaceDescriptor() {
                return "com.pelnefen.sandbox.container.IPackageInstallerSession";
            }

            public String[] getNames() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String[] names;
                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    if (!this.mRemote.transact(TRANSACTION_getNames, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        names = Stub.getDefaultImpl().getNames();
                        return names;
                    }

                    reply.readException();
                    // createStringArray reads what writeStringArray wrote, so a null array from
                    // the server comes back null; the read must happen here, before finally
                    // recycles the reply.
                    names = reply.createStringArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return names;
            }

            public ParcelFileDescriptor openRead(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    data.writeString(name);
                    if (!this.mRemote.transact(TRANSACTION_openRead, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        ParcelFileDescriptor defaultResult = Stub.getDefaultImpl().openRead(name);
                        return defaultResult;
                    }

                    reply.readException();
                    ParcelFileDescriptor descriptor;
                    // Reads the marker the server wrote: nonzero means a descriptor follows, 0
                    // means the server returned null.
                    if (reply.readInt() != 0) {
                        descriptor = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
                    } else {
                        descriptor = null;
                    }

                    return descriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public ParcelFileDescriptor openWrite(String name, long offsetBytes, long lengthBytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // Token, name, offset, length: the same order Stub.onTransact reads them under
                    // code 4.
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    data.writeString(name);
                    data.writeLong(offsetBytes);
                    data.writeLong(lengthBytes);
                    if (!this.mRemote.transact(TRANSACTION_openWrite, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        ParcelFileDescriptor defaultResult = Stub.getDefaultImpl().openWrite(name, offsetBytes, lengthBytes);
                        return defaultResult;
                    }

                    reply.readException();
                    ParcelFileDescriptor descriptor;
                    if (reply.readInt() != 0) {
                        descriptor = ParcelFileDescriptor.CREATOR.createFromParcel(reply);
                    } else {
                        descriptor = null;
                    }

                    return descriptor;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void setClientProgress(float progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.pelnefen.sandbox.container.IPackageInstallerSession");
                    data.writeFloat(progress);
                    if (!this.mRemote.transact(TRANSACTION_setClientProgress, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setClientProgress(progress);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    /**
     * Every method does nothing and returns null where a value is expected, and asBinder returns
     * null; an instance can be passed to setDefaultImpl as the fallback.
     */
    public static class Default implements IPackageInstallerSession {

        public IBinder asBinder() {
            return null;
        }

        public void abandon() throws RemoteException {
        }

        public void addClientProgress(float progress) throws RemoteException {
        }

        public String[] getNames() throws RemoteException {
            return null;
        }

        public ParcelFileDescriptor openWrite(String name, long startBytes, long lengthBytes) throws RemoteException {
            return null;
        }

        public ParcelFileDescriptor openRead(String name) throws RemoteException {
            return null;
        }

        public void setClientProgress(float progress) throws RemoteException {
        }

        public void close() throws RemoteException {
        }

        public void commit(IntentSender statusReceiver) throws RemoteException {
        }
    }
}
