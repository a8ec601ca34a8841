/* Stand-in for TapTap's real-name verification and anti-addiction service (its servers and screens
 * can't be had here). startup checks a player once init has named the game: this stand-in's players
 * have passed TapTap's real-name check, so the callback is told CODE_LOGIN_SUCCESS on the main
 * thread; exit ends the player's session. Without init, startup answers CODE_NOT_INIT. */
package com.tapsdk.antiaddiction;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class AntiAddictionKit {
    /** The player may play (verified). */
    public static final int CODE_LOGIN_SUCCESS = 500;
    private static final int CODE_NOT_INIT = 9002;
    private static final String TAG = "AntiAddiction";
    private static String sClientId;
    private static Callback sCallback;
    private static String sUser;

    public interface Callback {
        void onCallback(int code, String message);
    }

    public static void init(Activity activity, String clientId, Callback callback) {
        sClientId = clientId;
        sCallback = callback;
        Log.d(TAG, "init " + activity.getPackageName() + " clientId=" + clientId);
    }

    public static void startup(Activity activity, final String userId) {
        final Callback callback = sCallback;
        final boolean ready = !TextUtils.isEmpty(sClientId);
        if (ready) {
            sUser = userId;
        }
        Log.d(TAG, "startup " + userId + " in " + activity + (ready ? ": verified" : ": not initialised"));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(ready ? CODE_LOGIN_SUCCESS : CODE_NOT_INIT,
                    ready ? "verified: " + userId : "not initialised"));
        }
    }

    public static void exit() {
        Log.d(TAG, "exit " + sUser);
        sUser = null;
    }
}
