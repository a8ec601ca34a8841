/*
 * Shows a DevelopView in a dialog whose window fills the screen, is anchored to the left, has no
 * dim behind it and closes when the view reports onClose.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.valtavo.msdk.custom.game.callback.DevCallback;
import com.valtavo.msdk.custom.view.DevelopView;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class XiPuDevelopDialog extends Dialog {

    private Activity activity;

    public XiPuDevelopDialog(@NonNull Activity activity) {
        super(activity,XiPuUtil.selectFindRes(activity, "style", "xp_Mask_NavigateDialog"));
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The window settings are applied after setContentView, once the dialog's window has its
        // content.
        initWindows();
    }

    private View initView(){
        return new DevelopView(activity).setCallback(new DevCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        }).build();
    }

    private void initWindows() {
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(activity, "style", "xp_navigate_animation"));
        // A full-size window with left gravity and zero dim covers the screen without darkening
        // the screen behind it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0f);
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before showing; any exception is swallowed without telling the
            // caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }
    }
}
