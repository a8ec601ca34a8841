/*
 * Shows a policy page inside a card-style dialog: a title bar, a web view and a row with disagree
 * and agree buttons. The title and URL are read from SPUtil storage at init time. The title bar's
 * cancel control acts as back for the web view and is hidden whenever the page shown is the
 * starting URL. The two buttons forward to the PrivacyPolicyCallback given through setCallback. A
 * web view passed to setWebView before init() is reused; otherwise init() creates one.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.callback.XiPuWebCurrentUrlCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.PrivacyPolicyCallback;
import com.valtavo.msdk.custom.view.BaseWebView;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 *  隐私政策界面
 */
public class PrivacyPolicyView extends BaseLinearLayout {
    /**
     * Inner card that holds all the visible content; it is added to this view as the last step of
     * init.
     */
    private LinearLayout mCenterLayout;

    /**
     * Kept as a field so the web listeners can show or hide its cancel layout after init returns.
     */
    private TitleView mTitleView;

    private TextView mNo,mYes;

    private PrivacyPolicyCallback mPrivacyPolicyCallback;

    private String mTitle;
    private String mUrl;

    private BaseWebView mWebView;

    public PrivacyPolicyView(Context context) {
        super(context, BaseSize.XP);
    }

    public PrivacyPolicyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public PrivacyPolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_round_bg_white"));
        this.setOrientation(VERTICAL);

        // Both values default to an empty string when nothing is stored under the key.
        mTitle = (String) SPUtil.getInstance().get("xp_policy_title","");
        mUrl = (String) SPUtil.getInstance().get("xp_policy_url","");

        mCenterLayout = new LinearLayout(mContext);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCenterLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"drawable","xp_round_bg_white"));
        mCenterLayout.setOrientation(VERTICAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0],mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCenterLayout.setLayoutParams(layoutParams);

        // The same params object is used here, for mCenterLayout, and again at 494, so this view
        // and the card share one size and both centre in a RelativeLayout parent.
        this.setLayoutParams(layoutParams);

        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        mCenterLayout.addView(topView,new LinearLayout.LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] *0.04)));


        mTitleView = new TitleView(mContext)
                .setShowCancel(true)
                .setTitle(mTitle)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        // Acts as back navigation only, doing nothing when there is no history.
                        // After going back, it hides the control if no earlier page remains.
                        if(mWebView!=null &&mWebView.canGoBack()){
                            mWebView.goBack();
                            if(!mWebView.canGoBack()  && mTitleView.getCancelLayout() !=null){
                                mTitleView.getCancelLayout().setVisibility(GONE);
                            }

                        }
                    }
                }).build();
        // Hidden at the start because the first page shown is the starting URL, so there is
        // nowhere to go back to.
        if(mTitleView.getCancelLayout() !=null){
            mTitleView.getCancelLayout().setVisibility(GONE);
        }
        mCenterLayout.addView(mTitleView);

        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#EAEAEA"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(mDevicesWHPercent[0],1);
        layoutParams1.bottomMargin = (int) (mDevicesWHPercent[1] *0.044);
        mCenterLayout.addView(view,layoutParams1);

        // Example: with device width 600 and height 500, the content is (int)(600*0.826) = 495 px
        // wide, and the buttons are (int)(500*0.146) = 73 px tall.
        int width = (int) (mDevicesWHPercent[0] *0.826);
        int height = (int) (mDevicesWHPercent[1] *0.146);

        // Keeps a web view set earlier through setWebView, so that call only has effect before
        // init.
        if(mWebView ==null){
            mWebView = new BaseWebView(mContext);
        }
        // Height 0 with weight 1 lets the web view fill all vertical space the other children
        // leave in the card.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(width,0);
        layoutParams3.weight = 1;
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置WebView可触摸放大缩小
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.initDefaultUrl(mUrl);
        mWebView.loadUrl(mUrl);
        mWebView.addWebCurrentUrlListener(new XiPuWebCurrentUrlCallback() {
            @Override
            public void onCurrentUrl(String currentUrl) {
                if(mTitleView !=null && mTitleView.getCancelLayout() !=null){
                    // Whenever the page changes, the back control shows exactly when the current
                    // URL differs from the starting one, by string equality.
                    if(currentUrl.equals(mUrl)){
                        mTitleView.getCancelLayout().setVisibility(GONE);
                    }else {
                        mTitleView.getCancelLayout().setVisibility(VISIBLE);
                    }
                }
            }
        });
        mCenterLayout.addView(mWebView,layoutParams3);


        LinearLayout btnLayout = new LinearLayout(mContext);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width,height);
        layoutParams2.topMargin = (int) (mDevicesWHPercent[1] *0.044);
        layoutParams2.bottomMargin = (int) (mDevicesWHPercent[1] *0.084);
        mCenterLayout.addView(btnLayout,layoutParams2);

        mNo = new TextView(mContext);
        mNo.setPadding(0,0,0,0);
        mNo.setIncludeFontPadding(false);
        mNo.setGravity(Gravity.CENTER);
        mNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPrivacyPolicyCallback !=null){
                    mPrivacyPolicyCallback.onCancel(v);
                }
            }
        });
        mNo.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_rule_no_agree")));
        mNo.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (mDevicesWHPercent[0]*0.042));
        mNo.setTextColor(Color.parseColor("#df3435"));
        mNo.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
        // The two buttons share the row with weight 1 each after the agree button's left margin.
        // With width 600 the margin is 46 px, so each button is about (495-46)/2 = 224 px.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0,height);
        layoutParams4.weight = 1;
        btnLayout.addView(mNo,layoutParams4);

        mYes = new TextView(mContext);
        mYes.setPadding(0,0,0,0);
        mYes.setIncludeFontPadding(false);
        mYes.setGravity(Gravity.CENTER);
        mYes.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_rule_agree")));
        mYes.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (mDevicesWHPercent[0]*0.042));
        mYes.setTextColor(Color.parseColor("#FFFFFF"));
        mYes.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0,height);
        layoutParams5.weight = 1;
        layoutParams5.leftMargin = (int) (mDevicesWHPercent[0]*0.0778);
        mYes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPrivacyPolicyCallback !=null){
                    mPrivacyPolicyCallback.onConfirm(v);
                }
            }
        });
        btnLayout.addView(mYes,layoutParams5);

        addView(mCenterLayout,layoutParams);
        return this;
    }

    /**
     * Listeners read this field on each click, so it may be set before or after init.
     */
    public PrivacyPolicyView setCallback(PrivacyPolicyCallback callback){
        mPrivacyPolicyCallback =callback;
        return this;
    }

    /**
     * Must be called before init to take effect, since init only creates a web view when none is
     * set.
     */
    public PrivacyPolicyView setWebView(BaseWebView webView){
        mWebView = webView;
        return this;
    }
}
