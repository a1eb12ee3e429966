package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Pay and recharge results of the store client app for clients of before version 600.
 * Binder interface in the form aidl gives it; a Stub is used in the process that holds it.
 */
public interface IPayAndRechargeCallBack extends IInterface {

    void payResult(String transNo, boolean isSuccess, String errMsg, String orderType, String accessKey) throws RemoteException;

    void rechargeResult(String transNo, boolean isSuccess, String errMsg, String transType, String accessKey) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPayAndRechargeCallBack) {
                return (IPayAndRechargeCallBack) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
