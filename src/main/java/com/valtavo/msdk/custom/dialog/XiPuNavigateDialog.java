/*
 * Displays a full-screen, undimmed web page beside a tappable close strip. The page address is
 * built from the ball config's open URL plus common parameters, the app ID and the access token.
 * onCreate inflates the layout first. initView then finds the views, sizes the handle, splits the
 * width by the configured web view scale, builds the URL and attaches the web view's event
 * callbacks. initListener and initWindows run after that. Tapping the outside area, a finished
 * payment or a release event from the page each dismiss the dialog. Without an open URL, the
 * bundled error page loads instead.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

public class XiPuNavigateDialog extends Dialog {

    private static final String TAG = XiPuNavigateDialog.class.getName();
    //背景布局
    private LinearLayout mllayout;
    //主布局
    private BaseWebView mWebView;
    private LinearLayout mOutInside;
    private LinearLayout mOutInsideView;

    private Context mContext;
    /**
     * Rebuilt by initUrl on every load, so it carries the access token current at that moment.
     */
    private String mDefaultUrl;

    public XiPuNavigateDialog(@NonNull Context context) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every view is looked up by id from it.
        setContentView(XiPuUtil.selectFindRes(mContext, "layout", "xp_layout_dialog_navigate"));

        initView();
        initListener();
        initWindows();
    }

    private void initWebView() {
        mWebView.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onPayDone() {
                payDone();
            }

            @Override
            public void onViewRelease() {
                dismiss();
            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                // File picker results go to the activity held in XiPuUtil.mActivity, not to this
                // dialog, so that activity must handle the request code.
                XiPuUtil.mActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {


            }

            @Override
            public void onHideCustomView() {


            }
        });
        SOLogUtil.d(TAG, "mUrl: " + mDefaultUrl);
        // The URL is registered as the web view's default before it is loaded.
        mWebView.initDefaultUrl(mDefaultUrl);
        mWebView.loadUrl(mDefaultUrl);
    }

    /**
     * Returns null until onCreate has run, because the web view is looked up there.
     */
    public BaseWebView getWebView() {
        return mWebView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initUrl() {
        ConfigModel configModel = ParamUtil.getConfigModel();
        // Every link in the chain is checked, so a missing config, a missing ball config or an
        // empty URL falls through to the error page.
        if (configModel != null && configModel.getBall_config() != null && !TextUtils.isEmpty(configModel.getBall_config().getOpen_Url())) {
            mDefaultUrl = configModel.getBall_config().getOpen_Url();
            HashMap<String, String> params = new HashMap<>();
            params.putAll(ParamUtil.getCommonParams(mContext));
            params.put("app_id", ParamUtil.getAppID());
            params.put("accesstoken", ParamUtil.getAccessToken());
            params.put("enable_close_ball", "1");

            if (!TextUtils.isEmpty(mDefaultUrl)) {
                SORequestParams mSORequestParams = new SORequestParams(mDefaultUrl, params);
                // Keeps any query string already in the configured URL: a URL containing a
                // question mark gets the parameters joined with an ampersand, while a bare URL
                // gets a question mark first.
                String split = mDefaultUrl.contains("?") ? "&" : "?";
                mDefaultUrl += split + mSORequestParams.getParamsStr();
            } else {
                mDefaultUrl = "file:///android_asset/xp_error.html";
            }
        } else {
            mDefaultUrl = "file:///android_asset/xp_error.html";
        }
    }


    /*展示网页*/
    public void loadDefaultUrl() {
        // Does nothing before onCreate; otherwise it rebuilds the URL so a changed token or config
        // is picked up, then reloads.
        if (mWebView != null) {
            initUrl();
            mWebView.loadUrl(mDefaultUrl);
        }
    }

    private void initWindows() {
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_navigate_animation"));
        // A full-size, left-gravity window with zero dim keeps the game visible through any
        // transparent parts.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setDimAmount(0f);
    }

    private void initListener() {
        // Taps on the area beside the page close the dialog.
        mOutInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        mOutInside = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_outinside"));
        mOutInsideView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_out_inside_view"));
        mWebView = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_webview"));
        mllayout = findViewById(XiPuUtil.selectFindRes(mContext, "id", "xp_navigate_baseview"));
        SODeviceUtils.setDialogFullScreenOptions(getWindow());

        int screenHeight = SODensityUtil.getScreenHeight(mContext);
        int screenWidth = SODensityUtil.getScreenWidth(mContext);
        // The shorter screen side sets the handle size: on a 1080 by 1920 screen, height becomes
        // 216 and the handle view is 54 by 216.
        int height = 0;

        if (screenHeight > screenWidth) {
            height = screenWidth / 5;
        } else {
            height = screenHeight / 5;
        }

        // The handle's width is a quarter of its height, which makes it tall and narrow.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height / 4, height);
        mOutInsideView.setLayoutParams(layoutParams);
        mOutInsideView.setAlpha(0.8f);

        ConfigModel configModel = ParamUtil.getConfigModel();
        if (configModel != null && configModel.getBall_config() != null) {
            // Width is split by weight. A scale of 0.8 gives the web view 80% and the close area
            // 20%. This branch runs only when the ball config is present.
            LinearLayout.LayoutParams MatchParentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            MatchParentParams.weight = configModel.getBall_config().getWebview_scale();
            mWebView.setLayoutParams(MatchParentParams);

            // On notched screens with screen type 7, the page area gets a top padding of 3 percent
            // of the screen height.
            if (SODeviceUtils.hasNotchInScreen(XiPuUtil.mActivity)) {
                SOLogUtil.d("XP_SDK", "hasNotch true" + SODensityUtil.getScreenWidth(mContext) + "----" + SODensityUtil.getScreenHeight(mContext));
                if (ParamUtil.getScreenType() == 7) {
                    mllayout.setPadding(0, (int) (0.03 * SODensityUtil.getScreenHeight(mContext)), 0, 0);
                }

            }


            // The background layout reuses the same params object as the web view, so both share a
            // zero width and the same weight.
            mllayout.setLayoutParams(MatchParentParams);
            LinearLayout.LayoutParams WrapContentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // The outside area takes the remaining weight, so the two weights sum to 1.
            WrapContentParams.weight = 1 - configModel.getBall_config().getWebview_scale();
            mOutInside.setLayoutParams(WrapContentParams);
        }
        // The URL must be built before initWebView, which loads it immediately.
        initUrl();
        initWebView();

    }


    private void payDone() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

}
