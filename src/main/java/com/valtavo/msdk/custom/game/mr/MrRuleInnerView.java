/*
 * Shows a titled web page whose title and URL are given through setTitle and setUrl. The title bar
 * has a cancel button and no service button, and its cancel is forwarded to a RuleViewCallback.
 * Title and URL are only stored by their setters and read in init, so they must be set before init
 * runs; later changes do not reach the views already built.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.XiPuUtil;

public class MrRuleInnerView extends BaseLinearLayout {
    private BaseWebView mWebView;
    private String mTitle;
    private String mUrl;
    private RuleViewCallback mRuleViewCallback;
    private MrTitleView mMrTitleView;

    public MrRuleInnerView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public MrRuleInnerView setUrl(String url) {
        mUrl = url;
        return this;
    }

    public MrRuleInnerView(Context context) {
        super(context, BaseSize.MR_BH);
    }

    public MrRuleInnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_BH);
    }

    public MrRuleInnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_BH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_bh"));
        //标题
        mMrTitleView = (MrTitleView) new MrTitleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.02467))
                .setTitle(mTitle)
                .setShowCancel(true)
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mRuleViewCallback != null) {
                            mRuleViewCallback.onCancel();
                        }
                    }

                })
                .build();
        addView(mMrTitleView);

        // Always creates a fresh web view, so each init loads mUrl in a new instance.
        mWebView = new BaseWebView(mContext);
        // Content width with a fixed height scaled from the second device percent value, not a
        // weighted fill.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[1] * 0.7236));
        mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setTextColor("#333333");
        layoutParams.setMargins(
                (int) (mDevicesWHPercent[0] * 0.0673),
                0,
                (int) (mDevicesWHPercent[0] * 0.0673),
                0
        );
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.initDefaultUrl(mUrl);
        mWebView.loadUrl(mUrl);
        addView(mWebView, layoutParams);

        return this;
    }

    public MrRuleInnerView setCallback(RuleViewCallback ruleViewCallback) {
        mRuleViewCallback = ruleViewCallback;
        return this;
    }
}
