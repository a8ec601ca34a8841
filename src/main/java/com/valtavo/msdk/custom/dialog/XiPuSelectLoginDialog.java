/*
 * Shows the login-choice dialog, using one of four select-login views picked by
 * ParamUtil.getSdkUI(), and handles the view's two actions. One-key registration is refused with a
 * toast when any saved user model has a password. Otherwise this dialog is dismissed and the
 * one-key register view opens; that view shows this dialog again on cancel and posts message
 * 0x0FE2 to the SDK handler on confirm. The other action records page_select_login as the last
 * page before opening the phone login dialog.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.game.cq.CqSelectLoginView;
import com.valtavo.msdk.custom.game.def.SelectLoginView;
import com.valtavo.msdk.custom.game.mr.MrSelectLoginView;
import com.valtavo.msdk.custom.game.qg.QgSelectLoginView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 自定义选择登录对话框
 */
public class XiPuSelectLoginDialog extends Dialog {

    private static final String TAG = XiPuSelectLoginDialog.class.getName();

    private Activity mActivity;

    private RelativeLayout mRootLayout;

    public XiPuSelectLoginDialog(@NonNull Activity context) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Not cancelable, so the back key and outside taps are ignored; the view's two actions
        // decide what happens next.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // 2 picks CqSelectLoginView, 3 MrSelectLoginView, 4 QgSelectLoginView, and any other value
        // SelectLoginView.
        switch (ParamUtil.getSdkUI()) {
            case 2: {
                mRootLayout.addView(new CqSelectLoginView(mActivity).setCallback(mSelectLoginCallback).build());
                break;
            }
            case 3: {
                mRootLayout.addView(new MrSelectLoginView(mActivity).setCallback(mSelectLoginCallback).build());
                break;
            }
            case 4: {
                mRootLayout.addView(new QgSelectLoginView(mActivity).setCallback(mSelectLoginCallback).build());
                break;
            }
            default: {
                mRootLayout.addView(new SelectLoginView(mActivity).setCallback(mSelectLoginCallback).build());
                break;
            }
        }
        return mRootLayout;
    }

    /**
     * 选择登录界面回调
     */
    private SelectLoginCallback mSelectLoginCallback = new SelectLoginCallback() {
        @Override
        public void onOneKeyRegister(View view) {
            oneKeyRegisterLogin(view);
        }

        @Override
        public void onOther(View view) {
            dismiss();
            // Set before the phone login dialog opens, because XiPuRegisterDialog's cancel handler
            // checks this value to return to the select-login view.
            DialogUtil.setLastPage("page_select_login");
            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);
        }
    };

    /**
     * 一键注册登录
     */
    private void oneKeyRegisterLogin(View view) {
        // Expects a non-null user model list. Null entries are skipped, and the first entry with a
        // non-empty password stops the flow with a toast. For example, a list holding one user
        // with password "abc" shows the hint and keeps this dialog open. An empty list, or users
        // with no passwords, go on to registration.
        if (ParamUtil.getUserModelList().size() > 0) {
            for (UserModel userModel : ParamUtil.getUserModelList()) {
                if (userModel != null && !TextUtils.isEmpty(userModel.getPassword())) {
                    SOToastUtil.showShort(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_one_key_hint")));
                    return;
                }
            }
        }
        // Dismissed rather than hidden; the cancel callback below calls show() on this same
        // instance to bring it back.
        dismiss();
        DialogUtil.getInstance().showOneKeyRegisterView(mActivity, new XiPuDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                show();
            }

            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                // Posts the same message that the phone login success path in XiPuRegisterDialog
                // posts; this dialog stays dismissed.
                XiPuSDK.getInstance().getHandler().sendEmptyMessage(0x0FE2);
            }
        });
    }

    @Override
    public void show() {
        try {
            // Hides the system UI before showing; any exception from either call is caught and
            // ignored.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
