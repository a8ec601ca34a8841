/*
 * Shows a rules page inside a panel that has a title bar and a cancel control, loading the page in
 * a zoomable web view. setUrl and setTitle only store values; init reads them when it builds the
 * views, so they must be set by then. A cancel tap is passed to the callback given through
 * setCallback.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * function：游戏-规则
 */

public class RuleView extends BaseLinearLayout {

    private RuleViewCallback mRuleViewCallback;
    /**
     * The page address, loaded by the web view in init.
     */
    private String mRuleUrl;
    /**
     * The title text, handed to TitleView in init.
     */
    private String mTitleContent;

    public RuleView(Context context) {
        super(context, BaseSize.XP);
    }

    public RuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public RuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    public RuleView setUrl(String url) {
        this.mRuleUrl = url;
        return this;
    }

    public RuleView setTitle(String title) {
        this.mTitleContent = title;
        return this;
    }

    @Override
    public LinearLayout init() {

        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rlp);

        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LayoutParams topViewParams = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(topView, topViewParams);

        TitleView titleView = new TitleView(mContext)
                .setShowCancel(true)
                .setTitle(mTitleContent)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setShowService(false)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        // Forwards the title bar's cancel tap to whoever owns this panel.
                        mRuleViewCallback.onCancel();
                    }
                })
                .build();
        addView(titleView);

        BaseWebView baseWebView = new BaseWebView(mContext);
        // The web view is 82% of the panel width and fills the remaining height. Its top margin
        // scales with the panel height but its bottom margin with the width, for example 35 and 90
        // for a 1000 x 800 panel.
        LayoutParams webViewParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.82), LayoutParams.MATCH_PARENT);
        webViewParams.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        webViewParams.bottomMargin = (int) (mDevicesWHPercent[0] * 0.09);
        baseWebView.setOverScrollMode(OVER_SCROLL_NEVER);
        // Pinch zoom is allowed, but the on-screen zoom buttons are hidden.
        baseWebView.getSettings().setBuiltInZoomControls(true);
        baseWebView.getSettings().setDisplayZoomControls(false);
        baseWebView.getSettings().setSupportZoom(true);
        // The default font size is 1.2% of the panel width, so 12 at width 1000.
        baseWebView.getSettings().setDefaultFontSize((int) (mDevicesWHPercent[0] * 0.012));
        baseWebView.initDefaultUrl(mRuleUrl);
        baseWebView.loadUrl(mRuleUrl);
        addView(baseWebView, webViewParams);

        return this;
    }

    public RuleView setCallback(RuleViewCallback callback) {
        this.mRuleViewCallback = callback;
        return this;
    }
}
