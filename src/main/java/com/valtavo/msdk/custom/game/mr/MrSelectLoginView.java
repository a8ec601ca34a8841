/*
 * Builds the login-choice screen as a vertical stack: a title bar with no back area or service
 * entry, a square player icon, a main one-key-register button, and a flat secondary button for
 * logging in with another account. All sizes and gaps are fractions of mDevicesWHPercent. init()
 * creates the children once. Both buttons pass taps to mSelectLoginCallback, which is read at tap
 * time, so setCallback may be called before or after init. While the callback is null, taps do
 * nothing.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrSelectLoginView extends BaseLinearLayout {

    private MrTitleView mMrTitleView;

    private SelectLoginCallback mSelectLoginCallback;

    public MrSelectLoginView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrSelectLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrSelectLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));

        /**
         * 标题
         */
        mMrTitleView = (MrTitleView)new MrTitleView(mContext)
                .setShowCancel(false)
                .setShowService(false)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.032))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_or_register")))
                .build();
        addView(mMrTitleView);
        /**
         * icon
         */
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_player"));
        // Both sides come from the width entry, so the icon stays square; a width value of 1000
        // gives (int) 235.69 = 235 px per side.
        int width = (int) (mDevicesWHPercent[0]*0.23569);
        LayoutParams iconLP = new LayoutParams(
                width,
                width
        );
        // Vertical gaps here and below scale with the second entry of mDevicesWHPercent, while
        // widths use the first.
        iconLP.topMargin = (int) (mDevicesWHPercent[1]*0.076);
        addView(icon,iconLP);
        /*
         * 一键注册
         */
        addView(new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.076))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectLoginCallback != null)mSelectLoginCallback.onOneKeyRegister(view);
                    }
                })
                .build());
        /**
         * 其他账号登陆
         */
        addView(new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.03219))
                .setHeight((int) (mDevicesWHPercent[1]*0.12))
                .setWidth((int) (mDevicesWHPercent[0]*0.45))
                .setTextColor(Color.parseColor("#9d572a"))
                .setBg(0)
                .setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_login")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectLoginCallback != null)mSelectLoginCallback.onOther(view);
                    }
                })
                .build());
        return this;
    }

    /**
     * Returns this for chaining; the listeners check the field on each tap, so replacing or
     * clearing the callback takes effect immediately.
     */
    public MrSelectLoginView setCallback(SelectLoginCallback selectLoginCallback){
        mSelectLoginCallback = selectLoginCallback;
        return this;
    }
}
