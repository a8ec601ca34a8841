/*
 * Shows a fixed exit confirmation whose body is chosen by ParamUtil.getSdkUI(). QG, CQ and the
 * default UI get their own exit views, while MR uses MrTipsView filled with a title, message and
 * button labels taken from string resources. Confirm and cancel taps go through exitViewCallback
 * to the XiPuDialogCallback given at construction, with this dialog as the argument. The dialog is
 * made non-cancelable in onCreate, so the back key cannot close it.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.game.cq.CqExitView;
import com.valtavo.msdk.custom.game.def.ExitView;
import com.valtavo.msdk.custom.game.mr.MrTipsView;
import com.valtavo.msdk.custom.game.qg.QgExitView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuExitDialog extends Dialog {

    private static final String TAG = XiPuExitDialog.class.getName();
    private Context mContext;
    private XiPuDialogCallback mXiPuDialogCallback;
    private RelativeLayout mRootLayout;
    /**
     * Forwards both buttons to mXiPuDialogCallback with this dialog; the view argument is dropped
     * and the dialog is not dismissed here.
     */
    private ExitViewCallback exitViewCallback = new ExitViewCallback() {

        @Override
        public void onConfirm(View view) {
            mXiPuDialogCallback.onConfirm(XiPuExitDialog.this);
        }

        @Override
        public void onCancel(View view) {
            mXiPuDialogCallback.onCancel(XiPuExitDialog.this);
        }
    };

    public XiPuExitDialog(@NonNull Context context, XiPuDialogCallback xiPuDialogCallback) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
        mContext = context;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        // Clickable, so taps on blank parts of the root layout are consumed by it.
        mRootLayout.setClickable(true);
        switch (ParamUtil.getSdkUI()) {
            case 4: // QG UI
                mRootLayout.addView(new QgExitView(mContext)
                        .setCallback(exitViewCallback)
                        .build());
                break;
            case 3: // MR UI
                // For MR the generic MrTipsView is used, given centered text and four strings,
                // each looked up by resource name through XiPuUtil.selectFindRes and then read
                // with getString.
                mRootLayout.addView(new MrTipsView(mContext)
                        .setCallback(exitViewCallback)
                        .setContentGravity(Gravity.CENTER)
                        .setTitleContent(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_dialog_tip")))
                        .setCancel(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_cancel")))
                        .setConfirm(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                        .setContent(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_exit")))
                        .build());
                break;
            case 2: // CQ UI
                mRootLayout.addView(new CqExitView(mContext)
                        .setCallback(exitViewCallback)
                        .build());
                break;
            // Any value other than 4, 3 or 2 lands here.
            default:
                mRootLayout.addView(new ExitView(mContext)
                        .setCallBack(exitViewCallback)
                        .build());
                break;
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // Hides the system bars before showing; an exception from either call is caught and
            // not rethrown.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }

}
