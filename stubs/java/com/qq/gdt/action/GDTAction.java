/* Stand-in for the Tencent GDT conversion-tracking SDK's GDTAction (a service, not served by any
 * registry here): keeps the action set it is given and logs each action; nothing is sent anywhere. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String sUserActionSetId;

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        sUserActionSetId = userActionSetId;
        Log.d(TAG, "init actionSetId=" + userActionSetId + " secretKey set=" + (appSecretKey != null && !appSecretKey.isEmpty()));
    }

    public static void logAction(String type) {
        logAction(type, null);
    }

    public static void logAction(String type, JSONObject params) {
        Log.d(TAG, "action " + type + (params == null ? "" : " " + params) + " actionSetId=" + sUserActionSetId);
    }
}
