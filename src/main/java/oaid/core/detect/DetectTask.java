package oaid.core.detect;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The launch check: tells the callback whether this is the app's first launch ever (active) and
 * whether it is the first of the day. The last launch day is kept in the app's private prefs.
 */
public final class DetectTask implements Runnable {
    final AppDetector detector;

    public DetectTask(AppDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        SharedPreferences prefs = detector.application.getSharedPreferences("oaid_detect", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        String lastDay = prefs.getString("launch_day", null);
        prefs.edit().putString("launch_day", today).apply();
        if (detector.callback != null) {
            detector.callback.onAppLaunch(now, lastDay == null, !today.equals(lastDay));
        }
    }
}
