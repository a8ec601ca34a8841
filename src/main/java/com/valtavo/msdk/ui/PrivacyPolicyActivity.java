/*
 * Shows a privacy-policy screen whose view class is chosen by ParamUtil.getSdkUI(). Each view is
 * built around the same BaseWebView and reports back through PrivacyPolicyCallback. Confirming
 * clears two stored flags, starts the media and third-party SDKs, notifies the host callback and
 * the SDK handler, optionally opens the splash screen, and closes. Cancelling finishes every
 * activity tracked by ActivityUtils and exits the process. Back is ignored, so the user has to
 * pick one of the two buttons.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.cq.CqPrivacyPolicyView;
import com.valtavo.msdk.custom.game.def.PrivacyPolicyView;
import com.valtavo.msdk.custom.game.mr.MrPrivacyView;
import com.valtavo.msdk.custom.game.qg.QgPrivacyView;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.ActivityUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 根据配置显示隐私政策对话框
 */
public class PrivacyPolicyActivity extends XiPuBaseActivity implements PrivacyPolicyCallback {
    private RelativeLayout mRootLayout;
    private BaseWebView mWebView;

    @Override
    public void initView() {
        // Called from the base onCreate after initExecute and initData.
        setContentView(getView());
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(this, "style", "xp_dialog_animation"));
    }

    private View getView() {
        mRootLayout = new RelativeLayout(this);
        mWebView = new BaseWebView(this);
        // Values 2, 3 and 4 select their own view classes; any other value falls to the default
        // PrivacyPolicyView.
        switch (ParamUtil.getSdkUI()) {
            case 2:
                mRootLayout.addView(new CqPrivacyPolicyView(this)
                        .setCallback(this)
                        .setWebView(mWebView)
                        .build());
                break;
            case 3:
                mRootLayout.addView(new MrPrivacyView(this)
                        .setCallback(this)
                        .setWebView(mWebView)
                        .build());
                break;
            case 4:
                mRootLayout.addView(new QgPrivacyView(this)
                        .setCallback(this)
                        .setWebView(mWebView)
                        .build());
                break;
            default:
                mRootLayout.addView(new PrivacyPolicyView(this)
                        .setCallback(this)
                        .setWebView(mWebView)
                        .build());
                break;
        }
        return mRootLayout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //此方法无需重写
    }

    @Override
    public void initExecute() {
        //此方法无需重写
    }

    @Override
    public void initListener() {
        //此方法无需重写
    }

    @Override
    public void releaseView() {
        // Called from the base onDestroy; the null check lets it run even if the view was never
        // built.
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        mRootLayout = null;
    }

    @Override
    public void onClick(View v) {
        //此方法无需重写
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden again on every resume, since the system bars can come back while the activity is
        // in the background.
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    @Override
    public void onBackPressed() {
        //此方法无需重写
    }

    @Override
    public void onConfirm(View view) {
        // Order of steps: clear both stored flags, agree and activate the media SDK, init
        // third-party SDKs, notify the host callback if one is set, then post message 2000 to the
        // SDK handler.
        SPUtil.setIsGetPolicyConfig(this, false);
        SPUtil.setIsShowPolicy(this, false);
        ParamUtil.agreeMediaPrivacy();
        ParamUtil.activateMediaSDK(this);
        ParamUtil.initThirdSDK(this);
        if (ParamUtil.getXiPuPrivacyCallback() != null) {
            ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
        }
        XiPuSDK.getInstance().getHandler().sendEmptyMessage(2000);
        // The splash screen is started before finish, so it opens as this screen closes.
        if (ParamUtil.isUseSplash()) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }

    @Override
    public void onCancel(View view) {
        ActivityUtils.getInstance().finishAll();
        // Runs after every tracked activity has been finished, and ends the process.
        System.exit(0);
    }
}
