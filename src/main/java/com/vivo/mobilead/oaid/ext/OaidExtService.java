/*
 * Client-side Binder proxy for a remote service that answers two calls, a support check and an
 * identifier lookup, under the method names isSupported and getOaid. OaidExtStub.asInterface
 * returns a same-process implementation when the binder holds one under the expected descriptor,
 * otherwise a new OaidExtProxy wrapping the binder. Each proxy call writes an interface token,
 * issues a synchronous transact with its own code, reads an exception header, then the typed
 * result. A false transact with a static default set delegates to that default instead.
 */
package com.vivo.mobilead.oaid.ext;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecryptor;

public interface OaidExtService extends IInterface {

    public abstract static class OaidExtStub extends Binder implements OaidExtService {

        /**
         * A null binder yields null, not a proxy.
         */
        public static OaidExtService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor decides whether a local object is reused; a local object of another
            // type also leads to a proxy.
            IInterface iInterface = binder.queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 74));
            if (iInterface != null && (iInterface instanceof OaidExtService)) {
                return (OaidExtService) iInterface;
            }
            return new OaidExtProxy(binder);
        }

        public static OaidExtService getDefaultImpl() {
            return OaidExtProxy.defaultImpl;
        }

        public static class OaidExtProxy implements OaidExtService {

            /**
             * Public static fallback shared by every OaidExtProxy, read through
             * OaidExtStub.getDefaultImpl.
             */
            public static OaidExtService defaultImpl;
            /**
             * The binder given at construction; asBinder hands it back unchanged and every
             * transact goes through it.
             */
            private IBinder remote;

            public OaidExtProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction code 2 selects the support check; the reply is decoded as an int flag.
             */
            @Override
            public boolean isSupported() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    byte[] bArr = new byte[73];
                    bArr[0] = (byte) 51;
                    bArr[1] = (byte) 76;
                    bArr[2] = (byte) 80;
                    bArr[3] = (byte) 101;
                    bArr[4] = (byte) 56;
                    bArr[5] = (byte) 73;
                    bArr[6] = (byte) 88;
                    bArr[7] = (byte) 113;
                    bArr[8] = (byte) 106;
                    bArr[9] = (byte) 117;
                    bArr[10] = (byte) 101;
                    bArr[11] = (byte) 85;
                    bArr[12] = (byte) 117;
                    bArr[13] = (byte) 116;
                    bArr[14] = (byte) 87;
                    bArr[15] = (byte) 108;
                    bArr[16] = (byte) 119;
                    bArr[17] = (byte) 75;
                    bArr[18] = (byte) 55;
                    bArr[19] = (byte) 75;
                    bArr[20] = (byte) 114;
                    bArr[21] = (byte) 57;
                    bArr[22] = (byte) 109;
                    bArr[23] = (byte) 119;
                    bArr[24] = (byte) 48;
                    bArr[25] = (byte) 55;
                    bArr[26] = (byte) 97;
                    bArr[27] = (byte) 89;
                    bArr[28] = (byte) 43;
                    bArr[29] = (byte) 90;
                    bArr[30] = (byte) 68;
                    bArr[31] = (byte) 48;
                    bArr[32] = (byte) 109;
                    bArr[33] = (byte) 76;
                    bArr[34] = (byte) 98;
                    bArr[35] = (byte) 53;
                    bArr[36] = (byte) 105;
                    bArr[37] = (byte) 101;
                    bArr[38] = (byte) 121;
                    bArr[39] = (byte) 67;
                    bArr[40] = (byte) 120;
                    bArr[41] = (byte) 113;
                    bArr[42] = (byte) 80;
                    bArr[43] = (byte) 86;
                    bArr[44] = (byte) 118;
                    bArr[45] = (byte) 78;
                    bArr[46] = (byte) 43;
                    bArr[47] = (byte) 54;
                    bArr[48] = (byte) 56;
                    bArr[49] = (byte) 53;
                    bArr[50] = (byte) 102;
                    bArr[51] = (byte) 121;
                    bArr[52] = (byte) 110;
                    bArr[53] = (byte) 79;
                    bArr[54] = (byte) 105;
                    bArr[55] = (byte) 66;
                    bArr[56] = (byte) 53;
                    bArr[57] = (byte) 52;
                    bArr[58] = (byte) 55;
                    bArr[59] = (byte) 114;
                    bArr[60] = (byte) 109;
                    bArr[61] = (byte) 99;
                    bArr[62] = (byte) 113;
                    bArr[63] = (byte) 118;
                    bArr[64] = (byte) 51;
                    bArr[65] = (byte) 97;
                    bArr[66] = (byte) 118;
                    bArr[67] = (byte) 67;
                    bArr[68] = (byte) 111;
                    bArr[69] = (byte) 99;
                    bArr[70] = (byte) 81;
                    bArr[71] = (byte) 61;
                    bArr[72] = (byte) 10;
                    // The token is written before any other data, as the receiver reads it from
                    // the start of the request Parcel.
                    obtain.writeInterfaceToken(StringDecryptor.decryptString(bArr, 191));
                    // Short-circuit evaluation runs transact first in every case; the default is
                    // queried only on a false result, and only if it is non-null.
                    if (!this.remote.transact(2, obtain, obtain2, 0) && OaidExtStub.getDefaultImpl() != null) {
                        return OaidExtStub.getDefaultImpl().isSupported();
                    }
                    obtain2.readException();
                    // Non-zero means supported: a reply int of 1 returns true, 0 returns false.
                    if (obtain2.readInt() != 0) {
                        return true;
                    }
                    return false;
                } finally {
                    // Recycled in finally so both pooled Parcels are released whether the method
                    // returns a value or throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * Code 1 requests the identifier; the reply carries an exception header followed by a
             * string, which readString returns as null if the remote side wrote null.
             */
            @Override
            public String getOaid() throws RemoteException {
                String oaid;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 53));
                    if (!this.remote.transact(1, obtain, obtain2, 0) && OaidExtStub.getDefaultImpl() != null) {
                        oaid = OaidExtStub.getDefaultImpl().getOaid();
                        return oaid;
                    }
                    // Throws if the remote side wrote an exception, so a failed call never returns
                    // a partial string.
                    obtain2.readException();
                    oaid = obtain2.readString();
                    return oaid;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    boolean isSupported() throws RemoteException;

    String getOaid() throws RemoteException;

}
