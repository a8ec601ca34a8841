package oaid.core.id.vendor.zui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the ZUI device-id service's binder to its helper when the service connects.
 */
public final class ZuiIdConnection implements ServiceConnection {
    final ZuiIdHelper helper;

    public ZuiIdConnection(ZuiIdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.onConnected(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.onConnected(null);
    }
}
