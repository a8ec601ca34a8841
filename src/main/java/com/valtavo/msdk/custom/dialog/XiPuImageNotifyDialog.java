/*
 * Supplies the image body for the notice frame; the frame handles sizing, the close button and
 * back, so this class only loads the picture and its link.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.model.AnnouncementModel;

/**
 * 图片公告弹窗: shows the image of ParamUtil.getAnnouncementModel() in the notice frame
 * (XiPuNotifyDialog). A tap opens the notice url.
 */
public class XiPuImageNotifyDialog extends XiPuNotifyDialog {

    public XiPuImageNotifyDialog(@NonNull Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        super(activity, xiPuDialogCallback);
    }

    @Override
    protected View createContent(final AnnouncementModel model) {
        ImageView contentImg = new ImageView(mActivity);
        // FIT_XY stretches the image to the frame's width x height without keeping its aspect
        // ratio.
        contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mActivity).load(model.getImage()).into(contentImg);
        // With no url the image is not clickable; a tap opens the url in whatever app handles
        // ACTION_VIEW and leaves the dialog open.
        if (!TextUtils.isEmpty(model.getUrl())) {
            contentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()));
                    mActivity.startActivity(intent);
                }
            });
        }
        return contentImg;
    }
}
