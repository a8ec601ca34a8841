/*
 * Picks an OAID supplier once, based on the device brand, and uses it to read the ID. getOpenId
 * throws on a null context or a main-thread call. It chooses the supplier on its first call and
 * returns null when no supplier matches or the supplier throws.
 */
package oaid.supplier;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

public class OpenIdHelper {

    private static boolean initialized;
    private static IdSupplier supplier;

    public static synchronized String getOpenId(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        // A main-thread call is rejected with an exception rather than given null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // initialized is set even when no supplier matched, so an unmatched brand is never checked
        // again and every later call returns null.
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
                openId = supplier.getOaid(context);
            } catch (Exception ignored) {
                // ignored
            }
        }
        return openId;
    }

    private static IdSupplier getOpenIdSupplier() {
        IdSupplier supplier = null;
        String brand = Build.BRAND;
        // Brands are compared without case, so "Redmi" gets ProviderSupplier and "HONOR" gets
        // HuaweiSupplier. An empty or unlisted brand leaves supplier null.
        if (!TextUtils.isEmpty(brand)) {
            if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("华为")) {
                supplier = new HuaweiSupplier();
            } else if (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("redmi") || brand.equalsIgnoreCase("meitu") || brand.equalsIgnoreCase("小米")) {
                supplier = new ProviderSupplier();
            } else if (brand.equalsIgnoreCase("vivo")) {
                supplier = new CacheSupplier();
            } else if (brand.equalsIgnoreCase("oppo") || brand.equalsIgnoreCase("oneplus")) {
                supplier = new IdSupportSupplier();
            } else if (brand.equalsIgnoreCase("lenovo") || brand.equalsIgnoreCase("zuk")) {
                supplier = new ZuiSupplier();
            }
        }
        return supplier;
    }
}
