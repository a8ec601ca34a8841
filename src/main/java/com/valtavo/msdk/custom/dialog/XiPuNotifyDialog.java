/*
 * Base for notices: a subclass supplies only createContent, and onCreate builds the frame around
 * it from the announcement model read at that moment. The close button and back key call onConfirm
 * with this dialog but never dismiss it, and onCancel is never called, so closing is up to the
 * callback.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 公告弹窗的外框: the content of ParamUtil.getAnnouncementModel() at its width x height (dp), kept
 * inside the screen. The close button (and back) are there only when can_close is empty or "1" and
 * report onConfirm. The image and web notices give the content.
 */
abstract class XiPuNotifyDialog extends Dialog {

    protected Activity mActivity;
    protected XiPuDialogCallback mXiPuDialogCallback;
    private boolean mCanClose;

    XiPuNotifyDialog(@NonNull Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_Mask_NavigateDialog"));
        mActivity = activity;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    /**
     * The notice itself, laid out at the size the frame gives it.
     */
    protected abstract View createContent(AnnouncementModel model);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Touch-outside and system cancel are off; onBackPressed below decides what back does.
        setCancelable(false);
    }

    private View initView() {
        // Read when onCreate runs, on the first show, so the announcement must already be set;
        // width and height must be integer strings or parseInt throws.
        AnnouncementModel model = ParamUtil.getAnnouncementModel();
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        // Clickable so taps around the notice are consumed and do nothing.
        rootLayout.setClickable(true);
        RelativeLayout contentLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, contentParams);

        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        // About 6.66% of the shorter screen side; for example a 1080 px side gives (int) 71.93 =
        // 71 px.
        int closeSize = (int) (0.0666 * Math.min(screenWidth, screenHeight));
        int width = SODensityUtil.dip2px(mActivity, Integer.parseInt(model.getWidth()));
        int height = SODensityUtil.dip2px(mActivity, Integer.parseInt(model.getHeight()));
        // Too large a notice is shrunk to the screen less room for the close button.
        if (width > screenWidth) {
            width = screenWidth - closeSize * 2 - 80;
        }
        if (height > screenHeight) {
            height = screenHeight - closeSize * 2 - 80;
        }
        // createContent runs here, after the constructor has set mActivity; the content is added
        // before the close button so that the button draws over its top-right corner.
        contentLayout.addView(createContent(model), new RelativeLayout.LayoutParams(width, height));

        // A null or empty value, as well as "1", allows closing; any other value hides the button
        // and makes back do nothing.
        mCanClose = TextUtils.isEmpty(model.getCan_close()) || "1".equals(model.getCan_close());
        if (mCanClose) {
            ImageView closeImg = new ImageView(mActivity);
            closeImg.setImageResource(XiPuUtil.selectFindRes(mActivity, "mipmap", "xp_icon_vip_identity_close"));
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            contentLayout.addView(closeImg, closeParams);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuDialogCallback.onConfirm(XiPuNotifyDialog.this);
                }
            });
        }
        return rootLayout;
    }

    @Override
    public void onBackPressed() {
        if (mCanClose) {
            mXiPuDialogCallback.onConfirm(this);
        }
    }

    @Override
    public void show() {
        // System UI is hidden before super.show(); any exception from either call is swallowed, so
        // a failed show returns quietly.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
