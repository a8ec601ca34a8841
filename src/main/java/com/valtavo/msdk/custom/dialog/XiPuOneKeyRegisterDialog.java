/*
 * Shows a one-key registration screen in a dialog that cannot be cancelled, using one of four view
 * variants chosen by ParamUtil.getSdkUI(). Every variant reports to the same
 * OneKeyRegisterCallback. Cancel dismisses the dialog and tells the caller's XiPuDialogCallback.
 * Showing the rules hides this dialog until the rule dialog's cancel shows it again. Register
 * calls NetworkUtil.doRegisterAccount, and on success reports onConfirm and then dismisses. Each
 * initView sets only one of the four view fields, and resetView depends on that.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.game.cq.CqOneKeyRegisterView;
import com.valtavo.msdk.custom.game.def.OneKeyRegisterView;
import com.valtavo.msdk.custom.game.mr.MrOneKeyRegisterView;
import com.valtavo.msdk.custom.game.qg.QgOneKeyRegisterView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuOneKeyRegisterDialog extends Dialog{
    private static final String TAG = XiPuOneKeyRegisterDialog.class.getName();

    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;

    private RelativeLayout mRootLayout;

    private OneKeyRegisterView mOneKeyRegisterView;

    private CqOneKeyRegisterView mCqOneKeyRegisterView;

    private MrOneKeyRegisterView mMrOneKeyRegisterView;

    private QgOneKeyRegisterView mQgOneKeyRegisterView;

    public XiPuOneKeyRegisterDialog(@NonNull Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        // The dialog style is looked up at runtime by resource type and name, not through a
        // generated R constant.
        super(activity, XiPuUtil.selectFindRes(activity,"style","xp_NavigateDialog"));
        mActivity = activity;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // With cancelable off, the back key and outside touches do not close the dialog, so it
        // ends only through the callback paths below.
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity,"style", "xp_dialog_animation"));
    }

    /**
     * 重置view
     */
    public void resetView(){

        // Only the field that initView assigned is non-null, so only the view that is showing gets
        // reset. Before onCreate all four fields are null and this does nothing.
        if(mOneKeyRegisterView != null){
            mOneKeyRegisterView.resetView();
        }

        if(mCqOneKeyRegisterView != null){
            mCqOneKeyRegisterView.resetView();
        }

        if(mMrOneKeyRegisterView != null){
            mMrOneKeyRegisterView.resetView();
        }

        if(mQgOneKeyRegisterView != null){
            mQgOneKeyRegisterView.resetView();
        }

    }

    private View initView(){

        mRootLayout = new RelativeLayout(mActivity);

        // A clickable root takes the touches that reach it instead of letting them pass to
        // whatever lies behind.
        mRootLayout.setClickable(true);

        // Values 1 to 4 pick a variant. Any other value, such as 0 or 5, falls to default, which
        // builds the same OneKeyRegisterView as case 1.
        switch (ParamUtil.getSdkUI()){
            case 1:
                mOneKeyRegisterView = (OneKeyRegisterView) new OneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mOneKeyRegisterView);
                break;
            case 2:
                mCqOneKeyRegisterView = (CqOneKeyRegisterView) new CqOneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mCqOneKeyRegisterView);
                break;
            case 3:
                mMrOneKeyRegisterView = (MrOneKeyRegisterView) new MrOneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mMrOneKeyRegisterView);
                break;
            case 4:
                mQgOneKeyRegisterView = (QgOneKeyRegisterView)new QgOneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mQgOneKeyRegisterView);
                break;
            default:
                mOneKeyRegisterView = (OneKeyRegisterView) new OneKeyRegisterView(mActivity).setCallback(mOneKeyRegisterCallback).build();
                mRootLayout.addView(mOneKeyRegisterView);
                break;

        }

        return mRootLayout;
    }

    /**
     * This field initializer runs during construction, so the callback exists before onCreate
     * calls initView and passes it to the views.
     */
    private OneKeyRegisterCallback mOneKeyRegisterCallback = new OneKeyRegisterCallback() {
        @Override
        public void onCancel() {
            dismiss();
            // The caller's callback gets this dialog only after it has been dismissed.
            mXiPuDialogCallback.onCancel(XiPuOneKeyRegisterDialog.this);
        }

        @Override
        public void onShowRule(String userAgreement, String userPrivacy) {
            // hide() keeps the dialog and its views alive, so when the rule dialog's onCancel
            // calls show(), the same instance comes back with its contents intact. The rule
            // dialog's onConfirm does nothing, so the dialog stays hidden.
            hide();
            DialogUtil.getInstance().showRuleDialog(mActivity, userAgreement, userPrivacy, new XiPuDialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {

                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    show();
                }
            });
        }

        @Override
        public void onRegister(View view, String userName, String password) {

            // On failure nothing happens here, so the dialog stays on screen.
            NetworkUtil.getInstance().doRegisterAccount(mActivity, userName, password, view, true, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {

                    if(mXiPuDialogCallback != null){
                        // Confirm is reported before dismiss, so the caller sees a dialog that is
                        // still showing.
                        mXiPuDialogCallback.onConfirm(XiPuOneKeyRegisterDialog.this);
                    }

                    dismiss();

                }

                @Override
                public void onFailure() {

                }
            });

        }
    };

    @Override
    public void show() {

        // System UI is hidden before the window is shown. Any exception is swallowed, so a failed
        // show leaves the dialog unseen without an error.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }

    }
}
