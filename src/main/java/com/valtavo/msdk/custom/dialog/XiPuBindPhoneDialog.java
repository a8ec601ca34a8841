/*
 * Asks the user to bind a phone number, using one of four view variants chosen by
 * ParamUtil.getSdkUI(). The view calls mBindPhoneCallback: sending a code calls
 * NetworkUtil.sendVerifyCode and starts the shared TimerUtils countdown on success, confirming
 * calls NetworkUtil.bindPhone and closes the dialog on success, and skipping closes it directly.
 * TimerUtils is a singleton bound in initView to the current view's send-code control and input
 * fields, started after a code is sent and cancelled in onStop. Both a successful bind and a skip
 * report onConfirm to the caller's XiPuDialogCallback.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.game.cq.CqBindPhoneView;
import com.valtavo.msdk.custom.game.def.BindPhoneView;
import com.valtavo.msdk.custom.game.mr.MrBindPhoneView;
import com.valtavo.msdk.custom.game.qg.QgBindPhoneView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * <p>
 * 文件描述：游戏绑定手机弹框
 * <br>
 * <p>
 */
public class XiPuBindPhoneDialog extends Dialog {

    private static final String TAG = XiPuBindPhoneDialog.class.getName();

    private Activity mActivity;
    private RelativeLayout mRootLayout;
    private XiPuDialogCallback mDialogListener;
    private BindPhoneView mBindPhoneView;
    private CqBindPhoneView mCqBindPhoneView;
    private MrBindPhoneView mMrBindPhoneView;
    private QgBindPhoneView mQgBindPhoneView;

    /**
     * Receives the actions of whichever variant view is shown and turns them into network calls,
     * timer updates and dialog closing.
     */
    private BindPhoneCallback mBindPhoneCallback = new BindPhoneCallback() {
        @Override
        public void onSendCode(String phone) {
            NetworkUtil.getInstance().sendVerifyCode(mActivity, phone, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // The countdown starts only after the send request succeeds; on failure
                    // nothing happens here, so the user can tap send again.
                    TimerUtils.getInstance().start();
                }

                @Override
                public void onFailure() {

                }
            });
        }

        @Override
        public void onConfirm(View view, String phone, String code) {
            // The view is passed along to NetworkUtil.bindPhone; on failure the dialog stays open
            // so the user can retry.
            NetworkUtil.getInstance().bindPhone(mActivity, view, phone, code, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // Dismissed before notifying, so the caller's handler runs with the dialog
                    // already closing.
                    dismiss();
                    if (mDialogListener != null) {
                        mDialogListener.onConfirm(XiPuBindPhoneDialog.this);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        @Override
        public void onJump() {
            dismiss();
            if (mDialogListener != null) {
                mDialogListener.onConfirm(XiPuBindPhoneDialog.this);
            }
        }
    };

    /**
     * The Activity is kept for the network calls and for binding the timer, not only as the
     * dialog's context.
     */
    public XiPuBindPhoneDialog(@NonNull Activity activity, XiPuDialogCallback dialogListener) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        this.mActivity = activity;
        this.mDialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Back and outside touches cannot close it; only a successful bind or a skip does.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // Each branch builds its variant view, then binds the singleton timer to that view's
        // send-code control and its phone and code fields before adding the view. The binding must
        // happen here because a later successful send calls start on the timer. Values other than
        // 2, 3 and 4 use the default view.
        switch (ParamUtil.getSdkUI()) {
            case 2: {
                mCqBindPhoneView = (CqBindPhoneView) new CqBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback)
                        .build();
                TimerUtils.getInstance().initTimer(
                        mActivity,
                        mCqBindPhoneView.getSendCode(),
                        mCqBindPhoneView.getP().getEditView(),
                        mCqBindPhoneView.getA().getEditView());
                mRootLayout.addView(mCqBindPhoneView);
                break;
            }
            case 3: {
                mMrBindPhoneView = (MrBindPhoneView) new MrBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback)
                        .build();
                TimerUtils.getInstance().initTimer(
                        mActivity,
                        mMrBindPhoneView.getAuthCodeEdit().getRightText(),
                        mMrBindPhoneView.getPhoneEdit().getEditView(),
                        mMrBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMrBindPhoneView);
                break;
            }
            case 4: {
                mQgBindPhoneView = (QgBindPhoneView) new QgBindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback)
                        .build();
                TimerUtils.getInstance().initTimer(
                        mActivity,
                        mQgBindPhoneView.getAuthCodeEdit().getRightText(),
                        mQgBindPhoneView.getPhoneEdit().getEditView(),
                        mQgBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mQgBindPhoneView);
                break;
            }
            default: {
                mBindPhoneView = (BindPhoneView) new BindPhoneView(mActivity)
                        .setCallback(mBindPhoneCallback)
                        .build();
                TimerUtils.getInstance().initTimer(
                        mActivity,
                        mBindPhoneView.getSendCode(),
                        mBindPhoneView.getPhoneEdit().getEditView(),
                        mBindPhoneView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mBindPhoneView);
            }
        }
        return mRootLayout;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the countdown when the dialog stops, so the shared timer does not keep updating
        // this dialog's views after it closes.
        TimerUtils.getInstance().timeCancel();
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before the window shows; any exception from either call is
            // swallowed and the caller gets no error.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }
    }
}
