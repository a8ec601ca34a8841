/*
 * Keeps a process-wide list of live activities behind a lazily created singleton, so all of them
 * can be finished at once. Callers add an activity when it starts and remove it when it ends, and
 * the synchronized methods guard the list.
 */
package com.valtavo.msdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活 Activity 的栈
 */
public class ActivityUtils {

    private static ActivityUtils mInstance;
    private final List<Activity> mActivityList = new ArrayList<>();

    public static ActivityUtils getInstance() {
        if (mInstance == null) {
            synchronized (ActivityUtils.class) {
                if (mInstance == null) {
                    mInstance = new ActivityUtils();
                }
            }
        }
        return mInstance;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicates are ignored, so an activity appears at most once.
        if (activity != null && !mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * 关闭全部 Activity
     */
    public synchronized void finishAll() {
        // Looping over a copy means a removeActivity call made during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }
}
