/* Stand-in for TapDB, TapTap's game analytics service (its servers can't be reached here): it keeps
 * the client id and the current player, and writes each event it would send (player set or cleared,
 * a charge) to the log. */
package com.tapsdk.tapdb;

import android.content.Context;
import android.util.Log;

public class TapDB {
    private static final String TAG = "TapDB";
    private static String sClientId;
    private static String sUser;

    public static void init(Context context, String clientId) {
        sClientId = clientId;
        Log.d(TAG, "init " + context.getPackageName() + " clientId=" + clientId);
    }

    public static void setUser(String userId) {
        sUser = userId;
        Log.d(TAG, "setUser " + userId + " (" + sClientId + ")");
    }

    public static void clearUser() {
        Log.d(TAG, "clearUser " + sUser);
        sUser = null;
    }

    public static void onChargeSuccess(String orderId, long amount) {
        Log.d(TAG, "charge " + orderId + " amount=" + amount + " user=" + sUser + " (" + sClientId + ")");
    }
}
