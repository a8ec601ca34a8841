/*
 * Builds a privacy-policy screen whose title and URL are read from SPUtil preferences when init()
 * runs. init() stacks three parts: a title bar, a web view that loads the URL and fills the
 * leftover height, and a bottom row with disagree and agree buttons. The web view's current-URL
 * listener hides the title bar's left area while the page is the starting URL and shows it after
 * navigating away; pressing that area steps the web view back. Both buttons forward their clicks
 * to the PrivacyPolicyCallback. That callback is read at click time, but a web view from
 * setWebView is only used if it is set before init().
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuWebCurrentUrlCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class CqPrivacyPolicyView extends BaseLinearLayout {

    /**
     * Read only inside the click listeners, so it may be set before or after init(); while null,
     * both buttons do nothing.
     */
    private PrivacyPolicyCallback mCqPrivacyPolicyCallback;

    private String mUrl;

    private String mTitle;

    private CqTitleView mTitleView;

    /**
     * Either supplied through setWebView before init() or created by init() when still null.
     */
    private BaseWebView mWebView;

    public CqPrivacyPolicyView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqPrivacyPolicyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqPrivacyPolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        // Both keys fall back to an empty string when absent; mUrl also serves as the home URL
        // that the URL listener compares against.
        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");

        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_privacy"));

        // Sizes are fractions of mDevicesWHPercent[0]; with a value of 1000 the title is 480 wide
        // and the menu 700.
        mTitleView = (CqTitleView) new CqTitleView(mContext)
                .setShowMenu(true)
                .setIsShowService(false)
                .setWidth((int) (mDevicesWHPercent[0] * 0.48))
                .setMenuWidth(((int) (mDevicesWHPercent[0] * 0.70)))
                .setTitle(mTitle)
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // Only navigates back and never closes the screen; once the history is
                        // used up after the step back, the left area is hidden again so it cannot
                        // be pressed with nothing to return to.
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack(); // goBack()表示返回WebView的上一页面
                            if (!mWebView.canGoBack() && mTitleView.getLeftLayout() != null) {
                                mTitleView.getLeftLayout().setVisibility(GONE);
                            }
                        }
                    }
                }).build();
        // Hidden at start because the web view begins on the home URL; unlike the listeners, this
        // line assumes getLeftLayout() is non-null after build().
        mTitleView.getLeftLayout().setVisibility(GONE);
        addView(mTitleView);
        /*初始化WebView*/
        if (null == mWebView) mWebView = new BaseWebView(mContext);
        /*隐私协议web内容*/
        LayoutParams webParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.70), 0);
        // Height 0 with weight 1 makes the web view take all vertical space left after the title
        // bar and the bottom row, at 70% of mDevicesWHPercent[0] wide.
        webParams.weight = 1;

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Colour 0 is fully transparent, so the xp_cq_bg_privacy background shows through behind
        // the page.
        mWebView.setBackgroundColor(0);
        mWebView.setTextColor("#ffd5a5");
        mWebView.setLinkTextColor("#e9b344");

        // Equal side margins of 13.3% of mDevicesWHPercent[0] keep the content centred inside the
        // background art.
        webParams.setMargins((int) (mDevicesWHPercent[0] * 0.133), 0, (int) (mDevicesWHPercent[0] * 0.133), 0);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);

        /*加载web资源*/
        mWebView.initDefaultUrl(mUrl);
        mWebView.loadUrl(mUrl);
        mWebView.addWebCurrentUrlListener(new XiPuWebCurrentUrlCallback() {
            @Override
            public void onCurrentUrl(String url) {
                if (mTitleView == null)
                    return;
                if (mTitleView.getLeftLayout() != null) {
                    // Exact string equality: a redirect or any change in the URL text, even a
                    // trailing slash, counts as away from home and shows the left area.
                    if (url.equals(mUrl)) {
                        mTitleView.getLeftLayout().setVisibility(GONE);
                    } else {
                        mTitleView.getLeftLayout().setVisibility(VISIBLE);
                    }
                }
            }
        });
        addView(mWebView, webParams);

        /*底部一级布局*/
        LinearLayout bLayout = new LinearLayout(mContext);
        bLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 61.3% of the width value and 14% of the height value, with 4% above and 12%
        // below; e.g. a height value of 500 gives 70 tall, 20 above and 60 below.
        LayoutParams bLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.613), (int) (mDevicesWHPercent[1] * 0.14));
        bLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.04);
        bLayoutParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.12);
        addView(bLayout, bLayoutParams);

        /*不同意*/
        RelativeLayout noAgree = new RelativeLayout(mContext);
        // Passes the tapped view to onCancel; the view itself takes no other action on disagree.
        noAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCqPrivacyPolicyCallback)
                    mCqPrivacyPolicyCallback.onCancel(v);
            }
        });
        noAgree.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row evenly after agree's left margin is
        // taken out.
        LayoutParams noAgreeLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        noAgreeLayoutParams.weight = 1;
        noAgree.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_no_agree")); //不同意背景
        XiPuTextView disagree = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_no_agree")))
                .build();
        noAgree.addView(disagree);

        /*同意*/
        RelativeLayout agree = new RelativeLayout(mContext);
        agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCqPrivacyPolicyCallback)
                    mCqPrivacyPolicyCallback.onConfirm(v);
            }
        });
        agree.setGravity(Gravity.CENTER);
        LayoutParams agreeLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        agreeLayoutParams.weight = 1;
        agreeLayoutParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.0925);
        agree.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_agree")); //同意
        XiPuTextView tvAgree = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_agree")))
                .build();
        agree.addView(tvAgree);

        // Added in this order, so disagree sits on the left and agree on the right.
        bLayout.addView(noAgree, noAgreeLayoutParams);
        bLayout.addView(agree, agreeLayoutParams);

        return this;
    }

    public CqPrivacyPolicyView setCallback(PrivacyPolicyCallback callback) {
        this.mCqPrivacyPolicyCallback = callback;
        return this;
    }

    /**
     * Has an effect only before init(), which otherwise creates its own web view.
     */
    public CqPrivacyPolicyView setWebView(BaseWebView webView) {
        this.mWebView = webView;
        return this;
    }
}
