/*
 * Finds the system class once, in the static initializer: it creates an instance and looks up
 * getOAID(Context). isSupported checks that both were found, and getOaid invokes the method.
 */
package oaid.core.id.vendor.idprovider;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Xiaomi's OAID: the system class com.android.id.impl.IdProviderImpl, reached by reflection.
 * Devices without it are not supported.
 */
public final class IdProviderHelper {
    private static Object provider;
    private static Method getOaidMethod;

    static {
        try {
            Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            provider = clazz.newInstance();
            getOaidMethod = clazz.getMethod("getOAID", Context.class);
        } catch (Throwable e) {
            // If forName or newInstance fails, getOaidMethod is never set. If getMethod fails,
            // provider is reset. Either way isSupported is false.
            provider = null;
        }
    }

    public static boolean isSupported() {
        return provider != null && getOaidMethod != null;
    }

    public static String getOaid(Context context) {
        try {
            return (String) getOaidMethod.invoke(provider, context);
        } catch (Throwable e) {
            // Any reflective failure ends here as null.
            return null;
        }
    }
}
