/*
 * Gives every caller the same app-private SharedPreferences store, named "tagent".
 */
package tagent.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's private SharedPreferences.
 */
public final class PrefsHelper {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("tagent", Context.MODE_PRIVATE);
    }
}
