/*
 * Runs a forgot-password flow in a non-cancelable dialog that hosts one of four forget views,
 * chosen in initView by ParamUtil.getSdkUI(). The view reports three events through
 * mForgetCallback. Cancel dismisses the dialog and notifies the caller; send-code requests a
 * verification code and, on success, starts the countdown. Confirm submits the phone, code and new
 * password and, on success, dismisses the dialog and hands the phone to the caller. The countdown
 * lives in the TimerUtils instance, which initView binds to the chosen view's countdown widget and
 * its phone and code fields; onStop and resetView cancel it.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuForgetPawDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.cq.CqForgetView;
import com.valtavo.msdk.custom.game.def.ForgetView;
import com.valtavo.msdk.custom.game.mr.MrForgetView;
import com.valtavo.msdk.custom.game.qg.QgForgetView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuForgetPwdDialog extends Dialog {

    private static final String TAG = XiPuForgetPwdDialog.class.getName();
    /**
     * Created as a field initializer, so it already exists when initView passes it to the chosen
     * view.
     */
    private ForgetCallback mForgetCallback = new ForgetCallback() {
        @Override
        public void onCancel() {
            // Dismisses before notifying, so the caller's onCancel receives a dialog that is
            // already closed.
            dismiss();
            if (mXiPuForgetPawDialogCallback != null) {
                mXiPuForgetPawDialogCallback.onCancel(XiPuForgetPwdDialog.this);
            }
        }

        @Override
        public void onSendCode(String phone) {
            // Only success starts the countdown; on failure nothing here changes.
            NetworkUtil.getInstance().sendVerifyCode(mActivity, phone, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    TimerUtils.getInstance().start();
                }

                @Override
                public void onFailure() {

                }
            });
        }

        @Override
        public void onConfirm(View view, String phone, String authCode, String newPsw) {
            // The tapped view is passed on to NetworkUtil together with the three form values.
            NetworkUtil.getInstance().forgetForSetNewPwd(mActivity, view, phone, authCode, newPsw, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    dismiss();
                    if (mXiPuForgetPawDialogCallback != null) {
                        // This local shadows the phone parameter: the value handed to the caller
                        // is read back from the shown view's phone field, and it stays empty only
                        // if no view field was set.
                        String phone = "";
                        if (mForgetView != null) {
                            phone = mForgetView.getPhoneEdit().getEditText();
                        } // Default UI
                        if (mCqForgetView != null) {
                            phone = mCqForgetView.getPhoneEdit().getEditText();
                        } // CQ UI
                        if (mMrForgetView != null) {
                            phone = mMrForgetView.getPhoneEdit().getEdiText();
                        } // MR UI
                        if (mQgForgetView != null) {
                            phone = mQgForgetView.getPhoneEdit().getEdiText();
                        } // QG UI
                        mXiPuForgetPawDialogCallback.onConfirm(XiPuForgetPwdDialog.this, phone);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    };
    private Activity mActivity;
    private RelativeLayout mRootLayout;
    private ForgetView mForgetView;
    private CqForgetView mCqForgetView;
    private MrForgetView mMrForgetView;
    private QgForgetView mQgForgetView;
    private XiPuForgetPawDialogCallback mXiPuForgetPawDialogCallback;

    public XiPuForgetPwdDialog(@NonNull Activity activity, XiPuForgetPawDialogCallback xiPuForgetPawDialogCallback) {
        // Uses the xp_NavigateDialog style, not the xp_Mask_NavigateDialog style used by the other
        // dialogs shown here.
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        mActivity = activity;
        mXiPuForgetPawDialogCallback = xiPuForgetPawDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // Each branch stores its view in its own field before binding the timer, so onConfirm and
        // resetView can find it. QG and MR give the timer the right-side text of the code field,
        // while CQ and the default view give a separate send-code view.
        switch (ParamUtil.getSdkUI()) {
            case 4: // QG UI
                mQgForgetView = (QgForgetView) new QgForgetView(mActivity).setCallback(mForgetCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mQgForgetView.getAuthCodeEdit().getRightText(), mQgForgetView.getPhoneEdit().getEditView(), mQgForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mQgForgetView);
                break;
            case 3: // MR UI
                mMrForgetView = (MrForgetView) new MrForgetView(mActivity).setCallback(mForgetCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mMrForgetView.getAuthCodeEdit().getRightText(), mMrForgetView.getPhoneEdit().getEditView(), mMrForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMrForgetView);
                break;
            case 2: // CQ UI
                mCqForgetView = (CqForgetView) new CqForgetView(mActivity).setCallback(mForgetCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mCqForgetView.getSendCode(), mCqForgetView.getPhoneEdit().getEditView(), mCqForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mCqForgetView);
                break;
            default:
                mForgetView = (ForgetView) new ForgetView(mActivity).setCallback(mForgetCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mForgetView.getSendCode(), mForgetView.getPhoneEdit().getEditView(), mForgetView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mForgetView);
                break;
        }
        return mRootLayout;
    }

    /**
     * Cancels the countdown first, then resets whichever view field is non-null; before onCreate
     * only the timer cancel has any effect.
     */
    public void resetView() {
        TimerUtils.getInstance().timeCancel();
        if (mForgetView != null) mForgetView.resetView();
        if (mCqForgetView != null) mCqForgetView.resetView();
        if (mMrForgetView != null) mMrForgetView.resetView();
        if (mQgForgetView != null) mQgForgetView.resetView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the shared countdown whenever the dialog stops, so it is not left running after
        // the dialog is gone.
        TimerUtils.getInstance().timeCancel();
    }

    @Override
    public void show() {
        try {
            // Exceptions from hiding the bars or from showing are caught and not rethrown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
