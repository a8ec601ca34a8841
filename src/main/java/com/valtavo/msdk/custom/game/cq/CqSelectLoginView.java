/*
 * Builds a login-choice screen: a title bar without menu, a player icon, a large one-key register
 * button and a smaller other-login button, stacked in that order. Each button forwards its click,
 * with the tapped view, to SelectLoginCallback. The callback is read at click time, so setCallback
 * may come before or after init(); while it is null, taps do nothing.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqSelectLoginView extends BaseLinearLayout {

    private SelectLoginCallback mCqSelectLoginCallback;

    public CqSelectLoginView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqSelectLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqSelectLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        // Fetched once and shared by both button labels so they use the same font.
        Typeface typeface = BaseTypeface.getCq_H(mContext);
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));

        // The title bar is built without a TitleCallback, unlike the other screens in this
        // package.
        addView(new CqTitleView(mContext)
                .setShowMenu(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_or_register")))
                .build());

        /*玩家图标*/
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_player"));
        // The icon is 20% of the width value by 32% of the height value, with a top margin of 9%
        // of the height value.
        LayoutParams icLLParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.2), (int) (mDevicesWHPercent[1] * 0.32));
        icLLParams.topMargin = (int) (mDevicesWHPercent[1] * 0.09);
        addView(icon, icLLParams);

        /*快速注册*/
        RelativeLayout fastRegister = new RelativeLayout(mContext);
        fastRegister.setGravity(Gravity.CENTER);
        // With a width value of 1000 and a height value of 500 this gives 356 by 95, with a top
        // margin of 7 (7.5 cut down by the int cast).
        LayoutParams fastRegisterParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.356), (int) (mDevicesWHPercent[1] * 0.19));
        fastRegisterParams.topMargin = (int) (mDevicesWHPercent[1] * 0.015);

        // Only this button gets the xp_cq_bg_but background, which marks it as the main choice.
        fastRegister.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        fastRegister.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(typeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .build());
        addView(fastRegister, fastRegisterParams);
        // Registering the listener after addView is fine, since layout does not depend on it.
        fastRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCqSelectLoginCallback)
                    mCqSelectLoginCallback.onOneKeyRegister(v);
            }
        });

        /*其他登录*/
        RelativeLayout otherLogin = new RelativeLayout(mContext);
        otherLogin.setGravity(Gravity.CENTER);
        // Same width as the register button but shorter, with no top margin and no background, so
        // only its smaller 2.78% label shows.
        LayoutParams otherLoginParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.356), (int) (mDevicesWHPercent[1] * 0.127));

        otherLogin.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.0278))
                .setStrokeWidth(6)
                .setXiPuTypeface(typeface)
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_login")))
                .build());
        otherLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the choice only; what the other login paths are is left to the callback.
                if (null != mCqSelectLoginCallback)
                    mCqSelectLoginCallback.onOther(v);
            }
        });
        addView(otherLogin, otherLoginParams);
        return this;
    }

    /**
     * Returns this so calls can be chained with init().
     */
    public CqSelectLoginView setCallback(SelectLoginCallback cqSelectLoginCallback) {
        this.mCqSelectLoginCallback = cqSelectLoginCallback;
        return this;
    }
}
