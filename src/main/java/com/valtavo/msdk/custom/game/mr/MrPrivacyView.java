/*
 * Shows the stored privacy policy page in a web view between a title bar and a row of two buttons,
 * and forwards the two button clicks to a PrivacyPolicyCallback. The title's cancel control is
 * used as an in-page back button. It starts hidden and is shown or hidden again by the web view's
 * current-URL listener, which compares each page against the policy URL. The policy title and URL
 * are read from SPUtil when init runs. A web view handed in through setWebView is reused if it is
 * set by the time init runs; otherwise init creates one.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuWebCurrentUrlCallback;
import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class MrPrivacyView extends BaseLinearLayout {
    /**
     * Either supplied by setWebView or created in init; the same instance drives back navigation
     * and the URL listener.
     */
    private BaseWebView mWebView;
    private String mTitle;
    private String mUrl;
    private PrivacyPolicyCallback mMrPrivacyPolicyCallback;
    private MrTitleView mMrTitleView;

    public MrPrivacyView(Context context) {
        super(context, BaseSize.MR_BH);
    }

    public MrPrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_BH);
    }

    public MrPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_BH);
    }

    @Override
    public LinearLayout init() {
        // Both values are cast to String from the stored preferences, with empty strings as the
        // defaults when nothing is stored.
        mTitle = (String) SPUtil.getInstance().get("xp_policy_title", "");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url", "");
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_bh"));
        //标题
        mMrTitleView = (MrTitleView) new MrTitleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.02467))
                .setTitle(mTitle)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // Goes back one page only when history exists. After that step it hides
                        // the control if no further back step is possible, so it is never left
                        // showing on the first page.
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                            if (!mWebView.canGoBack() && mMrTitleView.getCancelLayout() != null) {
                                mMrTitleView.getCancelLayout().setVisibility(GONE);
                            }
                        }
                    }

                })
                .build();
        //默认不显示后退
        mMrTitleView.getCancelLayout().setVisibility(GONE);
        addView(mMrTitleView);

        if (mWebView == null) {
            mWebView = new BaseWebView(mContext);
        }

        // A height of 0 with weight 1 makes the web view take whatever vertical space the title
        // and the bottom row leave.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;

        mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setTextColor("#333333");
        mWebView.setLinkTextColor("#e9b344");
        layoutParams.setMargins(
                (int) (mDevicesWHPercent[0] * 0.05427),
                0,
                (int) (mDevicesWHPercent[0] * 0.05427),
                0
        );
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.initDefaultUrl(mUrl);
        mWebView.loadUrl(mUrl);
        mWebView.addWebCurrentUrlListener(new XiPuWebCurrentUrlCallback() {
            @Override
            public void onCurrentUrl(String url) {
                // The control becomes visible on any page other than the policy URL and hidden on
                // it. For example, following a link from the policy shows it, and returning to the
                // policy URL hides it again.
                if (mMrTitleView != null && mMrTitleView.getCancelLayout() != null) {
                    if (url.equals(mUrl)) {
                        mMrTitleView.getCancelLayout().setVisibility(GONE);
                    } else {
                        mMrTitleView.getCancelLayout().setVisibility(VISIBLE);
                    }
                }
            }
        });
        addView(mWebView, layoutParams);

        //底部
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        // Fixed-size row for the two buttons, with margins above and below it that are scaled from
        // the second device percent value.
        layoutParams = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.81414),
                (int) (mDevicesWHPercent[1] * 0.0986)
        );
        layoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.06036);
        layoutParams.bottomMargin = (int) (mDevicesWHPercent[1] * 0.101);
        addView(linearLayout, layoutParams);
        // Width 0 with weight 1 makes the two buttons split the row evenly; the second one also
        // gets a left margin as a gap.
        layoutParams = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT
        );
        layoutParams.weight = 1;
        MrButView mrButView = new MrButView(mContext);
        mrButView.setTypeface(BaseTypeface.getMr_W(mContext))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_no_agree")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_btn_cancel"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.3569))
                .setHeight((int) (mDevicesWHPercent[1] * 0.0986))
                .setButCallback(cancelButCallback)
                .build();

        LinearLayout.LayoutParams layoutParams2 = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT
        );
        layoutParams2.weight = 1;
        layoutParams2.leftMargin = (int) (mDevicesWHPercent[0] * 0.09375);
        MrButView mrButView2 = new MrButView(mContext);
        mrButView2.setTypeface(BaseTypeface.getMr_W(mContext))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_agree")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_btn_confirm"))
                .setWidth((int) (mDevicesWHPercent[0] * 0.3569))
                .setHeight((int) (mDevicesWHPercent[1] * 0.0986))
                .setButCallback(confirmButCallback)
                .setStorkColor(BaseColor.MR_S_W2)
                .build();
        linearLayout.addView(mrButView, layoutParams);
        linearLayout.addView(mrButView2, layoutParams2);
        return this;
    }

    /**
     * Forwards the disagree click with its view; it does nothing while no callback is set.
     */
    private ButCallback cancelButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mMrPrivacyPolicyCallback != null) {
                mMrPrivacyPolicyCallback.onCancel(view);
            }
        }
    };

    /**
     * Forwards the agree click with its view; it does nothing while no callback is set.
     */
    private ButCallback confirmButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mMrPrivacyPolicyCallback != null) {
                mMrPrivacyPolicyCallback.onConfirm(view);
            }
        }
    };

    public MrPrivacyView setCallback(PrivacyPolicyCallback mMrPrivacyPolicyCallback) {
        this.mMrPrivacyPolicyCallback = mMrPrivacyPolicyCallback;
        return this;
    }

    /**
     * Lets the caller supply the web view instance; init only creates its own when this field is
     * still null.
     */
    public MrPrivacyView setWebView(BaseWebView webView) {
        mWebView = webView;
        return this;
    }
}
