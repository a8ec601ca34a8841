/* Stand-in for the Kuaishou attribution SDK's TurboAgent (a service, not served by any registry here):
 * keeps the config it is given and logs each event; nothing is sent anywhere. */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig sConfig;

    public static void init(TurboConfig config) {
        sConfig = config;
        Log.d(TAG, "init " + config);
    }

    public static void onAppActive() {
        event("app_active", "");
    }

    public static void onRegister() {
        event("register", "");
    }

    /** amount in yuan. */
    public static void onPay(double amount) {
        event("pay", "amount=" + amount);
    }

    public static void onGameCreateRole(String roleName) {
        event("game_create_role", "role=" + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        event("game_upgrade_role", "level=" + level);
    }

    public static void onNextDayStay() {
        event("next_day_stay", "");
    }

    public static void onPageResume(Activity activity) {
        event("page_resume", String.valueOf(activity));
    }

    public static void onPagePause(Activity activity) {
        event("page_pause", String.valueOf(activity));
    }

    private static void event(String name, String detail) {
        Log.d(TAG, (sConfig == null ? "(not initialised) " : "") + name + " " + detail);
    }
}
