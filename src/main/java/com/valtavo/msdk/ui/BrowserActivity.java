/*
 * Shows a web page in a BaseWebView and closes itself when the page reports payment done or
 * release. initData builds the final URL from the intent extras and query parameters, falling back
 * to a bundled error page, and initView then loads it. A URL whose path ends in "apk" is instead
 * handed to the system viewer. When an out_trade_no is present, payment completion and the first
 * back press ask NetworkUtil to query that order. In mini-game mode, a countdown and close button
 * overlay is added and a close-timer thread runs from XiPuThreadManager; the close button, the
 * dialog confirm and releaseView stop it.
 */
package com.valtavo.msdk.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuWebCallback;
import com.valtavo.msdk.custom.dialog.XiPuMiniGameDialog;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.listener.KeyBoardListener;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.manager.thread.game.p.GameCloseP;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.device.SODeviceUtils;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * 浏览器页
 */
@SuppressLint("NewApi")
public class BrowserActivity extends XiPuBaseActivity {
    private static final String TAG = "com.valtavo.msdk.ui.BrowserActivity";
    private BaseWebView mXpWv_browser;
    private String mUrl;
    private String mOrientation;
    private String mOutTradeNO;
    /**
     * True unless the intent says otherwise; when false, and no order query is due, back presses
     * are ignored.
     */
    private boolean mIsCloseView = true;
    /**
     * Set on the first back press that queries the order, so the query runs at most once through
     * onBackPressed.
     */
    private boolean mIsQueryOrderAndFinish;
    private KeyBoardListener mKeyBoardListener;
    private HashMap<String, String> mParamsMap;

    private int oldUiOptions;
    private boolean mIsMiniGameTask = false;
    /**
     * Exists only in mini-game mode; the countdown callback checks it for null before use.
     */
    private TextView mMiniGameCountdown;

    @Override
    public void initExecute() {
        SystemUiUtils.getInstance().hideSystemUi(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();
        mUrl = mBundle.getString("url");
        mOutTradeNO = mBundle.getString("out_trade_no");
        // Absent extras give is_close_view true and mini_game_task false.
        mIsCloseView = mBundle.getBoolean("is_close_view", true);
        mOrientation = mBundle.getString("orientation");
        mIsMiniGameTask = mBundle.getBoolean("mini_game_task");
        // "landscape" picks sensor landscape; any other non-empty value picks sensor portrait;
        // null or empty leaves the choice to XiPuUtil.
        if (!TextUtils.isEmpty(mOrientation)) {
            if (mOrientation.equals("landscape")) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else {
            //未指定方向，自动选择横竖屏
            XiPuUtil.setRequestedOrientation(this);
        }
        //请求参数集
        mParamsMap = (HashMap<String, String>) mIntent.getSerializableExtra("paramsMap");
        // A caller-supplied map is used as is plus out_trade_no, and mUrl must then be non-null
        // because contains is called on it.
        if (null != mParamsMap) {
            mParamsMap.put("out_trade_no", mOutTradeNO);
            SORequestParams params = new SORequestParams(mUrl, mParamsMap);
            mUrl = mUrl + (!mUrl.contains("?") ? "?" : "&") + params.getParamsStr();
        } else {
            // Without a supplied map, builds common params plus app_id, accesstoken and
            // enable_close_ball=1.
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.putAll(ParamUtil.getCommonParams(getApplicationContext()));
            paramsMap.put("app_id", ParamUtil.getAppID());
            paramsMap.put("accesstoken", ParamUtil.getAccessToken());
            paramsMap.put("enable_close_ball", "1");
            if (!TextUtils.isEmpty(mUrl)) {
                SORequestParams params = new SORequestParams(mUrl, paramsMap);
                mUrl = mUrl + (!mUrl.contains("?") ? "?" : "&") + params.getParamsStr();
            } else {
                // An empty URL loads the bundled error page, with no parameters appended.
                mUrl = "file:///android_asset/xp_error.html";
            }
        }
    }

    @Override
    public void initView() {
        // Layout and view ids are looked up by resource name at runtime, so those resources must
        // exist under these names.
        setContentView(XiPuUtil.selectFindRes(this, "layout", "xp_activity_browser"));
        mXpWv_browser = findViewById(XiPuUtil.selectFindRes(this, "id", "xp_wv_browser"));
        //设置全面屏
        SODeviceUtils.setXipuActivityFullScreenOptions(getWindow());
        // Page events drive the activity: payment done queries the order and finishes, and release
        // finishes.
        mXpWv_browser.addWebEventListener(new XiPuWebCallback() {
            @Override
            public void onPayDone() {
                payDone();
            }

            @Override
            public void onViewRelease() {
                finish();
            }

            @Override
            public void onOpenFileChooser(Intent fileChooserIntent, int requestCode) {
                // The chosen file comes back through onActivityResult, which forwards it to the
                // web view.
                startActivityForResult(fileChooserIntent, requestCode);
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public void onHideCustomView() {
            }
        });
        registerForContextMenu(mXpWv_browser);

        Uri mUri = Uri.parse(mUrl);
        // Matches any path ending in "apk", not only ".apk"; such URLs open in the system viewer
        // and this activity finishes.
        if (mUri.getPath().endsWith("apk")) {
            Intent mIntent = new Intent();
            mIntent.setAction("android.intent.action.VIEW");
            mIntent.setData(mUri);
            startActivity(mIntent);
            finish();
        } else {
            // initView depends on initData having set mUrl before it runs.
            mXpWv_browser.initDefaultUrl(mUrl);
            mXpWv_browser.loadUrl(mUrl);
        }
        // 设置小游戏任务
        if (mIsMiniGameTask) {
            // Replaces the web view's chrome client with a plain WebChromeClient for mini-game
            // pages.
            mXpWv_browser.setWebChromeClient(new WebChromeClient());
            initMiniGameCountdownView();
            // Hides the floating game view and stops its show thread before starting the
            // close-timer thread, whose callbacks update the countdown and show the close dialog.
            XiPuMenuManager.getInstance().hideGameView();
            XiPuThreadManager.getInstance().stopShowGameViewThread();
            XiPuThreadManager.getInstance().runCloseGameViewThread(new GameCloseP() {
                @Override
                public void onTimeUpdate(int time) {
                    // Posts to the UI thread, because the TextView can only be changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMiniGameCountdown != null) {
                                SpannableStringBuilder builder = new SpannableStringBuilder(getString(XiPuUtil.selectFindRes(BrowserActivity.this, "string", "xp_mini_game_countdown_hint")) + time + getString(XiPuUtil.selectFindRes(BrowserActivity.this, "string", "xp_time_second")));
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ec3131"));
                                // Colours from index 4 to the last character but one. With a
                                // 4-character hint, time 30 and a 1-character unit, "ABCD30s" has
                                // length 7, so indexes 4 to 6 make "30" red.
                                builder.setSpan(colorSpan, 4, builder.length() - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mMiniGameCountdown.setText(builder);
                            }
                        }
                    });
                }

                @Override
                public void onCloseGameView() {
                    // When time runs out, a dialog asks before closing. Confirm stops both threads
                    // and finishes the page; cancel leaves it open.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XiPuMiniGameDialog dialog = new XiPuMiniGameDialog(BrowserActivity.this, new XiPuDialogCallback() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    XiPuMenuManager.getInstance().hideGameView();
                                    XiPuThreadManager.getInstance().stopShowGameViewThread();
                                    XiPuThreadManager.getInstance().stopCloseGameViewThread();
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses any progress dialog so it does not stay shown while the page is paused.
        DialogUtil.getInstance().dismissProgressDialog();
    }

    @Override
    public void initListener() {
        // Watches keyboard height for the web view; both callbacks are empty, and the listener's
        // context is released in releaseView.
        mKeyBoardListener = KeyBoardListener.getInstance(this, mXpWv_browser, new KeyBoardListener.OnChangeHeightListener() {
            @Override
            public void onShow(int keyboardHeight) {
            }

            @Override
            public void onHidden() {
            }
        });
        mKeyBoardListener.init();
    }

    @Override
    public void onClick(View view) {
    }

    private void payDone() {
        // Queries the order only when a trade number exists, but finishes either way.
        if (!TextUtils.isEmpty(mOutTradeNO)) {
            NetworkUtil.getInstance().queryPayOrder(mOutTradeNO);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mXpWv_browser != null) {
            mXpWv_browser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        SOLogUtil.d(TAG, "onBackPressed()");
        // With a trade number, the first back press queries the order and goes back. Otherwise
        // back works only if mIsCloseView is true; for example, with no out_trade_no and
        // is_close_view false, back does nothing.
        if (!TextUtils.isEmpty(mOutTradeNO) && !mIsQueryOrderAndFinish) {
            mIsQueryOrderAndFinish = true;
            NetworkUtil.getInstance().queryPayOrder(mOutTradeNO);
            super.onBackPressed();
        } else {
            if (mIsCloseView) {
                super.onBackPressed();
            }
        }
    }

    /**
     * 手动添加小游戏倒计时View
     */
    private void initMiniGameCountdownView() {
        // The layout must place the web view directly inside a RelativeLayout, or this cast
        // throws.
        RelativeLayout mRlLayout = (RelativeLayout) mXpWv_browser.getParent();
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Sizes are design pixel values converted with SODensityUtil.fromPxWidth, so the overlay
        // scales with screen width.
        mLayoutParams.topMargin = SODensityUtil.fromPxWidth(this, 24);
        mLayoutParams.rightMargin = SODensityUtil.fromPxWidth(this, 10);
        LinearLayout mLlCountdown = new LinearLayout(this);
        mLlCountdown.setOrientation(LinearLayout.HORIZONTAL);
        mLlCountdown.setGravity(Gravity.CENTER_VERTICAL);
        mRlLayout.addView(mLlCountdown, mLayoutParams);
        mMiniGameCountdown = new TextView(this);
        // The text size is given in COMPLEX_UNIT_PX because the value has already been converted.
        mMiniGameCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(this, 26));
        mMiniGameCountdown.setLetterSpacing(0.05f);
        mMiniGameCountdown.setGravity(Gravity.CENTER);
        mMiniGameCountdown.setTextColor(Color.parseColor("#333333"));
        mMiniGameCountdown.setBackgroundResource(XiPuUtil.selectFindRes(this, "drawable", "xp_bg_mini_game_time"));
        int mPx = SODensityUtil.fromPxWidth(this, 20);
        mMiniGameCountdown.setPadding(mPx, 0, mPx, 0);
        LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SODensityUtil.fromPxWidth(this, 50));
        mLayoutParams1.rightMargin = SODensityUtil.fromPxWidth(this, 12);
        mLlCountdown.addView(mMiniGameCountdown, mLayoutParams1);
        ImageView mClose = new ImageView(this);
        mClose.setImageResource(XiPuUtil.selectFindRes(this, "mipmap", "xp_icon_mini_game_close"));
        LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(SODensityUtil.fromPxWidth(this, 50), SODensityUtil.fromPxWidth(this, 50));
        mLlCountdown.addView(mClose, mLayoutParams2);
        // Closes at once with the same teardown as the dialog's confirm, but without asking.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiPuMenuManager.getInstance().hideGameView();
                XiPuThreadManager.getInstance().stopShowGameViewThread();
                XiPuThreadManager.getInstance().stopCloseGameViewThread();
                finish();
            }
        });
    }

    @Override
    public void releaseView() {
        // Stops the close-timer thread so its callbacks no longer reach this activity after
        // release.
        if (mIsMiniGameTask) {
            XiPuThreadManager.getInstance().stopCloseGameViewThread();
        }
        if (null != mXpWv_browser) {
            // Clears history and child views, and detaches the web view from its parent before
            // destroy. Setting it to null makes a repeated call skip this block.
            mXpWv_browser.clearHistory();
            mXpWv_browser.removeAllViews();
            ((ViewGroup) mXpWv_browser.getParent()).removeView(mXpWv_browser);
            mXpWv_browser.destroy();
            mXpWv_browser = null;
        }

        if (null != mKeyBoardListener) {
            // Drops the listener's activity reference so the listener singleton does not keep this
            // activity alive.
            mKeyBoardListener.releaseContext();
            mKeyBoardListener = null;
        }
    }
}
