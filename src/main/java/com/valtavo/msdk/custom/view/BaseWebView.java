package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.callback.XiPuWebCurrentUrlCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * 功能描述 : SDK 网页视图. Pages talk back through kwsdk://action URLs
 * (XiPuConfigInfo.AGREEMENT_*), which become XiPuWebCallback calls or SDK actions. It also opens
 * the file chooser, full-screen video, .apk and app links, shows the loading dialog while a page
 * loads and falls back to the bundled error page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebView extends WebView {

    private static final String TAG = BaseWebView.class.getName();
    private static final String ERROR_URL = "file:///android_asset/xp_error.html";
    /**
     * Request code of the file chooser started through XiPuWebCallback.onOpenFileChooser.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 10101;

    private String mDefaultUrl;
    private String mTextColor;
    private String mLinkTextColor;
    private XiPuWebCallback mXiPuWebCallback;
    private XiPuWebCurrentUrlCallback mXiPuWebCurrentUrlCallback;
    private ValueCallback<Uri[]> mFilePathCallback;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new XiPuWebViewClient());
        setWebChromeClient(new XiPuWebChromeClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openOutside(Uri.parse(url));
            }
        });
    }

    public void addWebEventListener(XiPuWebCallback xiPuWebCallback) {
        mXiPuWebCallback = xiPuWebCallback;
    }

    /**
     * The listener hears the URL of every page that starts loading, back navigation included.
     */
    public void addWebCurrentUrlListener(XiPuWebCurrentUrlCallback xiPuWebCurrentUrlCallback) {
        mXiPuWebCurrentUrlCallback = xiPuWebCurrentUrlCallback;
    }

    /**
     * The home page, loaded again by kwsdk://refresh_window (e.g. from the error page).
     */
    public void initDefaultUrl(String url) {
        mDefaultUrl = url;
    }

    /**
     * CSS colour of the page text, applied after each page has loaded.
     */
    public void setTextColor(String color) {
        mTextColor = color;
    }

    /**
     * CSS colour of the page links, applied after each page has loaded.
     */
    public void setLinkTextColor(String color) {
        mLinkTextColor = color;
    }

    /**
     * Hands the file chooser result back to the page. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }

    /**
     * Returns true when the URL is handled here instead of being loaded in the page.
     */
    private boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (XiPuConfigInfo.AGREEMENT_SCHEME.equals(scheme)) {
            onAgreement(uri);
            return true;
        }
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.endsWith(".apk")) {
                openOutside(uri);
                return true;
            }
            return false;
        }
        // Other schemes (app links such as payment apps) go to the app that handles them.
        openOutside(uri);
        return true;
    }

    /**
     * The action is the URL's host and is matched exactly: the pay actions all begin with
     * close_window.
     */
    private void onAgreement(Uri uri) {
        String action = uri.getHost();
        SOLogUtil.d(TAG, "onAgreement: " + uri);
        if (action == null) {
            return;
        }
        switch (action) {
            case XiPuConfigInfo.AGREEMENT_CLOSE_WINDOW:
                releaseView();
                break;
            case XiPuConfigInfo.AGREEMENT_PAY_SUCCESS:
            case XiPuConfigInfo.AGREEMENT_PAY_FAILED:
            case XiPuConfigInfo.AGREEMENT_PAY_CANCEL:
            case XiPuConfigInfo.AGREEMENT_PAY_CONFIRM:
                if (mXiPuWebCallback != null) {
                    mXiPuWebCallback.onPayDone();
                }
                break;
            case XiPuConfigInfo.AGREEMENT_REFRESH_WINDOW:
                loadUrl(TextUtils.isEmpty(mDefaultUrl) ? getUrl() : mDefaultUrl);
                break;
            case XiPuConfigInfo.AGREEMENT_JUMP_URL:
                String jumpUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(jumpUrl)) {
                    openOutside(Uri.parse(jumpUrl));
                }
                break;
            case XiPuConfigInfo.AGREEMENT_SWITCH_ACCOUNT:
                releaseView();
                XiPuSDK.getInstance().logout();
                break;
            case XiPuConfigInfo.AGREEMENT_OPEN_FORUM:
                Bundle bundle = null;
                String forumUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(forumUrl)) {
                    bundle = new Bundle();
                    bundle.putString("url", forumUrl);
                }
                if (XiPuUtil.mActivity != null) {
                    XiPuSDK.getInstance().openForumView(XiPuUtil.mActivity, bundle);
                }
                break;
            case XiPuConfigInfo.AGREEMENT_SHOW_BALL:
                XiPuMenuManager.getInstance().showSDKMenu();
                break;
            case XiPuConfigInfo.AGREEMENT_CLOSE_BALL:
                // A shake shows the ball again.
                XiPuMenuManager.getInstance().hideSDKMenu(true);
                break;
            default:
                break;
        }
    }

    private void releaseView() {
        if (mXiPuWebCallback != null) {
            mXiPuWebCallback.onViewRelease();
        }
    }

    private void openOutside(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SOLogUtil.e(TAG, "openOutside no activity for " + uri);
        }
    }

    /**
     * Appends a style sheet with !important colours; links keep their own colour rule.
     */
    private void applyTextColor() {
        StringBuilder css = new StringBuilder();
        if (!TextUtils.isEmpty(mTextColor)) {
            css.append("body,body *{color:").append(mTextColor).append(" !important;}");
        }
        if (!TextUtils.isEmpty(mLinkTextColor)) {
            css.append("body a,body a *{color:").append(mLinkTextColor).append(" !important;}");
        }
        if (css.length() == 0) {
            return;
        }
        evaluateJavascript("(function(){var s=document.createElement('style');s.innerHTML='" + css
                + "';(document.head||document.documentElement).appendChild(s);})();", null);
    }

    private class XiPuWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DialogUtil.getInstance().showProgressDialog(XiPuUtil.mActivity, true, 0);
            if (mXiPuWebCurrentUrlCallback != null) {
                mXiPuWebCurrentUrlCallback.onCurrentUrl(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DialogUtil.getInstance().dismissProgressDialog();
            applyTextColor();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed page (not one of its parts) is replaced by the error page.
            if (request.isForMainFrame() && !ERROR_URL.equals(request.getUrl().toString())) {
                DialogUtil.getInstance().dismissProgressDialog();
                view.loadUrl(ERROR_URL);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled; the dialog tells the user why.
            DialogUtil.getInstance().showSSlErrorDialog(getContext(), handler);
        }
    }

    private class XiPuWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mXiPuWebCallback == null) {
                return false;
            }
            // A chooser still open is answered with nothing before the new one starts.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            mXiPuWebCallback.onOpenFileChooser(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mXiPuWebCallback != null) {
                mXiPuWebCallback.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mXiPuWebCallback != null) {
                mXiPuWebCallback.onHideCustomView();
            }
        }
    }
}
