/* Stand-in for the Baidu conversion-tracking SDK's BaiduAction (a service, not served by any registry
 * here): keeps the settings it is given and logs each call and action; nothing is sent anywhere. */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {
    private static final String TAG = "BaiduAction";
    private static long sUserActionSetId;
    private static int sPrivacyStatus;

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        sUserActionSetId = userActionSetId;
        Log.d(TAG, "init actionSetId=" + userActionSetId + " secretKey set=" + (appSecretKey != null && !appSecretKey.isEmpty()));
    }

    public static void setActivateInterval(Context context, int days) {
        Log.d(TAG, "setActivateInterval " + days);
    }

    public static void setPrintLog(boolean printLog) {
        Log.d(TAG, "setPrintLog " + printLog);
    }

    public static void enableClip(boolean enable) {
        Log.d(TAG, "enableClip " + enable);
    }

    /** 1: the user agreed to the privacy policy. */
    public static void setPrivacyStatus(int status) {
        sPrivacyStatus = status;
        Log.d(TAG, "setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        Log.d(TAG, "action " + type + (params == null ? "" : " " + params) + " actionSetId=" + sUserActionSetId
                + " privacy=" + sPrivacyStatus);
    }
}
