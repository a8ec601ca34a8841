/*
 * Shows the phone-number login and registration dialog, building one of four phone login views
 * chosen by ParamUtil.getSdkUI() and binding it to the shared TimerUtils singleton that runs the
 * verification-code countdown. The view reports user actions through mPhoneLoginCallback. Sending
 * a code calls NetworkUtil and starts the timer only on success. Confirming calls doPhoneLogin
 * and, on success, posts message 0x0FE2 to the SDK handler. Cancelling routes back to another
 * login screen through DialogUtil. The timer is cancelled in resetView and onStop, and rule pages
 * are opened by hiding this dialog and showing it again when the rule dialog is cancelled.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.cq.CqPhoneLoginView;
import com.valtavo.msdk.custom.game.def.PhoneLoginView;
import com.valtavo.msdk.custom.game.mr.MrPhoneLoginView;
import com.valtavo.msdk.custom.game.qg.QgPhoneLoginView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 手机注册对话框
 */
public class XiPuRegisterDialog extends Dialog {

    private static final String TAG = XiPuRegisterDialog.class.getName();

    private Activity mActivity;

    private XiPuDialogCallback mXiPuDialogCallback;

    private RelativeLayout mRootLayout;

    /**
     * initView sets only one of these four view fields; the other three stay null, which is why
     * resetView null-checks each one.
     */
    private PhoneLoginView mPhoneLoginView;

    private CqPhoneLoginView mCqPhoneLoginView;

    private MrPhoneLoginView mMrPhoneLoginView;

    private QgPhoneLoginView mQgPhoneLoginView;

    public XiPuRegisterDialog(@NonNull Activity context) {
        // The theme id is found by resource type and name through XiPuUtil.selectFindRes, the same
        // lookup onCreate uses for the window animation style.
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mActivity = context;
    }

    public XiPuRegisterDialog(@NonNull Activity context, XiPuDialogCallback xiPuDialogCallback) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mActivity = context;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so the back key and outside taps do not close it; it leaves only through
        // the callback handlers below, which dismiss it and open the next screen.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    public void resetView() {
        // Cancels the shared countdown first, then resets whichever view initView created. If this
        // is called before onCreate, all view fields are still null, so only the timer is
        // cancelled.
        TimerUtils.getInstance().timeCancel();
        if (mPhoneLoginView != null) {
            mPhoneLoginView.resetView();
        }
        if (mCqPhoneLoginView != null) {
            mCqPhoneLoginView.resetView();
        }
        if (mMrPhoneLoginView != null) {
            mMrPhoneLoginView.resetView();
        }
        if (mQgPhoneLoginView != null) {
            mQgPhoneLoginView.resetView();
        }
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        // A clickable root consumes taps that land outside the child view instead of letting them
        // pass through.
        mRootLayout.setClickable(true);
        // Value 2 selects the Cq view, 3 the Mr view and 4 the Qg view; any other value, for
        // example 0 or 5, falls to the default PhoneLoginView.
        switch (ParamUtil.getSdkUI()) {
            case 2: {
                mCqPhoneLoginView = (CqPhoneLoginView) new CqPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                // Binds the singleton timer to this view's send-code control and its phone and
                // code input fields. This runs before any onSendCode from this view can call
                // start().
                TimerUtils.getInstance().initTimer(mActivity, mCqPhoneLoginView.getSendCode(), mCqPhoneLoginView.getPhoneEdit().getEditView(), mCqPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mCqPhoneLoginView);
                break;
            }
            case 3: {
                mMrPhoneLoginView = (MrPhoneLoginView) new MrPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                // For the Mr and Qg views, the right-hand text of the code field is passed to the
                // timer as the send-code control, in place of getSendCode().
                TimerUtils.getInstance().initTimer(mActivity, mMrPhoneLoginView.getAuthCodeEdit().getRightText(), mMrPhoneLoginView.getPhoneEdit().getEditView(), mMrPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mMrPhoneLoginView);
                break;
            }
            case 4: {
                mQgPhoneLoginView = (QgPhoneLoginView) new QgPhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mQgPhoneLoginView.getAuthCodeEdit().getRightText(), mQgPhoneLoginView.getPhoneEdit().getEditView(), mQgPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mQgPhoneLoginView);
                break;
            }
            default: {
                mPhoneLoginView = (PhoneLoginView) new PhoneLoginView(mActivity).setCallback(mPhoneLoginCallback).build();
                TimerUtils.getInstance().initTimer(mActivity, mPhoneLoginView.getSendCode(), mPhoneLoginView.getPhoneEdit().getEditView(), mPhoneLoginView.getAuthCodeEdit().getEditView());
                mRootLayout.addView(mPhoneLoginView);
                break;
            }
        }
        return mRootLayout;
    }

    /**
     * 手机登录回调
     */
    private PhoneLoginCallback mPhoneLoginCallback = new PhoneLoginCallback() {
        @Override
        public void onCancel() {
            // Dismisses first, then picks the screen to return to. The select-login view is shown
            // when DialogUtil recorded page_select_login as the last page, which
            // XiPuSelectLoginDialog.onOther sets. Otherwise quick account login is shown when
            // saved user models exist, and the plain SDK login in all other cases.
            dismiss();
            //判断用户是否是从选择登录界面过来的
            if ("page_select_login".equals(DialogUtil.getLastPage())) {
                DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
                return;
            }
            // A null list and an empty list both fall through to showSDKLoginView.
            if (ParamUtil.getUserModelList() != null && ParamUtil.getUserModelList().size() > 0) {
                DialogUtil.getInstance().showQuickAccountLoginView(mActivity);
            } else {
                DialogUtil.getInstance().showSDKLoginView(mActivity);
            }
        }

        @Override
        public void onShowRule(String titleContent, String ruleUrl) {
            showRuleDialog(titleContent, ruleUrl);
        }

        @Override
        public void onSendCode(final String mobile) {
            NetworkUtil.getInstance().sendVerifyCode(mActivity, mobile, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // The countdown starts only after the code request succeeds; on failure the
                    // timer is not started.
                    TimerUtils.getInstance().start();
                }

                @Override
                public void onFailure() {

                }
            });
        }

        @Override
        public void onConfirm(View view, String mobile, String authCode, boolean d) {
            NetworkUtil.getInstance().doPhoneLogin(mActivity, mobile, authCode, d, view, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    // Posts message 0x0FE2 to the SDK handler, the same message
                    // XiPuSelectLoginDialog posts after one-key registration. This handler does
                    // not dismiss the dialog.
                    XiPuSDK.getInstance().getHandler().sendEmptyMessage(0x0FE2);
                }

                @Override
                public void onFailure() {

                }
            });
        }

        @Override
        public void onALogin() {
            // Dismisses and opens the SDK login view directly, without consulting the last-page
            // record that onCancel reads.
            dismiss();
            DialogUtil.getInstance().showSDKLoginView(mActivity);
        }
    };

    /**
     * 显示协议对话框
     */
    private void showRuleDialog(String titleContent, String ruleUrl) {
        // hide(), unlike dismiss(), keeps this instance with its entered phone number and code.
        // The rule dialog's onCancel calls show() to bring the same instance back.
        hide();
        DialogUtil.getInstance().showRuleDialog(mActivity, titleContent, ruleUrl, new XiPuDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                show();
            }

            @Override
            public void onConfirm(DialogInterface dialogInterface) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared countdown whenever the dialog stops, including after dismiss().
        TimerUtils.getInstance().timeCancel();
    }

    @Override
    public void show() {
        try {
            // Hides the system UI on the dialog before its window is shown. Any exception from
            // either call is caught and ignored, so show() never throws to its caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
