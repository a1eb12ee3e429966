/*
 * Binder interface for a remote device-ID service: toInterface returns the local implementation
 * when the binder lives in this process and otherwise wraps it in a Proxy that marshals each call
 * into Parcels. Each proxy call writes the interface descriptor, sends a fixed transaction code,
 * rethrows any remote exception and reads one reply value.
 */
package deviceid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceId extends IInterface {
    String getDeviceId() throws RemoteException;
    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceId {

        public static IDeviceId toInterface(IBinder service) {
            if (service == null)
                return null;
            // The same descriptor string is written as the token in every proxy call, and the
            // receiving side checks it against its own.
            IInterface iInterface = service.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (iInterface != null && (iInterface instanceof IDeviceId))
                return (IDeviceId) iInterface;
            return new Proxy(service);
        }

        public static class Proxy implements IDeviceId {

            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    // Transaction code 1 selects getDeviceId, and flag 0 makes the call
                    // synchronous, so it blocks until the reply arrives.
                    remote.transact(0x00000001, _data, _reply, 0x00000000);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Both Parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                boolean isSupported = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
                    remote.transact(0x00000003, _data, _reply, 0x00000000);
                    _reply.readException();
                    int _result = _reply.readInt();
                    // The reply carries the boolean as an int, so any nonzero value means
                    // supported.
                    isSupported = (_result != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return isSupported;
            }
        }
    }
}
