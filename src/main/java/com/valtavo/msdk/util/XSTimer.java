/*
 * Runs a 60-second resend countdown on a TextView. start disables the view and rewrites its text
 * each second, and either the finish callback or stop restores the text captured at construction
 * and re-enables the view. start does nothing while a countdown is active, because timer is
 * non-null only between start and the reset.
 */
package com.valtavo.msdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 说明：倒计时工具
 */
public class XSTimer {
    /*
     * 在重发按钮上显示倒计时
     */
    private long millis = 1000 * 60;
    private CountDownTimer timer;
    private TextView mTv;
    private String defStr;

    public XSTimer(TextView textview){
        this.mTv = textview;
        defStr = mTv.getText().toString();
    }

    public void start(){
        if (null == timer) {
            timer = new CountDownTimer(millis,1000) {
                //当前时间进行回调
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick stores the remaining time, but the reset restores 60 s before any
                    // new timer is created, so every countdown starts from the full minute.
                    millis = millisUntilFinished;
                    // Integer division truncates, so 59500 ms shows 59.
                    String surplusTime = (millisUntilFinished/1000)+"秒后重发";
                    mTv.setText(surplusTime);
                }
                //在结束时执行操作
                @Override
                public void onFinish() {
                    timeClear();
                }
            };
            timer.start();
            mTv.setEnabled(false);
        }
    }

    public void stop(){
        if (timer != null) {
            timer.cancel();
            timeClear();
        }
    }


    /**
     * 恢复按钮的初始文字和可点击状态，并重置计时
     */
    private void timeClear(){
        if(mTv != null){
            mTv.setEnabled(true);
            mTv.setText(defStr);
        }
        millis = 1000 * 60;
        timer = null;
    }
}
