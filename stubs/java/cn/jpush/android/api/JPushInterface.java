/* Stand-in for JPush (Jiguang's push service, whose servers can't be reached here). init registers
 * the app with the push service: the registration id the service would assign is made once per
 * install here and kept in the app's preferences; getRegistrationID answers it ("" before the first
 * init, as the service does until registration is done). No message is pushed: when the player opens
 * one of the service's notifications, the app is told by the broadcast ACTION_NOTIFICATION_OPENED,
 * with the message's extras under EXTRA_EXTRA. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_RID = "registration_id";

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String rid = sp.getString(KEY_RID, "");
        if (rid.isEmpty()) {
            byte[] bytes = new byte[9];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            rid = sb.toString();
            sp.edit().putString(KEY_RID, rid).apply();
        }
        Log.d(TAG, "init " + context.getPackageName() + ": registered, rid=" + rid);
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RID, "");
    }
}
