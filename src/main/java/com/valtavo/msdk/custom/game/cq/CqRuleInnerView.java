/*
 * Shows one agreement document in a web view under a title bar with a cancel control, which
 * forwards to RuleViewCallback.onCancel when a callback is set. init() reads mTitle and mUrl once,
 * so setTitle and setUrl must be called before it; later changes are not shown.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqRuleInnerView extends BaseLinearLayout {

    /*协议标题*/
    private String mTitle;

    /*协议链接*/
    private String mUrl;

    private BaseWebView mWebView;

    private RuleViewCallback mRuleViewCallback;

    public CqRuleInnerView(Context mContext) {
        super(mContext,BaseSize.CQ);
    }

    public CqRuleInnerView(Context context, AttributeSet attrs) {
        super(context, attrs,BaseSize.CQ);
    }

    public CqRuleInnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle,BaseSize.CQ);
    }

    public CqRuleInnerView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public CqRuleInnerView setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));

        // The cancel handler reads mRuleViewCallback at click time, so setCallback may also come
        // after init().
        addView(new CqTitleView(mContext)
                .setTitle(mTitle)
                .setShowMenu(true)
                .setShowCancel(true)
                .setIsShowService(false)
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mRuleViewCallback != null)
                            mRuleViewCallback.onCancel();
                    }
                })
                .build());

        // A new web view is created on every init() call, replacing any earlier one held in the
        // field.
        mWebView = new BaseWebView(mContext);
        // Width wraps content, but the height is 42.7% of mDevicesWHPercent[0], the same value the
        // side margins use, not the height value.
        LayoutParams webParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (mDevicesWHPercent[0] * 0.427));

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setBackgroundColor(0);
        mWebView.setTextColor("#ffd5a5");

        // Side margins of 16% each; with a width value of 1000 that is 160 on each side and a
        // height of 427.
        webParams.setMargins((int) (mDevicesWHPercent[0] * 0.16), 0, (int) (mDevicesWHPercent[0] * 0.16), 0);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);

        /*加载web资源*/
        mWebView.initDefaultUrl(mUrl);
        // mUrl is still null here if setUrl was never called.
        mWebView.loadUrl(mUrl);
        addView(mWebView, webParams);

        return this;
    }

    public CqRuleInnerView setCallback(RuleViewCallback callback) {
        this.mRuleViewCallback = callback;
        return this;
    }
}
