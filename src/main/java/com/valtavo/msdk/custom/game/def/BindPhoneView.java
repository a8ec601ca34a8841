/*
 * Builds a phone-binding panel in code. The panel stacks a coloured top strip, a title, a hint, a
 * phone field, a code field beside a send-code label, a confirm button and a skip label, all sized
 * as fractions of mDevicesWHPercent. init() creates every child and stores the phone field, the
 * code field and the send label, so the getters return null until it has run. Each click is
 * forwarded to the callback in mBindPhoneCallback, which is read when the click happens.
 * resetView() empties both inputs for another attempt.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class BindPhoneView extends BaseLinearLayout
{
    public BindPhoneView(Context context)
    {
        super(context, BaseSize.XP);
    }

    public BindPhoneView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, BaseSize.XP);
    }

    public BindPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Read inside each click listener when the click happens, so setCallback may run before or
     * after init(). While it is null, taps on send, confirm and skip do nothing.
     */
    private BindPhoneCallback mBindPhoneCallback;

    /**
     * Assigned only in init(). The click handlers read the typed number through this field, and
     * resetView() clears it.
     */
    private EditAndImgLayout mPhoneEdit;
    private EditAndImgLayout mAuthCodeEdit;
    private TextView mSendCode;
    private ElevationButton mConfirm;
    private TextView mJump;


    @Override
    public LinearLayout init()
    {

        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);
        // CENTER_IN_PARENT only takes effect when the parent is a RelativeLayout. The panel is
        // mDevicesWHPercent[0] wide and mDevicesWHPercent[1] high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        // Every child size below derives from these two values. For a 1000 x 600 panel the top
        // strip is (int)(600*0.04) = 24 px high and the title text is (int)(1000*0.045) = 45 px.
        int viewWidth = mDevicesWHPercent[0];
        int viewHeight = mDevicesWHPercent[1];

        //顶部展示颜色
        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        ViewGroup.LayoutParams params1 = new LayoutParams(viewWidth, (int) (viewHeight * 0.04));
        addView(topView, params1);

        //设置标题
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title")));
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.045));
        textView.setTextColor(Color.parseColor("#666666"));
        // The title row height is fixed at 18.6% of the panel height, about 111 px for 600. Its
        // text is centred inside that row.
        ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (viewHeight * 0.186));
        addView(textView, params2);

        //横线
        View xLine = new View(mContext);
        xLine.setBackgroundColor(Color.parseColor("#e3e3e3"));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(viewWidth, 1);
        // Gap below the full-width divider before the inner column starts: (int)(600*0.044) = 26
        // px for a 600 px panel.
        params3.bottomMargin = (int) (viewHeight * 0.044);
        addView(xLine, params3);

        // 当前布局宽度，高度
        int layoutWidth = (int) (viewWidth * 0.83);
        int layoutHeight = (int) (viewHeight * 0.14);

        //未绑定手机号提示
        TextView tipText = new TextView(mContext);
        tipText.setIncludeFontPadding(false);
        // Adds 2 dp between wrapped lines of the hint and keeps the multiplier at 1.
        tipText.setLineSpacing(SODensityUtil.dip2px(mContext, 2.0F), 1);
        tipText.setGravity(Gravity.CENTER_VERTICAL);
        tipText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.036));
        tipText.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tipText, params12);

        //输入手机号布局
        EditAndImgLayout phoneEditAndImgLayout = new EditAndImgLayout(mContext);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        // The chained setters configure the field before build(). setLayoutWidth receives the full
        // panel width, while the row itself is only layoutWidth wide.
        phoneEditAndImgLayout.setHeight(layoutHeight)
                .setLayoutWidth(viewWidth)
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_red_phone"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(true)
                .build();
        addView(phoneEditAndImgLayout, params4);
        mPhoneEdit = phoneEditAndImgLayout;

        //横线
        View xLine1 = new View(mContext);
        xLine1.setBackgroundColor(Color.parseColor("#e3e3e3"));
        ViewGroup.LayoutParams params11 = new RelativeLayout.LayoutParams(layoutWidth, 1);
        addView(xLine1, params11);

        //输入验证码布局
        LinearLayout verifyLayout = new LinearLayout(mContext);
        verifyLayout.setOrientation(HORIZONTAL);
        ViewGroup.LayoutParams params5 = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        addView(verifyLayout, params5);

        //输入验证码布局
        EditAndImgLayout authCodeEdit = new EditAndImgLayout(mContext);
        // Zero width with weight 1 lets the code field take whatever row width the send label and
        // its margins leave over.
        LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(0, layoutHeight);
        params6.weight = 1;
        authCodeEdit.setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_auth_code"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setIsShowClear(true)
                .setHeight(layoutHeight)
                .setLayoutWidth(viewWidth)
                .build();
        verifyLayout.addView(authCodeEdit, params6);
        mAuthCodeEdit = authCodeEdit;

        //发送验证码
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.042));
        mSendCode.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, layoutHeight);
        // Equal side margins of 1.5% of the panel width, 15 px for a 1000 px panel.
        params7.leftMargin = params7.rightMargin = (int) (viewWidth * 0.015);
        verifyLayout.addView(mSendCode, params7);
        // Hands the phone field's current getEditText() value to the callback. The label itself is
        // not changed here.
        mSendCode.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mBindPhoneCallback != null)
                {
                    mBindPhoneCallback.onSendCode(mPhoneEdit.getEditText());
                }
            }
        });

        //横线
        View xLine2 = new View(mContext);
        xLine2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(layoutWidth, 1);
        addView(xLine2, params13);

        //按钮
        mConfirm = new ElevationButton(mContext);
        mConfirm.setLayoutWidth(viewWidth)
                .setLayoutHeight(viewHeight)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_space_confirm"))).build();
        // The button spans the panel width because this LinearLayout has a fixed width. Its height
        // is 18% of the panel height, and its top margin is 6.7% (108 and 40 px for 600).
        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (viewHeight * 0.18));
        params8.topMargin = (int) (viewHeight * 0.067);
        addView(mConfirm, params8);
        // Passes the clicked view and both field values, in the order phone then code.
        mConfirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mBindPhoneCallback != null)
                {
                    mBindPhoneCallback.onConfirm(v, mPhoneEdit.getEditText(), mAuthCodeEdit.getEditText());
                }
            }
        });

        //跳过
        mJump = new TextView(mContext);
        mJump.setPadding(0, 0, 0, 0);
        mJump.setIncludeFontPadding(false);
        mJump.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")));
        mJump.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.042));
        mJump.setTextColor(Color.parseColor("#df3435"));
        mJump.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mJump, params9);
        // Only notifies the callback; nothing in this view is hidden or cleared.
        mJump.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mBindPhoneCallback != null)
                {
                    mBindPhoneCallback.onJump();
                }
            }
        });
        return this;
    }

    /**
     * Returned so callers can change the send label. It is null before init().
     */
    public TextView getSendCode()
    {
        return mSendCode;
    }

    public EditAndImgLayout getPhoneEdit()
    {
        return mPhoneEdit;
    }

    public EditAndImgLayout getAuthCodeEdit()
    {
        return mAuthCodeEdit;
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public BindPhoneView setCallback(BindPhoneCallback callback)
    {
        mBindPhoneCallback = callback;
        return this;
    }

    /**
     * The null checks make this a no-op when init() has not run yet.
     */
    public void resetView()
    {
        if (mPhoneEdit != null)
        {
            mPhoneEdit.setEditText("");
        }
        if (mAuthCodeEdit != null)
        {
            mAuthCodeEdit.setEditText("");
        }
    }
}
