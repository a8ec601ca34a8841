/*
 * Acts only on notification-open broadcasts and reads its target from JPUSHSDK's static field.
 */
package com.valtavo.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * @功能:用户打开极光推送的通知后, 进入 setJGIntentClass 设置的页面(未设置时为应用的启动页), 并带上通知的附加字段
 */
public class JPushOpenReceiver extends BroadcastReceiver {

    private static final String TAG = JPushOpenReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // the check below handles.
        Intent open = JPUSHSDK.sIntentClass != null ? new Intent(context, JPUSHSDK.sIntentClass)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            Log.d(TAG, "no activity to open");
            return;
        }
        open.putExtra(JPushInterface.EXTRA_EXTRA, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        // A receiver's context is not an activity, so Android requires NEW_TASK to start one from
        // here.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
