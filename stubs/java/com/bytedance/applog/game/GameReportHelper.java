/* Stand-in for the ByteDance AppLog game events (see com/bytedance/applog/AppLog.java): logs each
 * event; nothing is sent anywhere. */
package com.bytedance.applog.game;

import android.util.Log;

/**
 * Events are only written to logcat, bypassing any logger set in InitConfig, whereas the SDK
 * records them as AppLog events.
 */
public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String method, boolean success) {
        Log.d(TAG, "event register method=" + method + " success=" + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.d(TAG, "event login method=" + method + " success=" + success);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.d(TAG, "event create_gamerole role=" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d(TAG, "event update_level level=" + level);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
        Log.d(TAG, "event purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " num=" + contentNum
                + " channel=" + paymentChannel + " currency=" + currency + " success=" + success + " amount=" + currencyAmount);
    }
}
