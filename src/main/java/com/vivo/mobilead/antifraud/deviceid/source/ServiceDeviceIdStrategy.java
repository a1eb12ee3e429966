/*
 * Binds to a service in another package and reads one string from it over a raw binder
 * transaction. The ServiceConnection callback puts the delivered IBinder into a one-slot queue.
 * getDeviceId blocks on that queue after bindService succeeds, so the queue is where the callback
 * thread hands the binder to the caller. After the transaction, both parcels are recycled and the
 * service is unbound on the success path and on the failure path alike.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class ServiceDeviceIdStrategy extends DeviceIdStrategy {
    /**
     * Capacity 1: a second put blocks until the waiting binder has been taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection serviceConnection;
    private final Context context;

    public ServiceDeviceIdStrategy(Context context) {
        this.context = context;
        serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName className, IBinder iBinder) {
                try {
                    // Blocks if a binder is already queued; if interrupted, this connection's
                    // binder is dropped.
                    getBinderQueue(ServiceDeviceIdStrategy.this).put(iBinder);
                } catch (InterruptedException ignored) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName className) {
            }
        };
    }

    /**
     * Static accessor through which the anonymous connection reaches the queue of its enclosing
     * instance.
     */
    public static LinkedBlockingQueue getBinderQueue(ServiceDeviceIdStrategy strategy) {
        return strategy.binderQueue;
    }

    @Override
    public final String getDeviceId() {
        Intent intent = new Intent();
        intent.setClassName(
                StringDecoder.decodeString(new byte[]{}, 102),
                StringDecryptor.decryptString(new byte[]{}, 34));
        intent.setAction(StringDecryptor.decryptString(new byte[]{}, 60));
        String pkgName = context.getPackageName();
        intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 247), pkgName);
        // Flag 1 is Context.BIND_AUTO_CREATE; if binding is refused, the method returns an empty
        // string without waiting.
        if (context.bindService(intent, serviceConnection, 1)) {
            try {
                // Waits for the connection, then reads a string over the binder
                IBinder iBinder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(StringDecoder.decodeString(new byte[]{}, 57));
                    // Synchronous call with transaction code 3 and flags 0; readException then
                    // rethrows any exception the service wrote into the reply, which lands in the
                    // catch below.
                    iBinder.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(serviceConnection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(serviceConnection);
                return result;
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
