/*
 * Shows a non-cancelable real-name identity form whose look is picked from the SDK UI setting.
 * Each of the four identity views shares a single IdentityCallback. On confirm, the name and card
 * number go to NetworkUtil.bindIdentity. On success the dialog dismisses and then reports confirm
 * to the caller's callback, while a failure leaves the form open.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.game.cq.CqIdentityView;
import com.valtavo.msdk.custom.game.def.IdentityView;
import com.valtavo.msdk.custom.game.mr.MrIdentityView;
import com.valtavo.msdk.custom.game.qg.QgIdentityView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuIdentityDialog extends Dialog {
    private static final String TAG = XiPuIdentityDialog.class.getName();

    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;

    private RelativeLayout mRootLayout;

    /**
     * Shared by whichever view initView creates, so every variant submits through the same network
     * call.
     */
    private IdentityCallback mIdentityCallback = new IdentityCallback() {
        @Override
        public void onConfirm(View v, String realname, String card_num) {
            NetworkUtil.getInstance().bindIdentity(mActivity, v, realname, card_num, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    dismiss();
                    // Called without a null check, so the callback passed to the constructor must
                    // not be null.
                    mXiPuDialogCallback.onConfirm(XiPuIdentityDialog.this);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    };

    public XiPuIdentityDialog(@NonNull Activity activity, XiPuDialogCallback callback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_NavigateDialog"));
        this.mActivity = activity;
        this.mXiPuDialogCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Because the dialog is not cancelable, the back key cannot close it, and a successful
        // bind is the only dismiss path in this class.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);

        int sdkUI = ParamUtil.getSdkUI();
        // Values 2, 3 and 4 pick the variant views, while 1 and any other value fall back to the
        // default IdentityView.
        switch (sdkUI) {
            case 2:
                mRootLayout.addView(new CqIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            case 3:
                mRootLayout.addView(new MrIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            case 4:
                mRootLayout.addView(new QgIdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
            case 1:
            default:
                mRootLayout.addView(new IdentityView(mActivity).setCallback(mIdentityCallback).build());
                break;
        }

        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before showing; a failure in either step is swallowed and the
            // dialog stays hidden.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }
}
