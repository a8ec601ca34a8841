/*
 * Makes the OAID call to the Huawei service by hand on a raw binder. It writes the interface
 * token, sends the first transaction, checks for a remote exception and reads back the id string.
 */
package oaid.core.id.vendor.huawei;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the Huawei OAID service (interface OpenDeviceIdentifierService, whose first call is
 * getOaid) through its binder.
 */
public final class OpenIdBinder {
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
    private final IBinder binder;

    public OpenIdBinder(IBinder binder) {
        this.binder = binder;
    }

    public String getOaid() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows any exception the service wrote into the reply, so a failing
            // service ends as a thrown exception, not a wrong string.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
