/*
 * Guesses whether the app runs on an emulator by matching Build fingerprint, model, manufacturer,
 * brand, device, product and hardware against names used by emulator images. Any one match returns
 * true.
 */
package com.valtavo.startobj.util.check;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：依据 Build 属性
 */
public class SOEmulatorUtil {

    public static boolean isEmulator(Context context) {
        try {
            // The context is unused. A null Build field would throw here, and the catch turns any
            // exception into false.
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.FINGERPRINT.contains("vbox")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
                    || Build.PRODUCT.startsWith("sdk_")
                    || "goldfish".equals(Build.HARDWARE)
                    || "ranchu".equals(Build.HARDWARE)
                    || Build.HARDWARE.contains("vbox");
        } catch (Exception e) {
            return false;
        }
    }
}
