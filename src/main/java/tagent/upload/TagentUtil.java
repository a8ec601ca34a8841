package tagent.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import tagent.util.Log2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 说明：时间、目录、设备信息等工具方法
 */
public final class TagentUtil {

    /**
     * The stat time written into each event line, in milliseconds.
     */
    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Logs (in debug mode) whether a network is up before an upload.
     */
    public static void checkUploadState(Context context) {
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        Log2.log("TagentUpload", "network connected " + (info != null && info.isConnected()));
    }

    /**
     * The folder of the .ta event files, in the app's private files; null when it can't be made.
     */
    public static String getSaveDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "tagent");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * The Android id, the device id an app may read on every API level.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
