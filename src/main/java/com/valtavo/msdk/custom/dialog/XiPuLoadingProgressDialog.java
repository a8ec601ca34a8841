package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 加载中弹窗: a spinner in the middle of the screen. DialogUtil shows and dismisses it.
 */
public class XiPuLoadingProgressDialog extends Dialog {

    private Context mContext;

    public XiPuLoadingProgressDialog(@NonNull Context context) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout rootLayout = new FrameLayout(mContext);
        // The spinner is 12% of the shorter screen side, centred whether or not the window wraps it.
        int size = (int) (0.12 * Math.min(SODensityUtil.getScreenWidth(mContext), SODensityUtil.getScreenHeight(mContext)));
        rootLayout.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        setContentView(rootLayout);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
