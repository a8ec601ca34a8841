/*
 * Gets the identifier by binding to a service in the com.huawei.hwid package and reading it
 * through OpenIdBinder. After a successful bind the binding is always released, and any failure
 * along the way yields null.
 */
package oaid.supplier;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import oaid.core.id.vendor.huawei.OpenIdBinder;
import oaid.core.id.vendor.huawei.OpenIdConnection;

import java.util.concurrent.TimeUnit;

public final class HuaweiSupplier implements IdSupplier {
    public final String getOaid(Context context) {
        OpenIdConnection connection = new OpenIdConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        // When bindService reports failure there is nothing to unbind, and null is returned
        // directly.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // the connection hands out its binder only once
                if (connection.retrieved) {
                    throw new IllegalStateException();
                }
                connection.retrieved = true;
                // Waits at most 5 seconds for the connected binder; any exception from here on,
                // including from the remote call, becomes null.
                IBinder binder = connection.binderQueue.poll(5L, TimeUnit.SECONDS);
                OpenIdBinder service = new OpenIdBinder(binder);
                return service.getOaid();
            } catch (Exception e) {
                return null;
            } finally {
                context.unbindService(connection);
            }
        }
        return null;
    }
}
