/*
 * Builds a horizontal auto-login bar that shows the current account name, masked when long, next
 * to a switch-account button, and slides the bar in with a layout animation. init must run first,
 * because it creates mAutoLayout; until then removeAnimation does nothing. The switch button
 * reports to the callback given through setCallback. The field is read at click time, so the
 * callback may be set before or after init. removeAnimation plays the exit animation, hides the
 * view and then detaches it from its parent.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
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
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 自动登录提示框
 * */
public class CqAutoLoginView extends BaseRelativeLayout {

    /**
     * Inner bar that holds the account text and the switch button. It stays null until init runs,
     * and removeAnimation checks it before animating.
     */
    private LinearLayout mAutoLayout;
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;
    /**
     * True while the exit animation runs, so repeated removeAnimation calls do not restart it. It
     * is set back to false when the animation ends.
     */
    private boolean isRemoveAnimationStart;

    public CqAutoLoginView(Context context) {
        super(context, BaseSize.CQ_SA);
    }

    public CqAutoLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ_SA);
    }

    public CqAutoLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ_SA);
    }

    @Override
    public RelativeLayout init() {
        mAutoLayout = new LinearLayout(mContext);
        mAutoLayout.setGravity(Gravity.CENTER);
        mAutoLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_auto"));
        setGravity(Gravity.CENTER_HORIZONTAL);
        mAutoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The bar's width and height come straight from the first and second entries of
        // mDevicesWHPercent. The top margin equals the height, so the bar sits one bar-height
        // below the top, centred horizontally.
        RelativeLayout.LayoutParams layoutParams=new LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin=mDevicesWHPercent[1];
        TextView account = new TextView(mContext);
        account.setGravity(Gravity.CENTER);
        account.setIncludeFontPadding(false);
        // Text size is 3.2% of the width entry, in raw pixels. For a width entry of 1000 that is
        // 32 px.
        account.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        account.setTypeface(BaseTypeface.getCq_H(mContext));
        account.setTextColor(Color.WHITE);
        // Names of up to seven characters are shown whole. Longer ones keep the first three and
        // last four characters around four asterisks, so the ten-character name abcdefghij shows
        // as abc****ghij.
        if (ParamUtil.getUserModel().getUsername().length() <= 7) {
            account.setText(ParamUtil.getUserModel().getUsername() + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            String start = ParamUtil.getUserModel().getUsername().substring(0, 3);
            String final_ = ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length() - 4);
            String username = start + "****" + final_;
            account.setText(username + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        mAutoLayout.addView(account);

        RelativeLayout buttonLayout = new RelativeLayout(mContext);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_cq_bg_auto_switch"));
        // The button is 18.8% of the width entry wide and 61.1% of the height entry high, with a
        // 2.2% gap separating it from the account text.
        LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.188), (int) (mDevicesWHPercent[1] * 0.611));
        buttonLP.leftMargin = (int)(mDevicesWHPercent[0] * 0.022);
        mAutoLayout.addView(buttonLayout, buttonLP);
        // If no callback has been set when the button is clicked, the click does nothing.
        buttonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuAutoLoginCallback != null) {
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });

        TextView button = new TextView(mContext);
        button.setIncludeFontPadding(false);
        button.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account")));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        button.setTextColor(Color.parseColor("#ffd453"));
        button.setTypeface(BaseTypeface.getCq_H(mContext));
        buttonLayout.addView(button);

        // The entry animation is set as a layout animation, so it plays on the bar's children when
        // the bar is first laid out after being added.
        Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_in"));
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        mAutoLayout.setLayoutAnimation(controller);
        addView(mAutoLayout, layoutParams);

        return this;
    }

    public CqAutoLoginView setCallback(XiPuAutoLoginCallback listener) {
        this.mXiPuAutoLoginCallback = listener;
        return this;
    }

    /**
     * Does nothing if init has not run or an exit animation is already in progress. Each call
     * loads the exit animation afresh.
     */
    public void removeAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_out"));
            if (mAutoLayout != null && !isRemoveAnimationStart) {
                mAutoLayout.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isRemoveAnimationStart = true;
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isRemoveAnimationStart = false;
                        // Hiding first makes the view vanish the moment the animation ends.
                        // Removal from the parent follows 500 ms later on the view's own message
                        // queue.
                        setVisibility(GONE);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup)getParent()).removeView(CqAutoLoginView.this);
                            }
                        }, 500);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
        } catch (Exception e) {

        }
    }
}
