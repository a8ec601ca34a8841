/*
 * Runs one shared countdown for a resend-verification-code button: while counting, the button is
 * disabled and its label shows the seconds left, and when the count ends the label is restored. It
 * also turns a seconds timestamp into a relative last-login text. initTimer must run before
 * start(). The timer and its remaining time are static, so all callers share them.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

public class TimerUtils {
    private static TimerUtils mInstance;
    private static CountDownTimer mTimer;
    /**
     * This is the shared remaining time. onTick overwrites it, so a timer rebuilt by initTimer
     * before timeClear runs resumes from what was left, e.g. 42000 instead of 60000.
     */
    private static long mMillis = 60000;  //60000ms = 60s
    private Activity mActivity;
    private TextView mSendCode;
    private EditText mPhone;
    private EditText mCode;
    private long diffDays;
    private long diffHours;
    private long diffMinutes;

    public static TimerUtils getInstance() {
        if (mInstance == null) {
            synchronized (TimerUtils.class) {
                if (mInstance == null) {
                    return mInstance = new TimerUtils();
                }
            }
        }
        return mInstance;
    }

    public void initTimer(Activity activity, TextView SendCode, EditText phone, EditText code){
        mActivity = activity;
        mSendCode = SendCode;
        mPhone = phone;
        mCode = code;
        if (mTimer != null)mTimer.cancel();
        mTimer = new CountDownTimer(mMillis,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMillis = millisUntilFinished;
                // Integer division floors, so 42500 ms left shows 42.
                String str = millisUntilFinished/1000 + "秒后重发";
                if (mSendCode != null)mSendCode.setText(str);
            }

            @Override
            public void onFinish() {
                timeClear();
            }
        };
    }

    public void start(){
        if (mTimer == null)return;
        if (mSendCode != null)mSendCode.setEnabled(false);
        if (mPhone != null)mPhone.clearFocus();
        if (mCode != null)mCode.requestFocus();
        mTimer.start();
    }

    public void timeCancel(){
        if (mTimer == null)return;
        mTimer.cancel();
        timeClear();
    }

    public void timeClear(){
        if (mSendCode != null){
            mSendCode.setEnabled(true);
            // initTimer sets mActivity together with mSendCode, so it is non-null here whenever
            // the label is.
            mSendCode.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string","xp_send_verify_code")));
        }
        mMillis = 60000;  //60000ms = 60s
    }

    // last_time 为秒级时间戳
    public String getlastLoginTime(String last_time) {
        if (TextUtils.isEmpty(last_time))return "";
        String lastLoginTime = "";
        // The input is in seconds and is scaled to milliseconds; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        long diff = System.currentTimeMillis() - Long.parseLong(last_time) * 1000;
        diffDays = diff/(1000 * 60 * 60 * 24);
        diffHours = diff/(1000 * 60 * 60);
        diffMinutes = diff/(1000 * 60);
        // The largest whole unit wins: 5400 s ago gives 0 days and 1 hour, so "1小时前"; less than a
        // minute, or a time in the future, shows as 1 minute.
        if (diffDays > 0){ lastLoginTime = diffDays+"天前"; }
        else if (diffHours > 0){ lastLoginTime = diffHours+"小时前"; }
        else { if (diffMinutes < 1) diffMinutes = 1;
            lastLoginTime = diffMinutes +"分钟前";
        }
        lastLoginTime = "上次登录 "+lastLoginTime;
        return lastLoginTime;
    }
}
