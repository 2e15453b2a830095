/*
 * Lets a service notify a client about navigation events, message-channel readiness, posted
 * messages, origin relationship checks and named extra callbacks, and receives those calls across
 * processes through a Binder stub. CallbackStub registers itself under a descriptor string.
 * onTransact then decodes each transaction code, reads the arguments in the exact order the sender
 * wrote them, and calls the matching abstract method. It then writes an empty exception header to
 * the reply. Only code 7 sends data back: a nullable Bundle preceded by a presence flag.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsCallback extends IInterface {
   void notifyMessageChannelReady(Bundle extras);

   void notifyNavigationEvent(int navigationEvent, Bundle extras);

   void notifyPostMessage(String message, Bundle extras);

   void notifyRelationshipValidation(int relation, Uri origin, boolean result, Bundle extras);

   void sendExtraCallback(String callbackName, Bundle args);

   Bundle sendExtraCallbackWithResult(String callbackName, Bundle args);

   public abstract static class CallbackStub extends Binder implements CustomTabsCallback {
      public CallbackStub() {
         // Attaching the descriptor makes queryLocalInterface on this binder in the same process
         // return this object rather than a proxy; the string must equal the one every case
         // enforces.
         this.attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         Bundle callbackArgs = null;
         Bundle resultArgs = null;
         Bundle extras = null;
         String text;
         // 1598968902 is the interface transaction: reply with the descriptor
         if (code != 1598968902) {
            boolean defaultResult = false;
            switch(code) {
            case 2:
               // enforceInterface checks that the caller wrote the same descriptor token first,
               // and throws before any argument is read if it differs.
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               // The code parameter is reused to hold the navigation event value, since the
               // transaction code is no longer needed once the case is chosen.
               code = data.readInt();
               // Each nullable parcelable is preceded by an int flag: nonzero means a Bundle
               // follows, zero leaves the argument null.
               if (data.readInt() != 0) {
                  extras = Bundle.CREATOR.createFromParcel(data);
               }

               this.notifyNavigationEvent(code, extras);
               reply.writeNoException();
               return true;
            case 3:
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               text = data.readString();
               if (data.readInt() != 0) {
                  callbackArgs = Bundle.CREATOR.createFromParcel(data);
               }

               this.sendExtraCallback(text, callbackArgs);
               reply.writeNoException();
               return true;
            case 4:
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               if (data.readInt() != 0) {
                  extras = Bundle.CREATOR.createFromParcel(data);
               }

               this.notifyMessageChannelReady(extras);
               reply.writeNoException();
               return true;
            case 5:
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               text = data.readString();
               if (data.readInt() != 0) {
                  extras = Bundle.CREATOR.createFromParcel(data);
               }

               this.notifyPostMessage(text, extras);
               reply.writeNoException();
               return true;
            case 6:
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               // Field order here is relation, Uri flag and Uri, result int, Bundle flag and
               // Bundle; reading them in any other order misparses the parcel.
               code = data.readInt();
               Uri origin;
               if (data.readInt() != 0) {
                  origin = Uri.CREATOR.createFromParcel(data);
               } else {
                  origin = null;
               }

               // The boolean travels as an int, so any nonzero value, 2 included, reads as true.
               boolean result = defaultResult;
               if (data.readInt() != 0) {
                  result = true;
               }

               if (data.readInt() != 0) {
                  extras = Bundle.CREATOR.createFromParcel(data);
               }

               this.notifyRelationshipValidation(code, origin, result, extras);
               reply.writeNoException();
               return true;
            case 7:
               data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
               text = data.readString();
               if (data.readInt() != 0) {
                  resultArgs = Bundle.CREATOR.createFromParcel(data);
               }

               // The holder for the incoming Bundle is reused for the Bundle the implementation
               // returns.
               resultArgs = this.sendExtraCallbackWithResult(text, resultArgs);
               reply.writeNoException();
               // The reply carries flag 1 followed by the Bundle, or just 0 when the
               // implementation returned null, mirroring how the arguments were read.
               if (resultArgs != null) {
                  reply.writeInt(1);
                  resultArgs.writeToParcel(reply, 1);
               } else {
                  reply.writeInt(0);
               }

               return true;
            default:
               // Codes not handled here go to Binder's default handling.
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            // The interface transaction reply holds only the descriptor, with no exception header.
            reply.writeString("android.support.customtabs.ICustomTabsCallback");
            return true;
         }
      }
   }
}
