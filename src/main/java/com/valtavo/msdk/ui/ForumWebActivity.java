/*
 * Shows a web page full screen in a BaseWebView, with a floating two-button bar in the top-right
 * corner and a hidden overlay for any custom view the page asks to show full screen, such as
 * video. onCreate builds the whole view tree in code. initView then picks the URL from the
 * intent's "url" extra or the configured community URL, appends common request parameters, and
 * either loads the URL or hands an .apk path to the system. The overlay's visibility is the shared
 * state that the web callbacks and onBackPressed use to decide whether back closes the overlay,
 * steps back in web history or leaves.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

public class ForumWebActivity extends Activity {
    private static final String TAG = ForumWebActivity.class.getName();
    /**
     * Intent extras; null when the activity is started without extras, which initView checks for.
     */
    private Bundle mBundle;
    private BaseWebView mXpWv_browser;
    /**
     * Ends up as the full loaded URL, with the query parameters already appended.
     */
    private String mUrl;
    private RelativeLayout mRootView;
    /**
     * Covers the whole root; stays GONE except while the page shows a custom view.
     */
    private FrameLayout mFullFrameLayout;
    /**
     * Kept from onShowCustomView so onBackPressed can tell the page its custom view was hidden;
     * cleared once it is used.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to exist before initView, which loads the URL into mXpWv_browser.
        setContentView(initLayout());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mBundle = getIntent().getExtras();
        initView();
    }

    private View initLayout() {
        mRootView = new RelativeLayout(this);
        mXpWv_browser = new BaseWebView(this);
        // Page scripts reach JsInterface through the global name xpForum.
        mXpWv_browser.addJavascriptInterface(new JsInterface(), "xpForum");
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mXpWv_browser.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onViewRelease() {
                finish();
            }

            @Override
            public void onPayDone() {

            }

            @Override
            public void onOpenFileChooser(Intent intent, int requestCode) {
                // The picked file comes back through onActivityResult, which hands it to the web
                // view.
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                // While the custom view is shown, the sensor may rotate the screen; earlier
                // children are removed, so the overlay holds only one custom view.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mCustomViewCallback = customViewCallback;
                mFullFrameLayout.removeAllViews();
                FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rlp.gravity = Gravity.CENTER;
                mFullFrameLayout.addView(view, rlp);
                mFullFrameLayout.setVisibility(View.VISIBLE);
                // Passing true sets FLAG_FULLSCREEN, which hides the status bar while the overlay
                // is up.
                setStatusBarVisibility(true);
            }

            @Override
            public void onHideCustomView() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mFullFrameLayout.setVisibility(View.GONE);
                mFullFrameLayout.removeAllViews();
                setStatusBarVisibility(false);
            }
        });
        registerForContextMenu(mXpWv_browser);
        // The web view is added first, so the menu bar and overlay added later draw above it.
        mRootView.addView(mXpWv_browser, rlp1);
        LinearLayout mMenuLayout = new LinearLayout(this);
        // A clickable bar consumes taps on its background instead of passing them to the web view
        // below.
        mMenuLayout.setClickable(true);
        mMenuLayout.setBackgroundResource(XiPuUtil.selectFindRes(this, "drawable", "xp_bg_forum_menu"));
        mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
        mMenuLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp2.topMargin = SODensityUtil.fromPxWidth(this, 10);
        rlp2.rightMargin = SODensityUtil.fromPxWidth(this, 20);
        rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRootView.addView(mMenuLayout, rlp2);
        int paddingleft = SODensityUtil.fromPxWidth(this, 20);
        int paddingvertical = SODensityUtil.fromPxWidth(this, 12);
        ImageView shareImg = new ImageView(this);
        shareImg.setImageResource(XiPuUtil.selectFindRes(this, "mipmap", "xp_icon_forum_share"));
        shareImg.setPadding(paddingleft, paddingvertical, paddingleft, paddingvertical);
        LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDestroy nulls the web view, so a late click must not touch it.
                if (mXpWv_browser != null)
                    mXpWv_browser.evaluateJavascript("xpForum.feedback()", null);
            }
        });
        mMenuLayout.addView(shareImg, llp2);
        View lineView = new View(this);
        lineView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        // A 2 px divider spanning the bar's height, inset top and bottom by the same amount as the
        // icon padding.
        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
        llp3.topMargin = paddingvertical;
        llp3.bottomMargin = paddingvertical;
        mMenuLayout.addView(lineView, llp3);
        ImageView closeImg = new ImageView(this);
        closeImg.setImageResource(XiPuUtil.selectFindRes(this, "mipmap", "xp_icon_forum_close"));
        closeImg.setPadding(paddingleft, paddingvertical, paddingleft, paddingvertical);
        LinearLayout.LayoutParams llp4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMenuLayout.addView(closeImg, llp4);
        mFullFrameLayout = new FrameLayout(this);
        // Being clickable, the overlay keeps touches from reaching the web view underneath while
        // it shows.
        mFullFrameLayout.setClickable(true);
        mFullFrameLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams llp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added last, so it covers both the web view and the menu bar.
        mRootView.addView(mFullFrameLayout, llp5);
        return mRootView;
    }

    /**
     * The mask limits the change to FLAG_FULLSCREEN: true sets it and hides the status bar, false
     * clears it, and other window flags are left alone.
     */
    private void setStatusBarVisibility(boolean isVisible) {
        int flag = isVisible ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The access token is only sent to the community host. If the extra holds a URL on another
     * host, it gets the common parameters and app_id but no token.
     */
    public void initView() {
        String communityUrl = ParamUtil.getConfigModel().getCommunity_url();
        boolean withToken;
        if (mBundle != null && !TextUtils.isEmpty(mBundle.getString("url"))) {
            mUrl = mBundle.getString("url");
            withToken = isSameHost(mUrl, communityUrl);
        } else {
            mUrl = communityUrl;
            withToken = true;
        }
        HashMap<String, String> map = ParamUtil.getCommonParams(this);
        if (withToken) {
            map.put("accesstoken", ParamUtil.getAccessToken());
        }
        map.put("app_id", ParamUtil.getAppID());
        SORequestParams params = new SORequestParams(mUrl, map);
        mUrl = mUrl + (mUrl.contains("?") ? "&" : "?") + params.getParamsStr();
        SOLogUtil.d(TAG, "mUrl: " + mUrl);
        Uri uri = Uri.parse(mUrl);
        // getPath excludes the query, so "/dl/game.apk?x=1" still matches; such a URL is passed to
        // whatever app handles ACTION_VIEW, and this screen closes.
        if (uri.getPath().endsWith("apk")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            startActivity(intent);
            finish();
        } else {
            mXpWv_browser.initDefaultUrl(mUrl);
            mXpWv_browser.loadUrl(mUrl);
        }
    }

    /**
     * Returns false when either string is empty or url has no host; otherwise compares the two
     * hosts ignoring case.
     */
    private boolean isSameHost(String url, String communityUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(communityUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String communityHost = Uri.parse(communityUrl).getHost();
        return host != null && host.equalsIgnoreCase(communityHost);
    }

    @Override
    public void onBackPressed() {
        // Back closes the overlay first, with the same steps as onHideCustomView, and also tells
        // the page through the saved callback. The field is cleared before the call, so the
        // callback runs at most once.
        if (mFullFrameLayout.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFullFrameLayout.setVisibility(View.GONE);
            mFullFrameLayout.removeAllViews();
            setStatusBarVisibility(false);
            WebChromeClient.CustomViewCallback callback = mCustomViewCallback;
            mCustomViewCallback = null;
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        // Without an overlay, back walks the web history, and only on its first page does it leave
        // the activity.
        if (mXpWv_browser != null && mXpWv_browser.canGoBack()) {
            mXpWv_browser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog so it does not stay up over a paused screen.
        DialogUtil.getInstance().dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards results, such as file-chooser picks, to the web view.
        if (mXpWv_browser != null) {
            mXpWv_browser.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is emptied and detached from mRootView before destroy, then nulled so the
        // click handler and onActivityResult skip it.
        if (mXpWv_browser != null) {
            mXpWv_browser.clearHistory();
            mXpWv_browser.removeAllViews();
            ((ViewGroup) mXpWv_browser.getParent()).removeView(mXpWv_browser);
            mXpWv_browser.destroy();
            mXpWv_browser = null;
        }
        super.onDestroy();
    }

    private class JsInterface {

        @JavascriptInterface
        public void share(String copywriting) {
            SOLogUtil.d(TAG, "share " + copywriting);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, copywriting);
            // Wraps the plain-text send in a system chooser with an empty title.
            Intent shareIntent = Intent.createChooser(sendIntent, "");
            startActivity(shareIntent);
        }
    }
}
