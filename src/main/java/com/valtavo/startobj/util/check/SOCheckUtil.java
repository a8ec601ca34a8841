/*
 * Accepts a phone string only if the whole of it is a 1 followed by ten digits; null or empty
 * input returns false.
 */
package com.valtavo.startobj.util.check;

import android.text.TextUtils;

public class SOCheckUtil {

    public static boolean isMobileNO(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String regex = "1\\d{10}";
        return phone.matches(regex);
    }
}
