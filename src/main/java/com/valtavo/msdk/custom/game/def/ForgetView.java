/*
 * Builds, in code, a vertical card for resetting a password. It contains a colored top strip, a
 * title with a cancel action, a tip line, a phone field, a code field with a send-code label
 * beside it, a new-password field and a confirm button, with one-pixel gray lines between the
 * fields. init() sizes every child from the two-element mDevicesWHPercent array (width first, then
 * height), so the whole card scales with it. Taps on cancel, send code and confirm go to the
 * ForgetCallback last given to setCallback, and are dropped when none is set.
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
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;

public class ForgetView extends BaseLinearLayout {

    private EditAndImgLayout mPhoneEdit;
    private EditAndImgLayout mAuthCodeEdit;
    private EditAndImgLayout mPawEdit;
    private TextView mSendCode;
    /**
     * Receives the cancel, send-code and confirm events. It may be null, so each handler checks it
     * before calling.
     */
    private ForgetCallback mForgetCallback;
    private TextView mTips;

    public ForgetView(Context context) {
        super(context, BaseSize.XP);
    }

    public ForgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public ForgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);

        // The card is given the full mDevicesWHPercent size and centered. The CENTER_IN_PARENT
        // rule only applies when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        final int deviceWidth = mDevicesWHPercent[0];
        final int deviceHeight = mDevicesWHPercent[1];


        // top bar
        View topBarView = new View(mContext);
        topBarView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The strip is 4% of the card height, for example 24 px on a 600 px tall card.
        LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(deviceWidth,
                (int) (deviceHeight * 0.04));
        addView(topBarView, topViewParams);


        // title
        TitleView titleView = new TitleView(mContext);
        // The title receives the full card width and height through its builder setters. Its
        // cancel tap is passed on to the callback.
        addView(titleView.setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))
                .setLayoutWidth(deviceWidth)
                .setLayoutHeight(deviceHeight)
                .setTitleViewListener(new XiPuTitleViewCallBack() {
                    @Override
                    public void onCancel() {
                        if (mForgetCallback != null) {
                            mForgetCallback.onCancel();
                        }
                    }
                }).build());


        // contentWidth
        final int contentWidth = (int) (deviceWidth * 0.83);

        // viewHeight
        final int viewHeight = (int) (deviceHeight * 0.14);

        // tips
        mTips = new TextView(mContext);
        mTips.setIncludeFontPadding(false);
        mTips.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_pwd_tips")));
        // Text sizes are in raw pixels derived from the card width, so they follow the card size
        // and not the user's font scale. At 1000 px wide this tip is 26 px.
        mTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (deviceWidth * 0.026));
        mTips.setTextColor(Color.parseColor("#666666"));
        LayoutParams tipsParams = new LinearLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = (int) (deviceHeight * 0.026);
        addView(mTips, tipsParams);


        // phone
        mPhoneEdit = new EditAndImgLayout(mContext);
        LayoutParams phoneParams = new LayoutParams(contentWidth, viewHeight);
        // The row params fix the field at content size, while setLayoutWidth passes it the whole
        // card width, not the 83% row width.
        mPhoneEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(true)
                .setHeight(viewHeight)
                .setLayoutWidth(deviceWidth).build();
        addView(mPhoneEdit, phoneParams);

        // split line1
        View lineView = new View(mContext);
        lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        // Each separator is exactly one pixel tall at any screen density.
        RelativeLayout.LayoutParams lineParams1 = new RelativeLayout.LayoutParams(contentWidth, 1);
        addView(lineView, lineParams1);

        // code
        LinearLayout codeLayout = new LinearLayout(mContext);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams codeLayoutParams = new LayoutParams(contentWidth, viewHeight);
        addView(codeLayout, codeLayoutParams);
        mAuthCodeEdit = new EditAndImgLayout(mContext);
        // A zero width with weight 1 lets the code field take whatever row width the wrap-content
        // send label leaves free.
        LayoutParams authCodeParams = new LayoutParams(0, viewHeight);
        authCodeParams.weight = 1.0f;
        mAuthCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setHeight(viewHeight)
                .setLayoutWidth(deviceWidth)
                .build();
        codeLayout.addView(mAuthCodeEdit, authCodeParams);
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (deviceWidth * 0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LayoutParams sendParams = new LayoutParams(LayoutParams.WRAP_CONTENT, viewHeight);
        // Equal left and right margins of 1.5% of the card width, which is 15 px at 1000 px.
        sendParams.leftMargin = sendParams.rightMargin = (int) (deviceWidth * 0.015);
        codeLayout.addView(mSendCode, sendParams);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForgetCallback != null) {
                    // Only the phone text is passed. Sending the code, checking the number and any
                    // change to the label are left to the callback, which can reach the label
                    // through getSendCode.
                    mForgetCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });


        // split line2
        View lineView2 = new View(mContext);
        lineView2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(contentWidth, 1);
        addView(lineView2, lineParams2);


        // paw
        mPawEdit = new EditAndImgLayout(mContext);
        LayoutParams pawParams = new LayoutParams(contentWidth, viewHeight);
        mPawEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone_pwd")))
                .setIsShowClear(true)
                .setHeight(viewHeight)
                .setLayoutWidth(deviceWidth)
                .build();
        addView(mPawEdit, pawParams);


        // split line3
        View lineView3 = new View(mContext);
        lineView3.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(contentWidth, 1);
        addView(lineView3, lineParams3);


        // confirm
        ElevationButton confirmButton = new ElevationButton(mContext);
        confirmButton.setLayoutWidth(deviceWidth)
                .setLayoutHeight(deviceHeight)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_space_confirm")))
                .build();
        // The button spans the card width, is 18% of the card height tall and sits 7% of the
        // height below the last separator (108 and 42 px on a 600 px card).
        LayoutParams confirmParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.18));
        confirmParams.topMargin = (int) (deviceHeight * 0.07);
        addView(confirmButton, confirmParams);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForgetCallback != null) {
                    // The tapped view and all three texts are read at tap time, so the callback
                    // sees the current input.
                    mForgetCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText(), mPawEdit.getEditText());
                }
            }
        });
        return this;
    }

    /**
     * Returns null until init() has run, as do the other getters.
     */
    public EditAndImgLayout getPhoneEdit() {
        return mPhoneEdit;
    }

    public EditAndImgLayout getAuthCodeEdit() {
        return mAuthCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    /**
     * Replaces any earlier callback; passing null makes all three actions do nothing. Returns this
     * so calls can be chained.
     */
    public ForgetView setCallback(ForgetCallback forgetCallback) {
        mForgetCallback = forgetCallback;
        return this;
    }

    /**
     * Empties all three inputs. Each field is null-checked, so calling this before init() does
     * nothing.
     */
    public void resetView() {
        if (mPhoneEdit != null) {
            mPhoneEdit.setEditText("");
        }
        if (mAuthCodeEdit != null) {
            mAuthCodeEdit.setEditText("");
        }
        if (mPawEdit != null) {
            mPawEdit.setEditText("");
        }
    }
}
