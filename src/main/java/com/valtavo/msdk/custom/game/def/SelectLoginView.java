/*
 * Builds the entry panel offered when choosing how to sign in: a header strip, a title, a user
 * image, a one-key register button and an "other login" text. Each tap is passed to the
 * SelectLoginCallback given through setCallback. A tap is dropped while no callback is set, and
 * the callback is read at tap time, so setCallback can come before or after init.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * function：游戏-选择注册登录的页面
 */

public class SelectLoginView extends BaseLinearLayout {

    /**
     * Receives the two actions: onOneKeyRegister from the button and onOther from the text link.
     */
    private SelectLoginCallback mSelectLoginViewCallback;

    public SelectLoginView(Context context) {
        super(context, BaseSize.XP);
    }

    public SelectLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public SelectLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {

        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);

        // mDevicesWHPercent holds the panel's width at index 0 and its height at index 1, in
        // pixels. The panel takes exactly that size and is centred in its RelativeLayout parent.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rlp);

        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LayoutParams topViewParams = new LayoutParams(mDevicesWHPercent[0], (int) (mDevicesWHPercent[1] * 0.04));
        addView(topView, topViewParams);

        TitleView titleView = new TitleView(mContext)
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_or_register")))
                .setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build();
        addView(titleView);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user_img"));
        // Both sides use the panel width, so the image stays square: 194 x 194 for a panel 1000
        // wide, placed 53px below the title at height 800.
        LayoutParams imageViewParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.194), (int) (mDevicesWHPercent[0] * 0.194));
        imageViewParams.topMargin = (int) (mDevicesWHPercent[1] * 0.066);
        addView(imageView, imageViewParams);

        ElevationButton registerButton = new ElevationButton(mContext);
        registerButton.setLayoutWidth(mDevicesWHPercent[0]).setLayoutHeight(mDevicesWHPercent[1])
                .setTextSize((int) (mDevicesWHPercent[0] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .build();
        // The button fills the width and is 18% of the panel height, with an 8% top margin,
        // matching the quick-login panel's button.
        LayoutParams RegisterParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (mDevicesWHPercent[1] * 0.18));
        RegisterParams.topMargin = (int) (mDevicesWHPercent[1] * 0.08);
        addView(registerButton, RegisterParams);
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    // The null check keeps taps harmless before setCallback is called.
                    mSelectLoginViewCallback.onOneKeyRegister(v);
                }
            }
        });

        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_login")));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        textView.setTextColor(Color.parseColor("#666666"));
        // The vertical padding is 3% of the height and the horizontal padding twice that, 24px and
        // 48px at height 800, which widens the link's tap area.
        int paddingVertical = (int) (mDevicesWHPercent[1] * 0.03);
        int paddingHorizontal = paddingVertical * 2;
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectLoginViewCallback != null) {
                    mSelectLoginViewCallback.onOther(v);
                }
            }
        });
        addView(textView);

        return this;
    }

    /**
     * Returns this so it can be chained with init or other setup calls.
     */
    public SelectLoginView setCallback(SelectLoginCallback callback) {
        this.mSelectLoginViewCallback = callback;
        return this;
    }
}
