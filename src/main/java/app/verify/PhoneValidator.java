package app.verify;

import android.text.TextUtils;

public class PhoneValidator {

    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        // matches() must cover the whole string: a leading 1, then exactly ten digits, eleven in
        // all.
        String regex = "1\\d{10}";
        return phone.matches(regex);
    }
}
