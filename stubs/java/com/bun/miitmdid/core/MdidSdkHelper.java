/* Stand-in for the MSA device-id (OAID) SDK (a device-id service, not served by any registry here):
 * this device is not one the SDK supports, so InitSdk answers "device not supported" (1008612) and
 * tells the listener so with a supplier that gives no OAID. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static final String TAG = "MdidSdk";
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.d(TAG, "InitSdk " + context.getPackageName() + ": device not supported");
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
