/*
 * Shows a full-screen splash image chosen by ParamUtil.getSdkType() and closes itself 3000 ms
 * after initView runs. Back presses are ignored in the meantime.
 */
package com.valtavo.msdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;

/**
 * 闪屏页，3秒后自动关闭
 */
public class WelcomeActivity extends XiPuBaseActivity {

    @Override
    public void initView() {
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_welcome"));
        SODeviceUtils.setXipuActivityFullScreenOptions(getWindow());
        ImageView layoutLogo = (ImageView) findViewById(XiPuUtil.selectFindRes(this, "id", "xp_layout_welcome_logo"));
        int welcomeImgRes = XiPuUtil.selectFindRes(this, "mipmap", "xp_welcome");
        // Types "rw" and "yw" use their own images; any other type keeps xp_welcome.
        if (ParamUtil.getSdkType().equals("rw")) {
            welcomeImgRes = XiPuUtil.selectFindRes(this, "mipmap", "xp_welcome_rw");
        } else if (ParamUtil.getSdkType().equals("yw")) {
            welcomeImgRes = XiPuUtil.selectFindRes(this, "mipmap", "xp_welcome_yw");
        }
        layoutLogo.setImageResource(welcomeImgRes);
        // The Handler is created on the main thread, so finish runs there 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(XiPuUtil.TAG, "splash destroy");
                finish();
            }
        }, 3000);
        // Hides the system bars once the content and full-screen window options are set.
        SystemUiUtils.getInstance().hideSystemUi(this);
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
        //此方法无需重写
    }

    @Override
    public void onClick(View v) {
        //此方法无需重写
    }

    @Override
    public void onBackPressed() {
        //此方法无需重写
    }
}
