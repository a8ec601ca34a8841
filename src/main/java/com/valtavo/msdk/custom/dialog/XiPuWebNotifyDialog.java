package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.http.SORequestParams;

import java.util.HashMap;

/**
 * 网页公告弹窗: loads the url of ParamUtil.getAnnouncementModel() with the common params, app_id
 * and accesstoken, at its width x height (dp) kept inside the screen. The close button (and back)
 * are there only when can_close is empty or "1"; they and the page's kwsdk://close_window report
 * onConfirm.
 */
public class XiPuWebNotifyDialog extends Dialog {

    private Activity mActivity;
    private XiPuDialogCallback mXiPuDialogCallback;
    private boolean mCanClose;

    public XiPuWebNotifyDialog(@NonNull Activity activity, XiPuDialogCallback xiPuDialogCallback) {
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
        AnnouncementModel model = ParamUtil.getAnnouncementModel();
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
        if (width > screenWidth) {
            width = screenWidth - closeSize * 2 - 80;
        }
        if (height > screenHeight) {
            height = screenHeight - closeSize * 2 - 80;
        }

        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(mActivity);
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("accesstoken", ParamUtil.getAccessToken());
        String url = model.getUrl();
        SORequestParams params = new SORequestParams(url, paramsMap);
        url = url + (url.contains("?") ? "&" : "?") + params.getParamsStr();

        BaseWebView webView = new BaseWebView(mActivity);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onOpenFileChooser(Intent data, int reqCode1) {
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            }

            @Override
            public void onHideCustomView() {
            }

            @Override
            public void onPayDone() {
            }

            @Override
            public void onViewRelease() {
                mXiPuDialogCallback.onConfirm(XiPuWebNotifyDialog.this);
            }
        });
        // kwsdk://refresh_window and the error page come back to this url.
        webView.initDefaultUrl(url);
        webView.loadUrl(url);
        contentLayout.addView(webView, new RelativeLayout.LayoutParams(width, height));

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
                    mXiPuDialogCallback.onConfirm(XiPuWebNotifyDialog.this);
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
