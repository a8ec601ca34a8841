/*
 * Runs a one-second countdown that writes the seconds remaining into a dialog's confirm button. In
 * SAVE_USER_MODEL mode the confirm controls are disabled until the countdown ends and are then
 * re-enabled. In SAVE_PIC mode, when the countdown ends the dialog is closed and the app restart
 * callback is called. The timer is a single static object, so each initTimer call replaces the
 * last one, and start only runs the timer that was most recently prepared.
 */
package com.valtavo.msdk.util;

import android.os.CountDownTimer;

import com.valtavo.msdk.custom.dialog.XiPuDialog;

/**
 * Countdown timer shown on a dialog's confirm button.
 */
public class MDTimerUtils {

    /**
     * Mode values passed as initTimer's last argument; any other value still counts down but
     * leaves the button text unchanged.
     */
    public static final int SAVE_USER_MODEL = 1;
    public static final int SAVE_PIC = 2;

    /**
     * Shared by every caller; a new initTimer call cancels the previous countdown, so only one
     * runs at a time.
     */
    private static CountDownTimer mTimer;
    private static String mMillisHint;
    private static MDTimerUtils mInstance;

    public static MDTimerUtils getInstance() {
        if (mInstance == null) {
            synchronized (MDTimerUtils.class) {
                if (mInstance == null) {
                    mInstance = new MDTimerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Prepares the countdown; for SAVE_USER_MODEL the confirm button stays disabled
     * until it finishes, for SAVE_PIC the app is restarted when it finishes.
     */
    public void initTimer(XiPuDialog dialog, long count_millisInFuture, int saveUserModel) {
        // In this mode the text, background and click views are all disabled together, and
        // onFinish re-enables them.
        if (saveUserModel == SAVE_USER_MODEL && dialog.getConfirmTextView() != null) {
            dialog.getConfirmTextView().setEnabled(false);
            dialog.getConfirmBg().setEnabled(false);
            dialog.getConfirmTextViewClick().setEnabled(false);
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Ticks every 1000 ms; the timer is built here but does not run until start is called.
        mTimer = new CountDownTimer(count_millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // remaining seconds
                long second = millisUntilFinished / 1000;
                if (saveUserModel == SAVE_USER_MODEL) {
                    // Adding 1 shows the second in progress, e.g. 4300 ms left gives 4 and shows
                    // 5s.
                    mMillisHint = "\u786e\u5b9a(" + (second + 1) + "s)";
                } else if (saveUserModel == SAVE_PIC) {
                    mMillisHint = "\u91cd\u542f(" + (second + 1) + "s)";
                }
                if (dialog != null && dialog.getConfirmTextView() != null)
                    dialog.getConfirmTextView().setText(mMillisHint);
            }

            @Override
            public void onFinish() {
                if (saveUserModel == SAVE_USER_MODEL && dialog.getConfirmTextView() != null) {
                    dialog.getConfirmTextView().setText("\u786e\u5b9a");
                    dialog.getConfirmTextView().setEnabled(true);
                    dialog.getConfirmBg().setEnabled(true);
                    dialog.getConfirmTextViewClick().setEnabled(true);
                } else if (saveUserModel == SAVE_PIC) {
                    // Without a registered callback the countdown ends with the dialog still shown
                    // and no restart.
                    if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                        dialog.dismiss();
                        ParamUtil.getXiPuChooseSDKCallback().onRestartApp();
                    }
                }
            }
        };
    }

    public void start() {
        // Does nothing until initTimer has created a timer.
        if (mTimer == null) return;
        mTimer.start();
    }

}
