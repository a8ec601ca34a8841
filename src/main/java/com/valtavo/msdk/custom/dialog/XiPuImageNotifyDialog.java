package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 图片公告弹窗: shows the image of ParamUtil.getAnnouncementModel() at its width x height (dp),
 * kept inside the screen. A tap opens the notice url; the close button (and back) are there only
 * when can_close is empty or "1" and report onConfirm.
 */
public class XiPuImageNotifyDialog extends Dialog {

    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;
    private boolean mCanClose;

    public XiPuImageNotifyDialog(@NonNull Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        super(activity, XiPuUtil.selectFindRes(activity, "style", "xp_Mask_NavigateDialog"));
        mActivity = activity;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
    }

    private View initView() {
        final AnnouncementModel model = ParamUtil.getAnnouncementModel();
        RelativeLayout rootLayout = new RelativeLayout(mActivity);
        rootLayout.setClickable(true);
        RelativeLayout contentLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, contentParams);

        int screenWidth = SODensityUtil.getScreenWidth(mActivity);
        int screenHeight = SODensityUtil.getScreenHeight(mActivity);
        int closeSize = (int) (0.0666 * Math.min(screenWidth, screenHeight));
        int width = SODensityUtil.dip2px(mActivity, Integer.parseInt(model.getWidth()));
        int height = SODensityUtil.dip2px(mActivity, Integer.parseInt(model.getHeight()));
        // Too large an image is shrunk to the screen less room for the close button.
        if (width > screenWidth) {
            width = screenWidth - closeSize * 2 - 80;
        }
        if (height > screenHeight) {
            height = screenHeight - closeSize * 2 - 80;
        }
        ImageView contentImg = new ImageView(mActivity);
        contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mActivity).load(model.getImage()).into(contentImg);
        contentLayout.addView(contentImg, new RelativeLayout.LayoutParams(width, height));
        if (!TextUtils.isEmpty(model.getUrl())) {
            contentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
                    mActivity.startActivity(intent);
                }
            });
        }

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
                    mXiPuDialogCallback.onConfirm(XiPuImageNotifyDialog.this);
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
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
