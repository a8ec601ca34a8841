package com.elsavia.openid;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.elsavia.openid.supplier.HuaweiOpenIdSupplier;
import com.elsavia.openid.supplier.LenovoOpenIdSupplier;
import com.elsavia.openid.supplier.OppoOpenIdSupplier;
import com.elsavia.openid.supplier.OpenIdSupplier;
import com.elsavia.openid.supplier.VivoOpenIdSupplier;
import com.elsavia.openid.supplier.XiaomiOpenIdSupplier;

public class OpenIdHelper {

    private static boolean initialized;
    private static OpenIdSupplier supplier;

    /**
     * Returns null when no supplier matches the brand or the supplier throws. A null context
     * throws, and so does a call from the main thread.
     */
    public static synchronized String getOpenId(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // The supplier is chosen once per process. A null choice is cached too, so an unmatched
        // brand yields null on every call.
        if (!initialized) {
            synchronized (OpenIdHelper.class) {
                if (!initialized) {
                    supplier = getOpenIdSupplier();
                    initialized = true;
                }
            }
        }
        String openId = null;
        if (supplier != null) {
            try {
                openId = supplier.getOpenId(context);
            } catch (Exception ignored) {
                // ignored
            }
        }
        return openId;
    }

    private static OpenIdSupplier getOpenIdSupplier() {
        OpenIdSupplier supplier = null;
        String brand = Build.BRAND;
        // Brand matching ignores case. An empty or null brand gives no supplier.
        if (!TextUtils.isEmpty(brand)) {
            if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("华为")) {
                supplier = new HuaweiOpenIdSupplier();
            } else if (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi") || brand.equalsIgnoreCase("meitu") || brand.equalsIgnoreCase("小米")) {
                supplier = new XiaomiOpenIdSupplier();
            } else if (brand.equalsIgnoreCase("vivo")) {
                supplier = new VivoOpenIdSupplier();
            } else if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("oneplus")) {
                supplier = new OppoOpenIdSupplier();
            } else if (brand.equalsIgnoreCase("lenovo") || brand.equalsIgnoreCase("zuk")) {
                supplier = new LenovoOpenIdSupplier();
            }
        }
        return supplier;
    }
}
