/*
 * Reads an identifier string from a bound service through a raw Binder transaction, and returns an
 * empty string when binding or the call fails. The constructor builds a ServiceConnection whose
 * onServiceConnected puts the received binder into a one-slot queue. getId binds, blocks on that
 * queue until the callback delivers the binder, then sends transaction code 3 and reads a string
 * from the reply.
 */
package com.vivo.mobilead.antifraud.deviceid.source;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import guard.runtime.runtime.strings.strings.SecondaryStringCipher;
import guard.runtime.runtime.strings.strings.StringCipher;

public final class BinderIdReader extends IdReader {
   private ServiceConnection connection;
   private Context context;
   /**
    * With capacity 1, the queue holds a single binder handed from the connection callback to
    * getId, and a second put waits until take empties it.
    */
   private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

   public BinderIdReader(Context context) {
      ServiceConnection serviceConnection = new ServiceConnection() {
         @Override
         public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
               BinderIdReader.getBinderQueue(BinderIdReader.this).put(binder);
            } catch (Exception e) {
               ;
            }

         }

         @Override
         public final void onServiceDisconnected(ComponentName name) {
         }
      };
      this.connection = serviceConnection;
      this.context = context;
   }

   public static LinkedBlockingQueue getBinderQueue(BinderIdReader reader) {
      return reader.binderQueue;
   }

   @Override
   public final String getId() {
      Intent intent = new Intent();
      intent.setAction(SecondaryStringCipher.decrypt(new byte[]{}, 232));
      ComponentName component = new ComponentName(StringCipher.decryptString(new byte[]{}, 109), StringCipher.decryptString(new byte[]{}, 233));
      intent.setComponent(component);
      // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running. A
      // false return skips the whole read and yields "".
      boolean bound = this.context.bindService(intent, this.connection, 1);
      String id = "";

      if (bound) {
         try {
            // Blocks until onServiceConnected hands over the binder
            IBinder binder = (IBinder)this.binderQueue.take();
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(StringCipher.decryptString(new byte[]{}, 122));
               binder.transact(3, data, reply, 0);
               // readException rethrows any exception the service wrote into the reply, so id is
               // set only from a clean reply and otherwise stays "".
               reply.readException();
               id = reply.readString();
               this.context.unbindService(this.connection);
            } catch (Throwable e) {
               ;
            }

            // Both parcels go back to the pool whether or not the transaction threw.
            data.recycle();
            reply.recycle();
         } catch (Exception e) {
            ;
         }
      }

      return id;
   }
}
