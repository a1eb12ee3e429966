/*
 * Declares five remote calls and carries them between processes. A caller gets an implementation
 * from Stub.asInterface, which returns the object itself when the binder lives in the same process
 * and otherwise wraps it in a Proxy. The Proxy writes the interface token and the arguments into a
 * Parcel, sends it with a blocking transact, and rethrows any exception the far side reported.
 * Stub.onTransact on the far side checks the token, reads the arguments in the same order, calls
 * the implementation, and writes back success plus, for checkApkAbility, the result.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The plugin service of the store client app: the app registers with it and sends it commands.
 * Binder interface in the form aidl gives it: a Stub for the side that holds it, a Proxy for the other process.
 */
public interface ExecuteServiceAIDL extends IInterface {

    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, String appId, int type, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String packageName, String ability, String extra) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        /**
         * The interface token that both sides write and check; a transaction carrying a different
         * token fails enforceInterface.
         */
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";
        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's place, 0 to 4. A Proxy and a Stub
         * in different processes agree only through these numbers, so renumbering one side without
         * the other sends calls to the wrong method.
         */
        static final int TRANSACTION_registerCallBack = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerClient = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerProcessDeath = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_doCommand = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_checkApkAbility = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it and asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            // A null binder gives null rather than a Proxy, so callers must test the result.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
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
                // The system's interface query, answered with the descriptor and without a token
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy writes them: package name, account
                    // binder, pay binder, orientation, single-pay binder. Each binder is wrapped
                    // by its own Stub.asInterface.
                    registerCallBack(data.readString(), IAccountCallBack.Stub.asInterface(data.readStrongBinder()), IPayAndRechargeCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt(), ISinglePayCallBack.Stub.asInterface(data.readStrongBinder()));
                    // This header is what the Proxy's readException accepts as success; an
                    // exception thrown by the implementation skips this line and leaves
                    // onTransact.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerClient:
                    data.enforceInterface(DESCRIPTOR);
                    registerClient(IClient.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerProcessDeath:
                    data.enforceInterface(DESCRIPTOR);
                    registerProcessDeath(data.readStrongBinder(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_doCommand:
                    data.enforceInterface(DESCRIPTOR);
                    doCommand(data.readInt(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkApkAbility:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean crosses as an int, 1 for true and 0 for false, written after the
                    // no-exception header, which is the order in which the Proxy reads them back.
                    boolean result = checkApkAbility(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    // Unknown codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ExecuteServiceAIDL {
            /**
             * The binder of the other process; every call becomes a transaction on it.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack, int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException {
                // Both parcels come from the pool and are returned in finally, reply first, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(accountCallBack != null ? accountCallBack.asBinder() : null);
                    data.writeStrongBinder(payCallBack != null ? payCallBack.asBinder() : null);
                    data.writeInt(orientation);
                    data.writeStrongBinder(singlePayCallBack != null ? singlePayCallBack.asBinder() : null);
                    // Flags 0 make the call synchronous: this thread blocks until the other side
                    // has run registerCallBack and filled in the reply.
                    remote.transact(TRANSACTION_registerCallBack, data, reply, 0);
                    // Rethrows, as a local exception, whatever the far side wrote in place of
                    // writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int type, int sdkVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The client crosses as its binder, not as an object, in the same way as the
                    // callbacks in registerCallBack.
                    data.writeStrongBinder(client != null ? client.asBinder() : null);
                    data.writeString(packageName);
                    data.writeString(appId);
                    data.writeInt(type);
                    data.writeInt(sdkVersion);
                    remote.transact(TRANSACTION_registerClient, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The token goes out as a raw binder, and onTransact passes it on without
                    // wrapping it, unlike the callbacks.
                    data.writeStrongBinder(token);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_registerProcessDeath, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(commandKey);
                    // jsonArg is passed as an opaque string and is not checked here.
                    data.writeString(jsonArg);
                    data.writeString(packageName);
                    data.writeInt(sdkVersion);
                    remote.transact(TRANSACTION_doCommand, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean checkApkAbility(String packageName, String ability, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(ability);
                    data.writeString(extra);
                    remote.transact(TRANSACTION_checkApkAbility, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true, which matches the 1 or 0 that onTransact
                    // writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
