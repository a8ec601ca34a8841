/*
 * Shows the stored privacy policy in a web view placed between a title bar and a row with decline
 * and agree buttons. The title and URL are read from SPUtil when init runs, with empty strings as
 * defaults. The title's cancel control acts as a back button for the web view. It is hidden while
 * the home URL is shown, appears once the URL listener reports another page, and hides again when
 * going back leaves no history. Taps on the two buttons reach the PrivacyPolicyCallback as
 * onCancel and onConfirm, together with the tapped view.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuWebCurrentUrlCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 隐私政策
 */
public class QgPrivacyView extends BaseLinearLayout {
    private PrivacyPolicyCallback mQgPrivacyPolicyCallback;
    private QgTitleView mQgTitleView;
    private BaseWebView mWebView;
    /**
     * Both are set in init; mUrl is the page treated as home when deciding whether to show the
     * back control.
     */
    private String mTitle;
    private String mUrl;

    /**
     * Created along with the object, so the buttons built in init can use it; it checks the
     * callback at tap time, so setCallback may come later.
     */
    private ButCallback cancelButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if (mQgPrivacyPolicyCallback != null) {
                mQgPrivacyPolicyCallback.onCancel(v);
            }
        }
    };

    private ButCallback confirmButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if (mQgPrivacyPolicyCallback != null) {
                mQgPrivacyPolicyCallback.onConfirm(v);
            }
        }
    };

    public QgPrivacyView(Context context) {
        super(context, BaseSize.QG_BH);
    }

    public QgPrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_BH);
    }

    public QgPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_BH);
    }

    @Override
    public LinearLayout init() {
        // Read on each init; changes made in storage afterwards are not seen by a view that is
        // already built.
        mTitle = (String) (SPUtil.getInstance().get("xp_policy_title", ""));
        mUrl = (String) (SPUtil.getInstance().get("xp_policy_url", ""));

        initRootLayout(this);//初始化根布局

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_bh"));//设置背景

        mQgTitleView = (QgTitleView) new QgTitleView(mContext)//标题
                .setTitle(mTitle)
                .setHeight((int) (mDevicesWHPercent[1] * 0.0688))
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // Goes back one page, then hides the control if no history is left. For
                        // example, after following one link, the first tap returns home and hides
                        // the control.
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                            if (!mWebView.canGoBack() && mQgTitleView.getCancelLayout() != null) {
                                mQgTitleView.getCancelLayout().setVisibility(GONE);
                            }
                        }
                    }
                })
                .build();

        // Hidden at start because the first page is the home URL and there is nothing to go back
        // to.
        mQgTitleView.getCancelLayout().setVisibility(GONE);

        addView(mQgTitleView);

        // A web view passed in through setWebView before init is reused and reconfigured here;
        // otherwise a fresh one is made.
        if (mWebView == null) {
            mWebView = new BaseWebView(mContext);
        }

        // Zero height with weight 1 makes the web view take all vertical space left after the
        // title and the button row.
        LayoutParams params = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.7),
                0);
        params.weight = 1;

        mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setTextColor("#AD7145");
        mWebView.setLinkTextColor("#e9b344");

        params.setMargins(
                0,
                (int) (mDevicesWHPercent[1] * 0.0468),
                0,
                (int) (mDevicesWHPercent[1] * 0.0468)
        );

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);

        mWebView.initDefaultUrl(mUrl);

        mWebView.loadUrl(mUrl);

        mWebView.addWebCurrentUrlListener(new XiPuWebCurrentUrlCallback() {
            @Override
            public void onCurrentUrl(String currentUrl) {
                if (mQgTitleView != null && mQgTitleView.getCancelLayout() != null) {
                    // Plain string equality: any URL that differs from mUrl, even only in a
                    // trailing part, counts as another page and shows the back control.
                    if (currentUrl.equals(mUrl)) {
                        mQgTitleView.getCancelLayout().setVisibility(GONE);
                    } else {
                        mQgTitleView.getCancelLayout().setVisibility(VISIBLE);
                    }
                }
            }
        });

        addView(mWebView, params);

        LinearLayout buttonGroup = new LinearLayout(mContext);
        buttonGroup.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed-size row whose width the two weighted buttons share.
        LayoutParams isnParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.68), (int) (mDevicesWHPercent[1] * 0.107));
        isnParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.179);
        addView(buttonGroup, isnParams);

        // Width 0 with weight 1 on both buttons splits the row equally after the agree button's
        // left margin. With a first entry of 1000, the row is 680 px and the margin 27 px, which
        // leaves about 326 px for each button.
        LayoutParams noAgreeParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        noAgreeParams.weight = 1;
        QgButView noAgreeBut = new QgButView(mContext);
        noAgreeBut.setText(
                mContext.getString(
                        XiPuUtil.selectFindRes(mContext, "string",
                                "xp_rule_no_agree")))
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_no_agree"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.334))
                .setHeight((int) (mDevicesWHPercent[1] * 0.107))
                .setIsOpenStroke(false)
                .setButCallback(cancelButCallback)
                .build();

        LayoutParams agreeParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        agreeParams.weight = 1;
        agreeParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.0277);

        QgButView agreeBut = new QgButView(mContext);
        agreeBut.setText(
                mContext.getString(
                        XiPuUtil.selectFindRes(mContext, "string",
                                "xp_rule_agree")))
                .setTextColor(Color.parseColor("#FFFFFF"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_agree"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.334))
                .setHeight((int) (mDevicesWHPercent[1] * 0.107))
                .setIsOpenStroke(false)
                .setButCallback(confirmButCallback)
                .build();

        buttonGroup.addView(noAgreeBut, noAgreeParams);
        buttonGroup.addView(agreeBut, agreeParams);

        return this;
    }

    public QgPrivacyView setCallback(PrivacyPolicyCallback qgPrivacyPolicyCallback) {
        mQgPrivacyPolicyCallback = qgPrivacyPolicyCallback;
        return this;
    }

    /**
     * Takes effect only if called before init, since init creates a view only when none is set; a
     * later call replaces the field but not the view already added.
     */
    public QgPrivacyView setWebView(BaseWebView webView) {
        mWebView = webView;
        return this;
    }
}
