/* Stand-in for TapTap's update service (it offers a newer build of the game from the TapTap store,
 * which can't be had here): updateGame opens the game's page in the device's store app
 * (market://details?id=<package>). */
package com.tapsdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class TapUpdate {
    public static void updateGame(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("TapUpdate", "no store app: " + e);
        }
    }
}
