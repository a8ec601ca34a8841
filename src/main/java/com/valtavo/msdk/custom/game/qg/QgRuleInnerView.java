/*
 * Shows one rule document as a title bar with a cancel control above a fixed-size web view that
 * loads a given URL. setTitle and setUrl only store values that init reads once, so they must be
 * called before init to show anything. The cancel tap is passed to the RuleViewCallback, which is
 * looked up at tap time.
 */
package com.valtavo.msdk.custom.game.qg;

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

/**
 * 规则内部视图
 */
public class QgRuleInnerView extends BaseLinearLayout {

    private RuleViewCallback mRuleViewCallback;
    private String mTitle;
    private QgTitleView mQgTitleView;
    private String mUrl;
    private BaseWebView mWebView;

    public QgRuleInnerView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public QgRuleInnerView setUrl(String url) {
        mUrl = url;
        return this;
    }

    public QgRuleInnerView(Context context) {
        super(context, BaseSize.QG_BH);
    }

    public QgRuleInnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_BH);
    }

    public QgRuleInnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_BH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);//初始化根布局

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_bh"));//设置背景
        mQgTitleView = (QgTitleView) new QgTitleView(mContext).setTitle(mTitle)//标题
                .setHeight((int) (mDevicesWHPercent[1] * 0.0688))
                .setShowCancel(true)
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mRuleViewCallback != null) {
                            mRuleViewCallback.onCancel();
                        }
                    }
                }).build();
        addView(mQgTitleView);

        // A new web view is made on every init; unlike QgPrivacyView, this class offers no way to
        // supply one.
        mWebView = new BaseWebView(mContext);

        // Fixed size rather than weighted: 0.7 of the first entry of mDevicesWHPercent wide and
        // 0.509 of the second entry high, e.g. 700 by 509 px for values of 1000.
        LayoutParams params = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.7),
                (int) (mDevicesWHPercent[1] * 0.509));

        mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setTextColor("#AD7145");

        params.setMargins(0, (int) (mDevicesWHPercent[0] * 0.0468), 0, 0);

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);

        mWebView.initDefaultUrl(mUrl);

        mWebView.loadUrl(mUrl);

        addView(mWebView, params);

        return this;
    }

    /**
     * Replaces any earlier listener; with null, the cancel tap does nothing.
     */
    public QgRuleInnerView setCallback(RuleViewCallback ruleViewCallback) {
        mRuleViewCallback = ruleViewCallback;
        return this;
    }
}
