/*
 * Fetches the device oaid through MdidSdkHelper and hands it to an OaidCallback. getDeviceOaid
 * stores the callback and starts the SDK with this object as its listener. The oaid then arrives
 * in OnSupport, or getDeviceOaid itself reports an empty string for the failure codes it checks.
 * The stored callback is the only state the two paths share.
 */
package com.valtavo.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    private static final String TAG = OaidHelper.class.getName();

    /**
     * Overwritten by each getDeviceOaid call and read by OnSupport, so a result is delivered to
     * whichever callback was stored most recently.
     */
    private OaidCallback mOaidCallback;

    public OaidHelper() {

    }

    /**
     * The isSupport argument is not read. An oaid is taken only when idSupplier.isSupported() is
     * true; otherwise the callback receives an empty string.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier ends here and the callback receives an empty oaid.
        if (idSupplier == null) {
            Log.e(TAG, "idSupplier为null ");
            if (null != mOaidCallback) {
                mOaidCallback.getOaid("");
            }
            return;
        }

        String oaid = "";

        if (idSupplier.isSupported()) {
            oaid = idSupplier.getOAID();

            Log.d(TAG, "通信院oaid: " + oaid);
        }

        if (null != mOaidCallback) {
            mOaidCallback.getOaid(oaid);
        }
    }

    /**
     * To initialize SDK, first call
     *
     * @param context Application Context
     * @return Direct return error code
     */
    private int initOaidSDK(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void getDeviceOaid(Context context, OaidCallback oaidCallback) {
        // Stored before InitSdk runs, because the SDK is given this object as its listener and
        // OnSupport reads this field.
        mOaidCallback = oaidCallback;

        int result = initOaidSDK(context);
        String errText;
        // Error codes returned by MdidSdkHelper.InitSdk
        if (result == 1008612) {
            errText = "oaid 不支持的设备";
            Log.e(TAG, errText);
        } else if (result == 1008613) {
            errText = "oaid 加载配置文件出错";
            Log.e(TAG, errText);
        } else if (result == 1008611) {
            errText = "oaid 不支持的设备厂商";
            Log.e(TAG, errText);
        } else if (result == 1008614) {
            errText = "oaid 异步获取中";
            Log.e(TAG, errText);
        } else if (result == 1008615) {
            errText = "oaid 反射调用出错";
            Log.e(TAG, errText);
        }
        // For 1008614 or any unlisted result nothing is sent here, so the callback is then reached
        // only if OnSupport is called.
        if ((result == 1008611 || result == 1008612 || result == 1008613 || result == 1008615)
                && null != mOaidCallback) {
            mOaidCallback.getOaid("");
        }
    }

}
