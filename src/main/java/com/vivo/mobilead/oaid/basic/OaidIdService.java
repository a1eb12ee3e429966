/*
 * Minimal client-side Binder proxy for a remote service that only returns an identifier string:
 * asInterface yields a local object or an OaidIdProxy, whose single method sends transaction code
 * 1 and reads the string reply, falling back to a static default implementation when transact
 * returns false.
 */
package com.vivo.mobilead.oaid.basic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.StringDecoder;

public interface OaidIdService extends IInterface {

    public abstract static class OaidIdStub extends Binder implements OaidIdService {

        public static OaidIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 204));
            if (iInterface != null && (iInterface instanceof OaidIdService)) {
                return (OaidIdService) iInterface;
            }
            return new OaidIdProxy(binder);
        }

        public static OaidIdService getDefaultImpl() {
            return OaidIdProxy.defaultImpl;
        }

        public static class OaidIdProxy implements OaidIdService {

            /**
             * Static and shared across proxies; a null value means a failed transact is followed
             * by reading the reply anyway.
             */
            public static OaidIdService defaultImpl;
            private IBinder remote;

            public OaidIdProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                String oaid;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The interface token must be written before the transact so the remote side
                    // can check the descriptor.
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 193));
                    if (!this.remote.transact(1, obtain, obtain2, 0) && OaidIdStub.getDefaultImpl() != null) {
                        oaid = OaidIdStub.getDefaultImpl().getOAID();
                        return oaid;
                    }
                    obtain2.readException();
                    oaid = obtain2.readString();
                    return oaid;
                } finally {
                    // Both Parcels go back to the pool on every exit, including exceptions thrown
                    // by transact or readException.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    String getOAID() throws RemoteException;

}
