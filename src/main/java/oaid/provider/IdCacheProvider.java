package oaid.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Client of the vivo system's id provider (content://com.vivo.vms.IdProvider/IdentifierId/...;
 * the app declares no provider of its own). Lookups run on its own thread through CacheHandler;
 * the value found is kept, and CacheObserver refreshes it when the provider reports a change.
 */
public final class IdCacheProvider {
    private static final String BASE_URI = "content://com.vivo.vms.IdProvider/IdentifierId/";
    private static final String[] TYPES = {"OAID"};
    private static volatile IdCacheProvider instance;

    /**
     * Whether the system says it serves ids (property persist.sys.identifierid.supported is "1").
     */
    public boolean supported;
    ProviderContext providerContext;
    volatile String oaid;
    final Object lock = new Object();
    private final Handler handler;

    private IdCacheProvider(Context context) {
        providerContext = new ProviderContext(context);
        supported = "1".equals(systemProperty("persist.sys.identifierid.supported", "0"));
        HandlerThread thread = new HandlerThread("IdCacheProvider");
        thread.start();
        handler = new CacheHandler(this, thread.getLooper());
        if (supported) {
            context.getContentResolver().registerContentObserver(getUri(0), true, new CacheObserver(this));
        }
    }

    public static IdCacheProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (IdCacheProvider.class) {
                if (instance == null) {
                    instance = new IdCacheProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    static Uri getUri(int type) {
        return Uri.parse(BASE_URI + TYPES[type]);
    }

    /**
     * Asks CacheHandler to read the given type again; it does not wait for the answer.
     */
    void refresh(int type) {
        Message msg = handler.obtainMessage(11);
        Bundle data = new Bundle();
        data.putInt("type", type);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Answers the kept OAID; the first time, reads it and waits up to 2 s for CacheHandler.
     */
    public String getOaid() {
        if (oaid == null) {
            synchronized (lock) {
                refresh(0);
                try {
                    lock.wait(2000L);
                } catch (InterruptedException ignored) {
                    // answer what is there
                }
            }
        }
        return oaid;
    }

    private static String systemProperty(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
