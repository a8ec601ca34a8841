/*
 * Shows a banner for the current user from ParamUtil: the username, shortened when long, followed
 * by a hint string and a switch-account button. The constructor builds the whole layout at once,
 * sizing it from the shorter screen side, and a layout animation plays the content in. Tapping the
 * button area calls onSwitchAccount. removeAnimation plays the exit animation, hides the view and
 * then detaches it from its parent.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuAutoLoginCallback;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class AutoLoginView extends RelativeLayout {

    private Context mContext;
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;
    private RelativeLayout hintLayout;
    /**
     * Set while the exit animation runs, so repeated removeAnimation calls do not restart it.
     */
    private boolean isRemoveAnimationStart;

    /**
     * The callback may be null; clicks on the switch button are then ignored.
     */
    public AutoLoginView(Context context, XiPuAutoLoginCallback xiPuAutoLoginCallback) {
        super(context);
        mContext = context;
        mXiPuAutoLoginCallback = xiPuAutoLoginCallback;
        initView();
    }

    private void initView() {
        int width;
        int height;
        boolean isLandscape = false;
        int sHeight = SODensityUtil.getScreenHeight(mContext);
        int sWidth = SODensityUtil.getScreenWidth(mContext);
        // Both branches size the banner from the shorter screen side, and a square screen counts
        // as landscape; on a 1080x1920 portrait screen the width is 825 and the height 126.
        if (sHeight > sWidth) {
            // 竖屏
            isLandscape = false;
            width = (int) (sWidth * 0.764);
            height = (int) (sWidth * 0.117);
        } else {
            // 横屏
            isLandscape = true;
            width = (int) (sHeight * 0.764);
            height = (int) (sHeight * 0.117);
        }
        hintLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams hintLayoutParams = new RelativeLayout.LayoutParams(width, height);
        // Landscape places the banner one full banner height below the top; portrait uses 90% of
        // it, which is 113 px for a height of 126.
        if (isLandscape) {
            hintLayoutParams.topMargin = height;
        } else {
            hintLayoutParams.topMargin = (int) (height * 0.9);
        }

        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams mainLayoutlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayoutlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_switch_account_hint_bg"));
        hintLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        TextView username = new TextView(mContext);
        username.setIncludeFontPadding(false);
        // Names of up to 7 characters show whole. Longer names keep the first 3 and last 4
        // characters with four asterisks between, so abcdefghij becomes abc****ghij. The length
        // check keeps both substring calls in range.
        if (ParamUtil.getUserModel().getUsername().length() <= 7) {
            username.setText(ParamUtil.getUserModel().getUsername() + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            // 隐藏部分账号
            String userName = ParamUtil.getUserModel().getUsername().substring(0, 3) + "****" + ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length() - 4);
            username.setText(userName + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        RelativeLayout.LayoutParams usernameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        username.setGravity(Gravity.CENTER);
        // Text size is 4.2% of the banner width in pixels, which is 34 px for width 825; the right
        // padding of a quarter of the height spaces the text from the button.
        username.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.042));
        username.setPadding(0, 0, (int) (height * 0.25), 0);
        username.setTextColor(Color.parseColor("#333333"));
        mainLayout.addView(username, usernameLayoutParams);

        RelativeLayout switchLayout = new RelativeLayout(mContext);
        switchLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams switchLayouLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(switchLayout, switchLayouLayoutParams);

        RelativeLayout switchAccountLayout = new RelativeLayout(mContext);
        switchAccountLayout.setGravity(Gravity.CENTER);
        switchAccountLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_switch_account_bg"));
        // Button padding is 17% of the banner height, and the button's height is half the banner
        // height: 21 and 63 px for a height of 126.
        int switchAccountPadding = (int) (height * 0.17);
        switchAccountLayout.setPadding(switchAccountPadding, 0, switchAccountPadding, 0);
        RelativeLayout.LayoutParams switchAccountLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (height * 0.50));
        switchAccountLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        switchLayout.addView(switchAccountLayout, switchAccountLayoutParams);

        // The listener sits on the outer switchLayout, which fills the banner height, so taps
        // around the smaller button background also count.
        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mXiPuAutoLoginCallback != null) {
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });

        TextView changeAccount = new TextView(mContext);
        changeAccount.setIncludeFontPadding(false);
        changeAccount.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account")));
        changeAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (width * 0.042));
        changeAccount.setTextColor(Color.parseColor("#ed1c22"));
        RelativeLayout.LayoutParams changeAccountLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchAccountLayout.addView(changeAccount, changeAccountLayoutParams);

        Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_in"));
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        // The layout animation plays on the children of mainLayout when they are first laid out.
        mainLayout.setLayoutAnimation(controller);

        hintLayout.addView(mainLayout, mainLayoutlayoutParams);
        addView(hintLayout, hintLayoutParams);
    }

    public void removeAnimation () {
        try {
            Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_out"));
            // hintLayout is always set by the constructor; the flag keeps a second call from
            // restarting an exit that is already running.
            if (hintLayout != null && !isRemoveAnimationStart) {
                hintLayout.startAnimation(animation);
                // startAnimation only schedules the animation for a later frame, so a listener
                // attached after it still receives onAnimationStart.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isRemoveAnimationStart = false;
                        // The view is hidden at once so it stops drawing, then removed from its
                        // parent 500 ms later.
                        setVisibility(View.GONE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup)getParent()).removeView(AutoLoginView.this);
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
