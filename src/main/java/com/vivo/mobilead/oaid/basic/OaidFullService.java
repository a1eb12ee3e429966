/*
 * Client-side Binder access to a remote service offering an identifier string and a support flag.
 * asInterface resolves an IBinder to a local object or a new OaidFullProxy, and each proxy method
 * writes an interface token, performs a blocking transact and reads the reply. A false transact
 * result is routed to the static default implementation when one is set.
 */
package com.vivo.mobilead.oaid.basic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public interface OaidFullService extends IInterface {

    public abstract static class OaidFullStub extends Binder implements OaidFullService {

        /**
         * Null in, null out; a non-null binder without a matching local object is wrapped in a new
         * proxy each time.
         */
        public static OaidFullService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 154));
            if (iInterface != null && (iInterface instanceof OaidFullService)) {
                return (OaidFullService) iInterface;
            }
            return new OaidFullProxy(binder);
        }

        public static OaidFullService getDefaultImpl() {
            return OaidFullProxy.defaultImpl;
        }

        public static class OaidFullProxy implements OaidFullService {

            /**
             * Static fallback shared by all proxies of this interface, read through
             * getDefaultImpl.
             */
            public static OaidFullService defaultImpl;
            private IBinder remote;

            public OaidFullProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends transaction code 1, whereas OaidService uses 3 for its identifier call; codes
             * are specific to each interface and must match its remote side.
             */
            @Override
            public String getOAID() throws RemoteException {
                String oaid;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 254));
                    // Short-circuit evaluation runs transact first in every case, so the remote
                    // call always happens before the default is considered.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && OaidFullStub.getDefaultImpl() != null) {
                        oaid = OaidFullStub.getDefaultImpl().getOAID();
                        return oaid;
                    }
                    // A remote exception surfaces here as a thrown exception rather than a return
                    // value.
                    obtain2.readException();
                    oaid = obtain2.readString();
                    return oaid;
                } finally {
                    // Runs after the return value is already read, so recycling cannot affect the
                    // result.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 3 asks whether the service is supported; the reply holds an exception header
             * and an int where any non-zero value means true.
             */
            @Override
            public boolean isSupport() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    byte[] bArr = new byte[42];
                    bArr[0] = (byte) -98;
                    bArr[1] = (byte) -15;
                    bArr[2] = (byte) -100;
                    bArr[3] = (byte) -78;
                    bArr[4] = (byte) -56;
                    bArr[5] = (byte) -67;
                    bArr[6] = (byte) -44;
                    bArr[7] = (byte) -6;
                    bArr[8] = (byte) -98;
                    bArr[9] = (byte) -5;
                    bArr[10] = (byte) -115;
                    bArr[11] = (byte) -28;
                    bArr[12] = (byte) -121;
                    bArr[13] = (byte) -30;
                    bArr[14] = (byte) -117;
                    bArr[15] = (byte) -17;
                    bArr[16] = (byte) -100;
                    bArr[17] = (byte) -7;
                    bArr[18] = (byte) -117;
                    bArr[19] = (byte) -3;
                    bArr[20] = (byte) -108;
                    bArr[21] = (byte) -9;
                    bArr[22] = (byte) -110;
                    bArr[23] = (byte) -68;
                    bArr[24] = (byte) -11;
                    bArr[25] = (byte) -79;
                    bArr[26] = (byte) -44;
                    bArr[27] = (byte) -94;
                    bArr[28] = (byte) -53;
                    bArr[29] = (byte) -88;
                    bArr[30] = (byte) -51;
                    bArr[31] = (byte) -92;
                    bArr[32] = (byte) -64;
                    bArr[33] = (byte) -119;
                    bArr[34] = (byte) -25;
                    bArr[35] = (byte) -109;
                    bArr[36] = (byte) -10;
                    bArr[37] = (byte) -124;
                    bArr[38] = (byte) -30;
                    bArr[39] = (byte) -125;
                    bArr[40] = (byte) -32;
                    bArr[41] = (byte) -123;
                    obtain.writeInterfaceToken(StringDecoder.decode(bArr, 253));
                    // With no default set, even a false transact continues to readException and
                    // readInt on the reply as it stands.
                    if (!this.remote.transact(3, obtain, obtain2, 0) && OaidFullStub.getDefaultImpl() != null) {
                        return OaidFullStub.getDefaultImpl().isSupport();
                    }
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

}
