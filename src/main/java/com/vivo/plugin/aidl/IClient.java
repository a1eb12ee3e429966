/*
 * Delivers a numbered command with a string payload from another process to this app's client
 * object. The Proxy packs the token, commandId and params into a Parcel and transacts with code
 * FIRST_CALL_TRANSACTION. The Stub on the receiving side checks the token, unpacks the values in
 * the same order and calls doCommandCallback. The call is synchronous, so the sender blocks until
 * the receiver's implementation returns.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The app side of a registered client: the store client app calls it back with a command.
 * Binder interface in the form aidl gives it: a Stub for the side that holds it, a Proxy for the other process.
 */
public interface IClient extends IInterface {

    void doCommandCallback(int commandId, String params) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";
        /**
         * The only method code; sender and receiver must agree on it and on DESCRIPTOR.
         */
        static final int TRANSACTION_doCommandCallback = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null, a binder from this process yields its own object, and any other binder
         * gets a Proxy.
         */
        public static IClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IClient) {
                return (IClient) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_doCommandCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The int is read before the string, matching writeInt then writeString in the
                    // Proxy; swapping the order on either side misreads the parcel.
                    doCommandCallback(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IClient {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void doCommandCallback(int commandId, String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(commandId);
                    data.writeString(params);
                    remote.transact(TRANSACTION_doCommandCallback, data, reply, 0);
                    // Rethrows an exception reported by the receiver; finally then returns both
                    // parcels to the pool whether or not it threw.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
