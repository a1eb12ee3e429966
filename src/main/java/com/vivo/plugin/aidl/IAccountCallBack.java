/*
 * Carries three account events across processes. A caller holding a Proxy writes the interface
 * token and the arguments into a Parcel and calls transact with a code for each method. On the
 * receiving side, the Stub's onTransact checks the token, reads the arguments back in the same
 * order and calls the abstract method its subclass implements. DESCRIPTOR and the transaction
 * codes must match on both sides, or calls land on the wrong method or fail the token check. Each
 * call uses flags 0, so the caller waits until the receiver returns or throws.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Account results of the store client app for clients of before version 600.
 * Binder interface in the form aidl gives it: a Stub for the side that holds it, a Proxy for the other process.
 */
public interface IAccountCallBack extends IInterface {

    void loginResult(String openId, String nickName, String accountName) throws RemoteException;

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        /**
         * Identity string written as the interface token and checked by enforceInterface. It also
         * keys attachInterface and queryLocalInterface, so both processes need the same value.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order: loginResult is +0,
         * loginCancel +1 and updateCancel +2. Renumbering breaks calls from a peer that still uses
         * the old numbers.
         */
        static final int TRANSACTION_loginResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_loginCancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_updateCancel = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so asInterface in the same process finds it
            // through queryLocalInterface instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a Proxy that marshals each call through transact.
         */
        public static IAccountCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAccountCallBack) {
                return (IAccountCallBack) local;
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
                case TRANSACTION_loginResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the three strings come back in
                    // the order the Proxy wrote them: openId, nickName, accountName.
                    loginResult(data.readString(), data.readString(), data.readString());
                    // Marks the reply as successful so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_loginCancel:
                    data.enforceInterface(DESCRIPTOR);
                    loginCancel();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateCancel:
                    data.enforceInterface(DESCRIPTOR);
                    updateCancel();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAccountCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void loginResult(String openId, String nickName, String accountName) throws RemoteException {
                // Both parcels come from the pool and go back to it in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(openId);
                    data.writeString(nickName);
                    data.writeString(accountName);
                    remote.transact(TRANSACTION_loginResult, data, reply, 0);
                    // Rethrows an exception the receiving side wrote into the reply; the marker
                    // from writeNoException lets it return quietly.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void loginCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_loginCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateCancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_updateCancel, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
