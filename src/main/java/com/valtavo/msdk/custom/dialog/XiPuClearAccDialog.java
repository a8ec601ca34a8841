/*
 * Asks for confirmation before clearing an account, in a non-cancelable dialog holding one of four
 * delete-view variants chosen by ParamUtil.getSdkUI(). Both buttons of the view close the dialog
 * and then report the choice to the XiPuDialogCallback passed to the constructor, as onCancel or
 * onConfirm.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.custom.game.cq.CqDeleteView;
import com.valtavo.msdk.custom.game.def.DeleteView;
import com.valtavo.msdk.custom.game.mr.MrDeleteView;
import com.valtavo.msdk.custom.game.qg.QgDeleteView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuClearAccDialog extends Dialog {

    private static final String TAG = XiPuClearAccDialog.class.getName();

    private Context mContext;
    private XiPuDialogCallback mXiPuDialogCallback;
    private RelativeLayout mRootLayout;

    /**
     * The callback is used without a null check, so the constructor's xiPuDialogCallback must not
     * be null.
     */
    private DeleteViewCallback mDeleteViewCallback = new DeleteViewCallback() {
        @Override
        public void onCancel(View view) {
            // Dismissing first means the dialog is already closing when the caller's handler runs,
            // for either choice.
            dismiss();
            mXiPuDialogCallback.onCancel(XiPuClearAccDialog.this);
        }

        @Override
        public void onConfirm(View view) {
            dismiss();
            mXiPuDialogCallback.onConfirm(XiPuClearAccDialog.this);
        }
    };

    public XiPuClearAccDialog(@NonNull Context context,XiPuDialogCallback xiPuDialogCallback) {
        // Uses the "xp_Mask_NavigateDialog" style, not the "xp_NavigateDialog" style used by the
        // announcement and bind-phone dialogs.
        super(context,XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
        this.mContext = context;
        this.mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Back and outside touches cannot close it, so the user must pick one of the view's two
        // buttons.
        setCancelable(false);
        this.getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_dialog_animation"));
    }

    private View initView(){
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);
        // 2, 3 and 4 select the named variants; any other value uses the default DeleteView.
        switch (ParamUtil.getSdkUI()){
            case 2:{
                mRootLayout.addView(new CqDeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
            }
            case 3:{
                mRootLayout.addView(new MrDeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
            }
            case 4:{
                mRootLayout.addView(new QgDeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
                break;
            }
            default:{
                mRootLayout.addView(new DeleteView(mContext)
                        .setCallback(mDeleteViewCallback)
                        .build());
            }
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before showing; exceptions from either call are caught and
            // ignored.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }
    }
}
