/*
 * Shows a quick-account login view in a dialog that cannot be cancelled. A login from the view
 * dismisses the dialog and tries a token login. If there is no token, or the token login fails,
 * showLoginView opens a login dialog chosen from the app config and the stored user list. The
 * "other" action dismisses the dialog and opens phone login. resetView rebuilds the content from
 * scratch.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.custom.game.callback.QuickPhoneLoginCallback;
import com.valtavo.msdk.custom.game.def.QuickAccountLoginView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuQuickAccountLoginDialog extends Dialog{
    private static final String TAG = XiPuQuickAccountLoginDialog.class.getName();

    private Activity mActivity;

    private RelativeLayout mRootLayout;

    public XiPuQuickAccountLoginDialog(@NonNull Activity activity) {
        super(activity, XiPuUtil.selectFindRes(activity,"style","xp_NavigateDialog"));
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mActivity,"style", "xp_dialog_animation"));
    }

    private View initView(){
        mRootLayout = new RelativeLayout(mActivity);

        mRootLayout.setClickable(true);
        // A new view is built on each initView with the shared callback, and only the root layout
        // holds it.
        mRootLayout.addView(new QuickAccountLoginView(mActivity).setCallback(mQuickPhoneLoginCallback).build());

        return mRootLayout;

    }

    private QuickPhoneLoginCallback mQuickPhoneLoginCallback = new QuickPhoneLoginCallback() {

        @Override
        public void onLogin(UserModel userModel) {
            // The dialog is dismissed first, so any fallback dialog from doTokenLogin appears on
            // its own.
            dismiss();

            doTokenLogin(userModel);
        }

        @Override
        public void onOther(View view) {

            dismiss();

            DialogUtil.getInstance().showPhoneLoginDialog(mActivity);



        }
    };

    private void doTokenLogin(UserModel userModel){

        // A null user or an empty access token skips the network call and goes straight to the
        // fallback choice.
        if(userModel == null || TextUtils.isEmpty(userModel.getAccessToken())){
            showLoginView(mActivity);
            return;
        }

        NetworkUtil.getInstance().tokenLogin(mActivity, userModel, true, new XiPuNetWorkCallback() {
            @Override
            public void onSuccess() {
                // On success this only sends message 4066 to the SDK handler. This dialog has
                // already been dismissed.
                XiPuSDK.getInstance().getHandler().sendEmptyMessage(4066);

            }

            @Override
            public void onFailure() {
                showLoginView(mActivity);
            }
        });
    }

    /**
     * The checks run in order. First, the only-phone-login config opens phone login. Otherwise, if
     * there are stored users, the last entry's password decides: non-empty opens the SDK login
     * view, empty opens phone login. With no stored users, isUseMDMDSDK picks phone login or the
     * select view. For example, two stored users where the last has an empty password lead to
     * phone login.
     */
    private void showLoginView(Activity activity){

        if(ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin()){
            DialogUtil.getInstance().showPhoneLoginDialog(activity);
            return;
        }

        if(ParamUtil.getUserModelList().size() > 0){
            // Only the last element, at index size - 1, is checked.
            if(!TextUtils.isEmpty(ParamUtil.getUserModelList().get(ParamUtil.getUserModelList().size() - 1).getPassword())){
                DialogUtil.getInstance().showSDKLoginView(activity);
            }else{
                DialogUtil.getInstance().showPhoneLoginDialog(activity);
            }
        }else{
            if(ParamUtil.isUseMDMDSDK()){
                DialogUtil.getInstance().showPhoneLoginDialog(activity);
            }else{
                DialogUtil.getInstance().showSelectSDKLoginView(activity);
            }

        }

    }

    @Override
    public void show() {

        // Exceptions are printed and not rethrown, so callers never see a failed show.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The old root is emptied if it exists, then a fresh root and view become the content. Any
     * state held in the old view is lost.
     */
    public void resetView(){
        if(mRootLayout != null){
            mRootLayout.removeAllViews();
        }
        setContentView(initView());
    }
}
