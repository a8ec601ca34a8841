/*
 * Shows centered, semi-transparent text toasts through one Toast kept in static fields. init must
 * run first, because every show builds its views with the stored application context. Each
 * accepted call builds a new padded RelativeLayout holding a white TextView sized through
 * SODensityUtil, puts it on the shared toast and records the time, so calls within 200 ms of the
 * last shown toast are dropped. releaseToast cancels and clears the shared toast, and the next
 * call creates a fresh one.
 */
package com.valtavo.startobj.util.toast;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class SOToastUtil {

    private static final String TAG = SOToastUtil.class.getSimpleName();

    /**
     * Holds the application context rather than the caller's, so this static field does not keep
     * an Activity alive; it stays null until init runs.
     */
    private static Context context;
    private static Toast toast;
    /**
     * Time in ms of the last toast actually shown; it starts at 0, so the first call is not
     * throttled.
     */
    private static long currentTime;

    public static void init(Context context){
        SOToastUtil.context = context.getApplicationContext();
    }

    private static void show(String str, boolean isLong) {
        if (str != null) {
            // Throttle check, e.g. last shown at t=1000: a call at t=1150 gives 150 < 200 and
            // returns without showing, while a call at t=1200 goes on.
            if (System.currentTimeMillis() - currentTime < 200){
                return;
            }
            // The single toast is reused, and its duration is set from isLong on every call.
            if (toast == null) {
                toast = Toast.makeText(context, "", isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            RelativeLayout layoutAll = new RelativeLayout(context);
            layoutAll.setAlpha(0.8f);
            layoutAll.setBackgroundResource(XiPuUtil.selectFindRes(context,"drawable","xp_toast_show"));
            layoutAll.setPadding(SODensityUtil.fromPxWidth(context,20), SODensityUtil.fromPxWidth(context,10),
                    SODensityUtil.fromPxWidth(context,20),SODensityUtil.fromPxWidth(context,10));

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SODensityUtil.fromPxWidth(context,20));//以像素为单位
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setText(str);
            RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams0.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutAll.addView(textView,layoutParams0);

            toast.setView(layoutAll);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Recorded only after a toast is shown, so dropped calls do not extend the 200 ms
            // window.
            currentTime = System.currentTimeMillis();
        } else {
            // A null string still shows a long toast with empty text, made apart from the shared
            // toast and without updating currentTime.
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
        }
    }

    public static void showShort(String str){
        show(str,false);
    }

    public static void showLong(String str){
        show(str,true);
    }

    /**
     * Does nothing when no toast exists; after cancelling, the next show creates a new Toast.
     */
    public static void releaseToast(){
        if (toast != null){
            toast.cancel();
            toast = null;
        }
    }
}
