/*
 * Declares a client's calls into a service that opens a session with a callback (with or without
 * extras) and warms up, plus the plumbing to make those calls across processes. asInterface turns
 * a binder into the local implementation when the binder lives in this process. Otherwise it wraps
 * the binder in a ServiceProxy, which writes each call into a Parcel, transacts on the remote
 * binder, and reads back an exception header and an int result. When transact returns false and
 * the static defaultImpl is set, the proxy delegates the call to it instead. Each method obtains
 * two Parcels and recycles them in finally, even on the early return.
 */
package customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
   boolean newSession(CustomTabsCallback callback) throws RemoteException;

   boolean newSessionWithExtras(CustomTabsCallback callback, Bundle extras) throws RemoteException;

   boolean warmup(long flags) throws RemoteException;

   public abstract static class ServiceStub extends Binder implements CustomTabsService {
      public static CustomTabsService asInterface(IBinder binder) {
         // A null binder yields null, so callers must check the result before use.
         if (binder == null) {
            return null;
         } else {
            // queryLocalInterface returns an object attached under this descriptor only when the
            // binder is in this process; a cross-process binder gets a proxy.
            IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            return localInterface != null && localInterface instanceof CustomTabsService ? (CustomTabsService)localInterface : new ServiceStub.ServiceProxy(binder);
         }
      }

      /**
       * When this returns null, a transaction that returns false is not redirected, and the proxy
       * goes on to read the reply.
       */
      public static CustomTabsService getDefaultImpl() {
         return ServiceStub.ServiceProxy.defaultImpl;
      }

      private static class ServiceProxy implements CustomTabsService {
         /**
          * A static fallback shared by every proxy, consulted only when transact reports the code
          * was not handled.
          */
         public static CustomTabsService defaultImpl;
         private IBinder remote;

         ServiceProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public boolean newSession(CustomTabsCallback callback) throws RemoteException {
            android.os.Parcel data = Parcel.obtain();
            android.os.Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               IBinder callbackBinder;
               // A null callback is sent as a null binder, so the service receives no callback
               // object.
               if (callback != null) {
                  callbackBinder = callback.asBinder();
               } else {
                  callbackBinder = null;
               }

               // Passing the callback as a strong binder lets the service call back into the
               // client's CallbackStub from its own process.
               data.writeStrongBinder(callbackBinder);
               // Transaction 3 is newSession; a false return from transact means the remote did
               // not handle the code.
               if (!this.remote.transact(3, data, reply, 0) && ServiceStub.getDefaultImpl() != null) {
                  result = ServiceStub.getDefaultImpl().newSession(callback);
                  return result;
               }

               // readException rethrows any exception the service recorded; it must come before
               // readInt because the exception header is written first.
               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               // The finally block also runs on the early return through the default
               // implementation, so both parcels are always recycled.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle extras) throws RemoteException {
            android.os.Parcel data = Parcel.obtain();
            android.os.Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               IBinder callbackBinder;
               if (callback != null) {
                  callbackBinder = callback.asBinder();
               } else {
                  callbackBinder = null;
               }

               data.writeStrongBinder(callbackBinder);
               // The same presence flag the callback stub reads: 1 followed by the Bundle, or 0
               // for no extras.
               if (extras != null) {
                  data.writeInt(1);
                  extras.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // Transaction 10 is newSessionWithExtras.
               if (!this.remote.transact(10, data, reply, 0) && ServiceStub.getDefaultImpl() != null) {
                  result = ServiceStub.getDefaultImpl().newSessionWithExtras(callback, extras);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean warmup(long flags) throws RemoteException {
            android.os.Parcel data = Parcel.obtain();
            android.os.Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
               data.writeLong(flags);
               IBinder remoteBinder = this.remote;
               boolean defaultResult = false;
               // Transaction 2 is warmup, with the flags written as a single long.
               if (!remoteBinder.transact(2, data, reply, 0) && ServiceStub.getDefaultImpl() != null) {
                  result = ServiceStub.getDefaultImpl().warmup(flags);
                  return result;
               }

               reply.readException();
               result = defaultResult;
               // Any nonzero int in the reply counts as success.
               if (reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }
      }
   }
}
