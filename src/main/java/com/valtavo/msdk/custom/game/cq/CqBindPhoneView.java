/*
 * Builds a vertical phone-binding form: a title bar with menu and cancel hidden, a reminder line,
 * a phone input, a row holding a code input and a send-code button, and then confirm and skip
 * buttons. Each button forwards to the BindPhoneCallback set through setCallback, which is read at
 * click time, and does nothing when no callback is set. Send-code validates the phone number
 * before calling out, while confirm passes the raw text through. getP, getA and getSendCode hand
 * the inputs and the button to the caller, and resetView clears both fields.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 绑定手机号码
 * */
public class CqBindPhoneView extends BaseLinearLayout {

    /**
     * Created in init. The send-code and confirm handlers read its text, getP returns it and
     * resetView clears it.
     */
    private CqEditView phoneInput;
    private CqEditView codeInput;
    /**
     * Send-code button, handed to callers through getSendCode.
     */
    private TextView mSendCode;
    private BindPhoneCallback mBindPhoneCallback;

    public CqBindPhoneView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqBindPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqBindPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        CqTitleView titleView = new CqTitleView(mContext);
        addView(titleView.setShowMenu(false)
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title")))
                .build()
        );
        TextView reminder = new TextView(mContext);
        reminder.setIncludeFontPadding(false);
        reminder.setLineSpacing(SODensityUtil.dip2px(mContext, 2.0f), 1.0f);
        reminder.setGravity(Gravity.CENTER_VERTICAL);
        reminder.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        reminder.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        reminder.setTextColor(Color.parseColor("#ffd5a5"));
        reminder.setTypeface(BaseTypeface.getCq_H(mContext));
        // The reminder wraps within 65% of the width entry, the same width as the code row, with 2
        // dp of extra spacing between lines.
        LinearLayout.LayoutParams reminderLP = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.65), LayoutParams.WRAP_CONTENT);
        reminderLP.topMargin = (int) (mDevicesWHPercent[1] * 0.072);
        addView(reminder, reminderLP);
        // The phone input sits 6% of the height entry below the reminder and has no clear button.
        phoneInput = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .build();
        addView(phoneInput);

        LinearLayout codeLayout = new LinearLayout(mContext);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The code row is 65% of the width entry wide and 12% of the height entry high. The
        // send-code button takes 22.8% of the width plus a 2.3% gap. The code input has zero width
        // with weight 1, so it gets whatever is left: for a width entry of 1000, 650 - 228 - 23 =
        // 399 px.
        LinearLayout.LayoutParams codeLP = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.65), (int) (mDevicesWHPercent[1] * 0.12));
        codeLP.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        addView(codeLayout, codeLP);
        codeInput = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_m"))
                .setIsShowClear(false)
                .build();
        LinearLayout.LayoutParams codeInputLP = new LinearLayout.LayoutParams(0, (int) (mDevicesWHPercent[1] * 0.12));
        codeInputLP.weight = 1.0f;
        codeLayout.addView(codeInput, codeInputLP);
        // Focus moves to the code input only when the phone field already holds text at this point
        // in the build.
        if (!TextUtils.isEmpty(phoneInput.getEditView().getText())) {
            codeInput.getEditView().requestFocus();
        }
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_auth"));
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mSendCode.setTextColor(Color.parseColor("#201f1e"));
        LinearLayout.LayoutParams mSendCodeLP = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.228), (int) (mDevicesWHPercent[1] * 0.12));
        mSendCodeLP.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);
        codeLayout.addView(mSendCode, mSendCodeLP);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: first an empty phone field, then the number format
                // through SOCheckUtil.isMobileNO. Either failure shows a short toast and returns
                // before the callback is reached.
                if (TextUtils.isEmpty(phoneInput.getEditView().getText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                    return;
                }
                if (!SOCheckUtil.isMobileNO(phoneInput.getEditView().getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                    return;
                }
                if (mBindPhoneCallback != null) {
                    mBindPhoneCallback.onSendCode(phoneInput.getEditText());
                }
            }
        });

        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        // Confirm is 35% of the width entry by 20% of the height entry, placed 5% of the height
        // below the code row. Its label is an XiPuTextView with gradient and stroke turned on.
        LinearLayout.LayoutParams confirmLP = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.35), (int) (mDevicesWHPercent[1] * 0.2));
        confirmLP.topMargin = (int) (mDevicesWHPercent[1] * 0.05);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        confirm.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .build()
        );
        addView(confirm, confirmLP);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    // No checks happen here. Both fields go to onConfirm as plain strings, even
                    // when empty, together with the clicked view.
                    mBindPhoneCallback.onConfirm(v, phoneInput.getEditView().getText().toString(), codeInput.getEditView().getText().toString());
                }
            }
        });

        RelativeLayout skip = new RelativeLayout(mContext);
        skip.setGravity(Gravity.CENTER);
        // Skip has the same width as confirm but only 7.5% of the height entry and no top margin,
        // so it sits directly under confirm.
        LinearLayout.LayoutParams skipLP = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.35), (int) (mDevicesWHPercent[1] * 0.075));
        skip.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")))
                .build()
        );
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindPhoneCallback != null) {
                    mBindPhoneCallback.onJump();
                }
            }
        });
        addView(skip, skipLP);

        return this;
    }

    /**
     * Returns the phone input created in init, or null if init has not run.
     */
    public CqEditView getP() {
        return phoneInput;
    }

    /**
     * Returns the verification-code input created in init, or null if init has not run.
     */
    public CqEditView getA() {
        return codeInput;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    public CqBindPhoneView setCallback(BindPhoneCallback listener) {
        this.mBindPhoneCallback = listener;
        return this;
    }

    /**
     * Clears both fields. The null checks let this be called before init without failing.
     */
    public void resetView() {
        if (phoneInput != null) {
            phoneInput.setEditText("");
        }
        if (codeInput != null) {
            codeInput.setEditText("");
        }
    }
}
