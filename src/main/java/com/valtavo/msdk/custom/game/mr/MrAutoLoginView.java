/*
 * Shows an auto-login strip. init() builds a horizontal layout holding a greeting with the current
 * username, masked when it is longer than seven characters, and a tappable switch-account area,
 * then adds it with an entrance layout animation. A tap on the switch area calls onSwitchAccount
 * on the callback held at click time. removeAnimation() plays an exit animation, hides this view
 * when it ends and detaches it from its parent 500 ms later. Every size is a fraction of
 * mDevicesWHPercent from profile MR_SA.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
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
import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class MrAutoLoginView extends BaseRelativeLayout {

    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;
    /**
     * Set when the exit animation starts and cleared when it ends, so a removeAnimation() call
     * made while the exit is running does not restart it.
     */
    private boolean isRemoveAnimationStart;
    /**
     * This stays null until init() runs, so removeAnimation() does nothing before then.
     */
    private LinearLayout mAutoLayout;

    public MrAutoLoginView(@NonNull Context context) {
        super(context, BaseSize.MR_SA);
    }

    public MrAutoLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_SA);
    }

    public MrAutoLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_SA);
    }

    @Override
    public RelativeLayout init() {
        mAutoLayout = new LinearLayout(mContext);
        mAutoLayout.setGravity(Gravity.CENTER);
        mAutoLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_auto"));

        MrAutoLoginView.this.setGravity(Gravity.CENTER_HORIZONTAL);
        mAutoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip is as large as the profile size, centered horizontally, and pushed down by 80%
        // of its own height, e.g. 80 px for a height of 100.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = (int) (mDevicesWHPercent[1] * 0.8);


        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.043));
        textView.setTypeface(BaseTypeface.getMr_W(mContext));
        textView.setTextColor(Color.parseColor("#CC000000"));
        // A username of up to seven characters is shown whole. A longer one keeps its first three
        // and last four characters around "****", so "abcdefghij" becomes "abc****ghij" and an
        // eight-character "abcdefgh" becomes "abc****efgh".
        if (ParamUtil.getUserModel().getUsername().length() <= 7) {
            textView.setText(ParamUtil.getUserModel().getUsername()
                    + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            String name = ParamUtil.getUserModel().getUsername().substring(0, 3)
                    + "****" + ParamUtil.getUserModel().getUsername().substring
                    (ParamUtil.getUserModel().getUsername().length() - 4);
            textView.setText(name + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        mAutoLayout.addView(textView);


        RelativeLayout mSwitch = new RelativeLayout(mContext);
        mSwitch.setGravity(Gravity.CENTER);
        mSwitch.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_auto_switch"));
        // The switch area is 22% of the width and 61.2% of the height, placed 4% of the width
        // after the greeting.
        LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.22),
                (int) (mDevicesWHPercent[1] * 0.612));
        switchParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.04);
        mAutoLayout.addView(mSwitch, switchParams);
        // The callback is read at click time, so setCallback can be called after init().
        mSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换
                if (mXiPuAutoLoginCallback != null) {
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });
        // The label draws an outline of width 2 in BaseColor.MR_S_W around the light text.
        View mAutoSwitchAccount = new XiPuTextView(mContext)
                .setIsOpenStroke(true)
                .setStrokeColor(BaseColor.MR_S_W)
                .setStrokeWidth(2)
                .setXiPuTextColor(Color.parseColor("#fff8f0"))
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTypeface(BaseTypeface.getMr_W(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account")))
                .build();
        mSwitch.addView(mAutoSwitchAccount);

        // A layout animation plays the entrance animation on the strip's children when they are
        // first laid out.
        Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_in"));
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        mAutoLayout.setLayoutAnimation(controller);
        addView(mAutoLayout, params);
        return MrAutoLoginView.this;
    }

    public MrAutoLoginView setCallback(XiPuAutoLoginCallback xiPuAutoLoginCallback) {
        this.mXiPuAutoLoginCallback = xiPuAutoLoginCallback;
        return MrAutoLoginView.this;
    }

    public void removeAnimation() {
        // Exceptions raised while loading the animation or wiring the listener are swallowed, so
        // callers get no signal when the exit fails.
        try {
            Animation animation = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext, "anim", "xp_auto_login_out"));
            if (mAutoLayout != null) {
                if (!isRemoveAnimationStart) {
                    mAutoLayout.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isRemoveAnimationStart = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The flag is cleared first so a later call could animate again. The
                            // view is then hidden at once, so it disappears even before it is
                            // detached.
                            isRemoveAnimationStart = false;
                            MrAutoLoginView.this.setVisibility(GONE);
                            // Removal waits 500 ms and happens only if the parent is still a
                            // ViewGroup at that point, so a view already detached is left alone.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getParent() instanceof ViewGroup) {
                                        ((ViewGroup) getParent()).removeView(MrAutoLoginView.this);
                                    }
                                }
                            }, 500);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        } catch (Exception ignored) {
        }
    }
}
