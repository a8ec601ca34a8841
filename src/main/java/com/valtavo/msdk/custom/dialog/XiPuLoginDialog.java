/*
 * Hosts the account-and-password login form, choosing one of four login view variants from the SDK
 * UI setting and routing their actions through one ALoginCallback. Most navigation actions dismiss
 * this dialog before opening the next screen. The register and forgot-password flows call show
 * again when the user backs out. Login checks for empty fields and calls NetworkUtil.loginNetWork.
 * On success it refreshes the saved-account list and posts message 4066 to the SDK handler. The
 * forgot-password dialog is created once and reused through its resetView.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuForgetPawDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.ALoginCallback;
import com.valtavo.msdk.custom.game.cq.CqALoginView;
import com.valtavo.msdk.custom.game.def.ALoginView;
import com.valtavo.msdk.custom.game.mr.MrLoginView;
import com.valtavo.msdk.custom.game.qg.QgLoginView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class XiPuLoginDialog extends Dialog {
    private static final String TAG = XiPuLoginDialog.class.getName();

    private Activity mActivity;

    private RelativeLayout mRootLayout;
    /**
     * Only the field for the variant chosen in initView is set and the others stay null, which is
     * why every use checks for null.
     */
    private ALoginView mALoginView;
    private CqALoginView mCqALoginView;
    private MrLoginView mMrLoginView;
    private QgLoginView mQgLoginView;

    private ALoginCallback mALoginCallback = new ALoginCallback() {

        @Override
        public void onCancel() {
            // Cancel leaves this form for the SDK selection view rather than simply closing.
            dismiss();
            DialogUtil.getInstance().showSelectSDKLoginView(mActivity);
        }

        @Override
        public void onOneKeyRegister() {
            showOneKeyRegisterDialog();
        }

        @Override
        public void onForgetPaw() {
            showForgetPwdDialog();
        }

        @Override
        public void onLogin(View v, String account, String pwd) {
            doLogin(v, account, pwd);
        }

        @Override
        public void onPhoneLogin() {
            dismiss();
            // The last page is cleared before the phone login dialog opens.
            DialogUtil.setLastPage("");
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }

        @Override
        public void onDev() {
            // Unlike the other actions this one does not dismiss, so the develop dialog opens over
            // the login form.
            DialogUtil.getInstance().showDevelopDialog(mActivity);
        }
    };

    private XiPuForgetPwdDialog mXiPuForgetPwdDialog;

    public XiPuLoginDialog(@NonNull Activity activity) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Because the dialog is not cancelable, the back key cannot close the form.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    /**
     * Delegates to whichever variant exists, clearing its state without rebuilding the dialog.
     */
    public void resetView() {
        if (mALoginView != null) mALoginView.resetView();
        if (mCqALoginView != null) mCqALoginView.resetView();
        if (mMrLoginView != null) mMrLoginView.resetView();
        if (mQgLoginView != null) mQgLoginView.resetView();
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);

        int sdkUI = ParamUtil.getSdkUI();
        switch (sdkUI) {
            case 2:
                mCqALoginView = (CqALoginView) new CqALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mCqALoginView);
                break;
            case 3:
                mMrLoginView = (MrLoginView) new MrLoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mMrLoginView);
                break;
            case 4:
                mQgLoginView = (QgLoginView) new QgLoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mQgLoginView);
                break;
            case 1:
            default:
                mALoginView = (ALoginView) new ALoginView(mActivity).setCallback(mALoginCallback).build();
                mRootLayout.addView(mALoginView);
                break;
        }

        return mRootLayout;
    }

    // 一键注册提示挂件
    private void showOneKeyRegisterDialog() {
        dismiss();
        DialogUtil.getInstance().showOneKeyRegisterView(mActivity, new XiPuDialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                // Posts the same message as a successful login, and this form is not shown again
                // afterwards.
                XiPuSDK.getInstance().getHandler().sendEmptyMessage(4066);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Backing out of registration brings this same dialog instance back.
                show();
            }
        });
    }

    // 忘记密码
    private void showForgetPwdDialog() {
        dismiss();
        // Built on first use; later calls reuse it and only reset its view, so its callback keeps
        // pointing at this dialog.
        if (mXiPuForgetPwdDialog == null)
            mXiPuForgetPwdDialog = new XiPuForgetPwdDialog(mActivity, new XiPuForgetPawDialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog, String account) {

                    // Only the default and Cq variants receive the recovered account, while the Mr
                    // and Qg forms are shown again unchanged.
                    if (mALoginView != null) {
                        mALoginView.getAccountEdit().setEditText(account);
                        // The password is cleared and focused so the user can type the new one
                        // under the recovered account.
                        mALoginView.getPawEdit().setEditText("");
                        mALoginView.getPawEdit().requestFocus();
                    }
                    if (mCqALoginView != null) {
                        mCqALoginView.getA().getEditView().setText(account);
                        mCqALoginView.getP().getEditView().setText("");
                        mCqALoginView.getP().requestFocus();
                    }
                    show();

                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    show();
                }
            });
        else mXiPuForgetPwdDialog.resetView();

        mXiPuForgetPwdDialog.show();
    }

    // 登录行为
    private void doLogin(View v, String account, String pwd) {
        // The account is checked before the password, so with both empty only the username toast
        // appears and no request is sent.
        if (TextUtils.isEmpty(account)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_username_empty")));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_tip_password_empty")));
            return;
        }
        NetworkUtil.getInstance().loginNetWork(mActivity, account, pwd, v, new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                dismiss();
                // The account list is rebuilt from ParamUtil after login so it includes the
                // account just used; this covers only the default and Cq variants.
                if (mALoginView != null)
                    mALoginView.getAccountView().setUserModelList(ParamUtil.getUserModelList()).build();
                if (mCqALoginView != null)
                    mCqALoginView.getAccountView().setUserModelList(ParamUtil.getUserModelList()).build();
                XiPuSDK.getInstance().getHandler().sendEmptyMessage(4066);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }
}
