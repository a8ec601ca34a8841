/*
 * Supplies a web page as the notice body: builds the request URL from the model, opens it uncached
 * in a BaseWebView, and turns the page's release event into onConfirm while ignoring its other
 * events.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.startobj.util.http.SORequestParams;

import java.util.HashMap;

/**
 * 网页公告弹窗: loads the url of ParamUtil.getAnnouncementModel() with the common params, app_id
 * and accesstoken, in the notice frame (XiPuNotifyDialog). The page's kwsdk://close_window reports
 * onConfirm like the close button.
 */
public class XiPuWebNotifyDialog extends XiPuNotifyDialog {

    public XiPuWebNotifyDialog(@NonNull Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        super(activity, xiPuDialogCallback);
    }

    @Override
    protected View createContent(AnnouncementModel model) {
        // app_id and accesstoken go in after the common params, replacing any keys of the same
        // name.
        HashMap<String, String> paramsMap = ParamUtil.getCommonParams(mActivity);
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("accesstoken", ParamUtil.getAccessToken());
        String url = model.getUrl();
        SORequestParams params = new SORequestParams(url, paramsMap);
        url = url + (url.contains("?") ? "&" : "?") + params.getParamsStr();

        BaseWebView webView = new BaseWebView(mActivity);
        // No cache, so every opening fetches the notice fresh.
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

            // BaseWebView calls this for close_window and for switch_account; in the second case
            // it comes just before logout, so the notice also reports onConfirm then.
            @Override
            public void onViewRelease() {
                mXiPuDialogCallback.onConfirm(XiPuWebNotifyDialog.this);
            }
        });
        // kwsdk://refresh_window and the error page come back to this url.
        webView.initDefaultUrl(url);
        // Loading shows BaseWebView's progress dialog on XiPuUtil.mActivity until the page
        // finishes.
        webView.loadUrl(url);
        return webView;
    }
}
