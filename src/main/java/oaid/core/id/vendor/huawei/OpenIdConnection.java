package oaid.core.id.vendor.huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Connection to the Huawei OAID service: the bound binder goes into binderQueue for the waiting
 * caller.
 */
public final class OpenIdConnection implements ServiceConnection {
    public boolean retrieved = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public OpenIdConnection() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binderQueue.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
