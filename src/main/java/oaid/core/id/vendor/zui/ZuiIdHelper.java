package oaid.core.id.vendor.zui;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Client of the ZUI (Lenovo/ZUK) device-id service (interface IDeviceidInterface: getOAID is its
 * first call, isSupport its third). Each call waits up to 3 s for the service to connect, and
 * answers false/null when it does not or the call fails.
 */
public final class ZuiIdHelper {
    private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";
    public Context context;
    public ZuiIdConnection connection;
    private IBinder binder;

    public ZuiIdHelper() {
    }

    synchronized void onConnected(IBinder service) {
        binder = service;
        notifyAll();
    }

    private synchronized IBinder binder() throws InterruptedException {
        if (binder == null) {
            wait(3000L);
        }
        return binder;
    }

    public boolean isSupported() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder().transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } catch (Exception e) {
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder().transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
