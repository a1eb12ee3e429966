/*
 * Carries pay and recharge results between processes. A Proxy flattens the five arguments into a
 * Parcel and transacts with the method's code. The Stub on the other side checks the interface
 * token, rebuilds the arguments and calls payResult or rechargeResult on its implementation. Both
 * methods share one wire layout (a string, a boolean sent as an int, three strings) and differ
 * only in transaction code, so the code, not the data, tells the receiver which result arrived.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Pay and recharge results of the store client app for clients of before version 600.
 * Binder interface in the form aidl gives it: a Stub for the side that holds it, a Proxy for the other process.
 */
public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String transNo, boolean isSuccess, String errMsg, String orderType, String accessKey) throws RemoteException;

    void rechargeResult(String transNo, boolean isSuccess, String errMsg, String transType, String accessKey) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";
        /**
         * payResult is FIRST_CALL_TRANSACTION + 0 and rechargeResult is + 1. A peer that numbers
         * them the other way would deliver each result to the wrong method.
         */
        static final int TRANSACTION_payResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_rechargeResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A local Stub is returned as is, so calls within the process skip
         * marshalling.
         */
        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPayAndRechargeCallBack) {
                return (IPayAndRechargeCallBack) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each branch checks the token before reading, so a parcel written for another interface
         * is refused before any argument is read.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_payResult:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int and any nonzero value reads as true: the
                    // Proxy's 1 gives isSuccess true and its 0 gives false.
                    payResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_rechargeResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as payResult, except that the fourth string is transType.
                    rechargeResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPayAndRechargeCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void payResult(String transNo, boolean isSuccess, String errMsg, String orderType, String accessKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(transNo);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(errMsg);
                    data.writeString(orderType);
                    data.writeString(accessKey);
                    remote.transact(TRANSACTION_payResult, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so a RemoteException from transact or readException does
                    // not keep pooled parcels.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rechargeResult(String transNo, boolean isSuccess, String errMsg, String transType, String accessKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(transNo);
                    data.writeInt(isSuccess ? 1 : 0);
                    data.writeString(errMsg);
                    data.writeString(transType);
                    data.writeString(accessKey);
                    remote.transact(TRANSACTION_rechargeResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
