/*
 * Builds a banner that shows the stored user's name and an "auto login" hint, plus a tappable area
 * that asks the callback to switch accounts. Names longer than seven characters are masked in the
 * middle. The banner's children play the xp_auto_login_in animation when first laid out.
 * removeAnimation plays xp_auto_login_out once, hides this view when the animation ends, and
 * detaches it from its parent 500 ms later.
 */
package com.valtavo.msdk.custom.game.qg;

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
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 一键登录
 */
public class QgAutoLoginView extends BaseRelativeLayout {
    private LinearLayout mAutoLayout;
    /**
     * True from the start to the end of the exit animation. removeAnimation does not restart the
     * animation while this is true.
     */
    private boolean isRemoveAnimationStart;
    /**
     * Optional listener. It is checked for null on each tap of the switch area.
     */
    private XiPuAutoLoginCallback mXiPuAutoLoginCallback;

    public QgAutoLoginView(Context context) {
        super(context, BaseSize.QG_SA);
    }

    public QgAutoLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_SA);
    }

    public QgAutoLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_SA);
    }

    @Override
    public RelativeLayout init() {
        mAutoLayout = new LinearLayout(mContext);
        mAutoLayout.setGravity(Gravity.CENTER);
        mAutoLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_bg_auto"));
        setGravity(Gravity.CENTER_HORIZONTAL);
        mAutoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The inner layout takes the full mDevicesWHPercent size. Its top margin is 0.8641 of the
        // height entry.
        RelativeLayout.LayoutParams autoParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        autoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        autoParams.topMargin = (int) (mDevicesWHPercent[1] * 0.8641);

        TextView autoView = new TextView(mContext);
        autoView.setGravity(Gravity.CENTER);
        autoView.setIncludeFontPadding(false);
        // The text size in pixels is 0.2716 of mDevicesWHPercent[1], so 100 gives 27 px.
        autoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.2716));
        autoView.setTextColor(Color.parseColor("#C98555"));
        // A name of seven characters or fewer is shown whole. A longer name keeps its first three
        // and last four characters around "****", so "13812345678" becomes "138****5678" and
        // "abcdefgh" becomes "abc****efgh".
        if (ParamUtil.getUserModel().getUsername().length() <=7){
            autoView.setText(ParamUtil.getUserModel().getUsername() + mContext.getString( XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        } else {
            String userMobile = ParamUtil.getUserModel().getUsername().substring(0,3)+"****"+ ParamUtil.getUserModel().getUsername().substring(ParamUtil.getUserModel().getUsername().length()-4);
            autoView.setText(userMobile + mContext.getString( XiPuUtil.selectFindRes(mContext, "string", "xp_auto_login_hint_end")));
        }
        mAutoLayout.addView(autoView);

        RelativeLayout autoSwitchLayout = new RelativeLayout(mContext);
        autoSwitchLayout.setGravity(Gravity.CENTER);
        autoSwitchLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_bg_auto_switch"));
        // The switch area is 0.2337 of the width by 0.5926 of the height, offset from the name by
        // 0.03246 of the width.
        LinearLayout.LayoutParams autoSwitchParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.2337), (int) (mDevicesWHPercent[1] * 0.5926));
        autoSwitchParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.03246);
        mAutoLayout.addView(autoSwitchLayout,autoSwitchParams);

        // A tap calls onSwitchAccount only when a callback is set.
        autoSwitchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiPuAutoLoginCallback != null){
                    mXiPuAutoLoginCallback.onSwitchAccount();
                }
            }
        });
        XiPuTextView autoSwitchText = new XiPuTextView(mContext)
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setXiPuTextSize((int) (mDevicesWHPercent[1] * 0.2716))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_switch_account")))
                .build();
        autoSwitchLayout.addView(autoSwitchText);


        //通过LayoutAnimationController动画控制器设置子视图的进入动画
        Animation animation= AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext,"anim","xp_auto_login_in"));
        LayoutAnimationController controller=new LayoutAnimationController(animation);
        mAutoLayout.setLayoutAnimation(controller);

        addView(mAutoLayout,autoParams);
        return this;
    }

    public QgAutoLoginView setCallback(XiPuAutoLoginCallback callback){
        mXiPuAutoLoginCallback = callback;
        return this;

    }

    /**
     * Does nothing if init has not yet built mAutoLayout, or if the exit animation is already
     * running. Any exception thrown here is swallowed.
     */
    public void removeAnimation() {
        //利用ViewGroup使用removeView实现
        try {
            final Animation out = AnimationUtils.loadAnimation(mContext, XiPuUtil.selectFindRes(mContext,"anim","xp_auto_login_out"));
            if (mAutoLayout != null) {
                if (!isRemoveAnimationStart) {
                    mAutoLayout.startAnimation(out);
                    out.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            isRemoveAnimationStart = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            isRemoveAnimationStart = false;
                            // The view is hidden right away. Removal from the parent is posted 500
                            // ms later, after the animation callback has returned.
                            setVisibility(View.GONE);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((ViewGroup) getParent()).removeView(QgAutoLoginView.this);
                                }
                            }, 500);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }
}
