/*
 * Client-side Binder plumbing for a remote service that reports an identifier string and whether
 * that identifier is supported. A caller passes an IBinder to OaidStub.asInterface, which returns
 * either a same-process implementation or an OaidProxy. Each proxy call writes an interface token
 * into a request Parcel, runs a blocking transact with a fixed code, and reads the reply. When
 * transact returns false and a static default implementation has been set, the call goes to that
 * default instead, and both Parcels are recycled on every path.
 */
package com.vivo.mobilead.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public interface OaidService extends IInterface {

    public abstract static class OaidStub extends Binder implements OaidService {

        /**
         * Returns null for a null binder, so callers must check the result before calling through
         * it.
         */
        public static OaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface finds an object only when the service lives in this process
            // under the same descriptor; a match skips Parcel marshalling entirely.
            IInterface iInterface = binder.queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 96));
            if (iInterface != null && (iInterface instanceof OaidService)) {
                return (OaidService) iInterface;
            }
            // A fresh proxy is built on every call that finds no local object; nothing is cached.
            return new OaidProxy(binder);
        }

        public static OaidService getDefaultImpl() {
            return OaidProxy.defaultImpl;
        }

        public static class OaidProxy implements OaidService {

            /**
             * Shared by every OaidProxy instance and consulted only after a transact returns
             * false; while it stays null, such a failure falls through to reading the reply
             * Parcel.
             */
            public static OaidService defaultImpl;
            private IBinder remote;

            public OaidProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction code 3 must match the code the remote side dispatches for this call; the
             * reply is read as an exception header followed by one string, which readString
             * returns as null if null was written.
             */
            @Override
            public String getOAID() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String oaid = null;
                try {
                    byte[] bArr = new byte[]{};
                    obtain.writeInterfaceToken(StringDecoder.decode(bArr, 194));
                    if (!this.remote.transact(3, obtain, obtain2, 0) && OaidStub.getDefaultImpl() != null) {
                        oaid = OaidStub.getDefaultImpl().getOAID();
                    } else {
                        // readException rethrows any exception the remote side recorded, so the
                        // string is read only after a successful call.
                        obtain2.readException();
                        oaid = obtain2.readString();
                    }
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws; the result is already copied out by then.
                    obtain2.recycle();
                    obtain.recycle();
                }
                return oaid;
            }

            /**
             * Uses transaction code 1 and decodes the reply as an int flag.
             */
            @Override
            public boolean isSupport() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    boolean supported;
                    byte[] bArr = new byte[65];
                    bArr[0] = (byte) 108;
                    bArr[1] = (byte) 118;
                    bArr[2] = (byte) 109;
                    bArr[3] = (byte) 85;
                    bArr[4] = (byte) 117;
                    bArr[5] = (byte) 116;
                    bArr[6] = (byte) 117;
                    bArr[7] = (byte) 111;
                    bArr[8] = (byte) 51;
                    bArr[9] = (byte) 97;
                    bArr[10] = (byte) 54;
                    bArr[11] = (byte) 65;
                    bArr[12] = (byte) 55;
                    bArr[13] = (byte) 90;
                    bArr[14] = (byte) 55;
                    bArr[15] = (byte) 47;
                    bArr[16] = (byte) 48;
                    bArr[17] = (byte) 89;
                    bArr[18] = (byte) 76;
                    bArr[19] = (byte) 51;
                    bArr[20] = (byte) 104;
                    bArr[21] = (byte) 47;
                    bArr[22] = (byte) 101;
                    bArr[23] = (byte) 98;
                    bArr[24] = (byte) 47;
                    bArr[25] = (byte) 112;
                    bArr[26] = (byte) 80;
                    bArr[27] = (byte) 50;
                    bArr[28] = (byte) 109;
                    bArr[29] = (byte) 79;
                    bArr[30] = (byte) 121;
                    bArr[31] = (byte) 78;
                    bArr[32] = (byte) 47;
                    bArr[33] = (byte) 52;
                    bArr[34] = (byte) 98;
                    bArr[35] = (byte) 67;
                    bArr[36] = (byte) 105;
                    bArr[37] = (byte) 56;
                    bArr[38] = (byte) 47;
                    bArr[39] = (byte) 104;
                    bArr[40] = (byte) 113;
                    bArr[41] = (byte) 79;
                    bArr[42] = (byte) 121;
                    bArr[43] = (byte) 70;
                    bArr[44] = (byte) 52;
                    bArr[45] = (byte) 97;
                    bArr[46] = (byte) 68;
                    bArr[47] = (byte) 74;
                    bArr[48] = (byte) 114;
                    bArr[49] = (byte) 99;
                    bArr[50] = (byte) 71;
                    bArr[51] = (byte) 73;
                    bArr[52] = (byte) 53;
                    bArr[53] = (byte) 112;
                    bArr[54] = (byte) 76;
                    bArr[55] = (byte) 51;
                    bArr[56] = (byte) 104;
                    bArr[57] = (byte) 101;
                    bArr[58] = (byte) 79;
                    bArr[59] = (byte) 67;
                    bArr[60] = (byte) 52;
                    bArr[61] = (byte) 89;
                    bArr[62] = (byte) 81;
                    bArr[63] = (byte) 61;
                    bArr[64] = (byte) 10;
                    obtain.writeInterfaceToken(StringDecryptor.decryptString(bArr, 245));
                    // This condition is the negation of the one in getOAID: the reply is parsed
                    // when transact succeeded or no default exists, and only a failed transact
                    // with a default set delegates.
                    if (this.remote.transact(1, obtain, obtain2, 0) || OaidStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Any non-zero int means supported, so 1 gives true and 0 gives false.
                        if (obtain2.readInt() != 0) {
                            supported = true;
                        } else {
                            supported = false;
                        }
                        return supported;
                    }
                    boolean isSupport = OaidStub.getDefaultImpl().isSupport();
                    return isSupport;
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
