/*
 * Reads the identifier from the com.zui.deviceidservice service through ZuiIdHelper. The first
 * call with a non-null context binds once and records whether the bind succeeded. Each call
 * returns the helper's identifier only if that bind succeeded and the helper reports support.
 */
package oaid.supplier;

import android.content.Context;
import android.content.Intent;

import oaid.core.id.vendor.zui.ZuiIdConnection;
import oaid.core.id.vendor.zui.ZuiIdHelper;

public final class ZuiSupplier implements IdSupplier {
    private ZuiIdHelper helper;
    private boolean initialized = false;
    private boolean bound = false;

    public final String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        // A failed bind is not retried: initialized is set either way, so bound stays false and
        // later calls return null.
        if (!initialized) {
            helper = new ZuiIdHelper();
            if (context == null) {
                throw new NullPointerException("Context can not be null.");
            }
            // Prefers the application context, so the binding is not tied to the lifetime of the
            // context passed in.
            helper.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            helper.connection = new ZuiIdConnection(helper);
            Intent intent = new Intent();
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            bound = (helper.context.bindService(intent, helper.connection, Context.BIND_AUTO_CREATE) ? 1 : -1) == 1;
            initialized = true;
        }
        if (bound && helper.isSupported()) {
            return helper.getOaid();
        }
        return null;
    }
}
