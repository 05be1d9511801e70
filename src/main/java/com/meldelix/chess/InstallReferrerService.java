/*
 * Binder interface for one remote call that takes an optional Bundle and returns an optional
 * Bundle. asInterface returns the in-process implementation when the binder has one registered
 * under the descriptor string. Otherwise it wraps the binder in Proxy2, which writes the call into
 * Parcels and makes a blocking transaction.
 */
package com.meldelix.chess;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
  Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

  abstract class InstallReferrerServiceStub extends Binder implements InstallReferrerService {
     public static InstallReferrerService asInterface(IBinder binder) {
        if (binder == null) {
           return null;
        } else {
           IInterface localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
           return (localInterface != null && localInterface instanceof InstallReferrerService ? (InstallReferrerService)localInterface : new Proxy2(binder));
        }
     }

     public static class Proxy2 implements InstallReferrerService {
        public IBinder binder;

        public Proxy2(IBinder binder) {
           this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
           return this.binder;
        }

        @Override
        public Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           boolean hasResult = true;

           try {
              data.writeInterfaceToken("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
              if (bundle != null) {
                 // The 1/0 flag tells the receiving side whether a Bundle follows, so a null
                 // argument is sent as a single 0.
                 data.writeInt(1);
                 bundle.writeToParcel(data, 0);
              } else {
                 data.writeInt(0);
              }

              this.binder.transact(1, data, reply, 0);
              // readException rethrows any exception that the remote side wrote into the reply,
              // before the result is read.
              reply.readException();
              Bundle result;
              // A leading 0 in the reply means a null result; otherwise the Bundle is read from
              // the rest of the parcel.
              if (reply.readInt() == 0) {
                 hasResult = false;
              }

              if (hasResult) {
                 result = Bundle.CREATOR.createFromParcel(reply);
              } else {
                 result = null;
              }

              return result;
           } finally {
              reply.recycle();
              data.recycle();
           }
        }
     }
  }
}
