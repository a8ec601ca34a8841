package oaid.core.detect;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Follows the app's activities: the page in front (lastForeground) and since when (startTime).
 * When a page leaves the front, its time there goes to the callback's onPageRecord.
 */
public class AppDetector implements Application.ActivityLifecycleCallbacks {
    final Application application;
    public DetectCallback callback;
    public String lastForeground;
    public long startTime;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AppDetector(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Reports the time the last page spent in front since the given start (nothing when no page
     * was in front). With restart a new period begins at once, otherwise none is open.
     */
    public void recordExit(long since, boolean restart) {
        long now = System.currentTimeMillis();
        if (since > 0 && lastForeground != null && callback != null) {
            callback.onPageRecord(now - since, since, lastForeground);
        }
        startTime = restart ? now : 0;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastForeground = activity.getClass().getName();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordExit(startTime, false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
