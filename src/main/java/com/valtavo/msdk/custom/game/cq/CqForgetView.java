/*
 * Builds the forgot-password screen, stacked top to bottom: a title bar with a cancel action, a
 * phone field, a row with a code field and a send-code button, a password field and a confirm
 * button. The three CqEditView instances are kept in fields so the click handlers, the getters and
 * resetView can read or clear them later. Send-code checks the phone number locally and shows a
 * toast on failure before calling ForgetCallback.onSendCode. Confirm hands all three raw texts to
 * ForgetCallback.onConfirm without checking them. Every callback route skips the call while
 * mForgetCallback is null.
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
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 忘记密码界面
 */
public class CqForgetView extends BaseLinearLayout {

    // 公共元素
    public ForgetCallback mForgetCallback; // 回调监听函数

    // 输入框
    private CqEditView phoneEdit;
    private CqEditView authCodeEdit;
    private CqEditView paw;

    // 发送验证码按钮
    private TextView mSendCode;

    public CqForgetView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqForgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqForgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        CqTitleView titleView = new CqTitleView(mContext);
        // 设置标题
        titleView.setShowMenu(true)
                .setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        // The title's cancel is forwarded as ForgetCallback.onCancel and dropped
                        // while no callback is set.
                        if (mForgetCallback != null) {
                            mForgetCallback.onCancel();
                        }
                    }
                });

        // 添加头部
        this.addView(titleView.build());

        // 添加手机号
        phoneEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setIsShowClear(false)
                .build();

        // Added without explicit params, so this row keeps the size CqEditView set on itself and
        // has no top margin.
        this.addView(phoneEdit);

        // 验证码与手机号
        // 手机号要加验证码获取按钮
        LinearLayout authLayout = new LinearLayout(mContext);
        authLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Same 65% by 12% size as a single CqEditView row, so the code field and its button line
        // up with the fields above and below.
        LayoutParams authLayoutParams = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.65),
                (int) (mDevicesWHPercent[1] * 0.12)
        );

        authLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        this.addView(authLayout, authLayoutParams);

        authCodeEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_m"))
                .setIsShowClear(false)
                .build();

        // Width 0 and weight 1 replace the params CqEditView set on itself, so the code field
        // takes whatever the button and its margin leave. With mDevicesWHPercent[0] = 1000 that is
        // 650 - 228 - 23 = 399 px.
        LayoutParams authCodeEditLayoutParams = new LayoutParams(
                0,
                (int) (mDevicesWHPercent[1] * 0.12)
        );

        authCodeEditLayoutParams.weight = 1f;
        authLayout.addView(authCodeEdit, authCodeEditLayoutParams);

        // Focus moves to the code field only if the phone field already holds text at this point.
        if (!TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
            authCodeEdit.getEditView().requestFocus();
        }

        // 发送验证码
        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_auth"));
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_send_verify_code")));
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mSendCode.setTextColor(Color.parseColor("#201f1e"));

        LayoutParams sendCodeLayoutParams = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.228),
                (int) (mDevicesWHPercent[1] * 0.12)
        );

        sendCodeLayoutParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);

        authLayout.addView(mSendCode, sendCodeLayoutParams);

        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone field shows a toast and stops here, before the format check runs.
                if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                            "xp_tip_phone_empty")));
                    return;
                }
                // SOCheckUtil.isMobileNO decides the format; a number it rejects gets its own
                // toast and no callback.
                if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                            "xp_tip_phone_invalid")));
                    return;
                }

                if (mForgetCallback != null) {
                    // The phone text is read again from the field here, so the callback gets the
                    // value at the moment of the tap.
                    mForgetCallback.onSendCode(phoneEdit.getEditView().getText().toString());
                }
            }
        });

        // 密码 -------------------------------------
        paw = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone_pwd")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                .setIsShowClear(false)
                .build();

        // setTopMargin gave the password row the same 4.4% top margin as the code row, keeping the
        // gaps between the three fields equal.
        this.addView(paw);

        // 确认按钮
        RelativeLayout loginLayout = new RelativeLayout(mContext);
        loginLayout.setGravity(Gravity.CENTER);
        LayoutParams loginLayoutParams = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.35),
                (int) (mDevicesWHPercent[1] * 0.2)
        );

        // A smaller 3.4% margin separates the confirm button from the password field.
        loginLayoutParams.topMargin = (int) (mDevicesWHPercent[1] * 0.034);

        loginLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        XiPuTextView loginText = new XiPuTextView(mContext);
        loginText.setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
        ;

        loginLayout.addView(loginText.build());

        this.addView(loginLayout, loginLayoutParams);


        loginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped view, then the phone, code and password texts in that order;
                // any of the texts may be empty.
                if (mForgetCallback != null) {
                    mForgetCallback.onConfirm(v,
                            phoneEdit.getEditView().getText().toString(),
                            authCodeEdit.getEditView().getText().toString(),
                            paw.getEditView().getText().toString()
                    );
                }
            }
        });

        return this;
    }

    /**
     * 获取输入框
     */
    public CqEditView getPhoneEdit() {
        return this.phoneEdit;
    }

    /**
     * 获取验证码框
     *
     * @return
     */
    public CqEditView getAuthCodeEdit() {
        return this.authCodeEdit;
    }

    /**
     * 获取发送验证码框
     *
     * @return
     */
    public TextView getSendCode() {
        // Returns the live button, so callers can change its text or enabled state directly.
        return mSendCode;
    }

    /**
     * 设置回调
     *
     * @param forgetCallback 回调函数
     * @return
     */
    public CqForgetView setCallback(ForgetCallback forgetCallback) {
        // mForgetCallback is also a public field. Every handler reads it at click time, so
        // replacing it after init applies to later taps.
        this.mForgetCallback = forgetCallback;
        return this;
    }

    /**
     * 重置页面 -- 清空输入框
     */
    public void resetView() {
        // Each field is checked for null because resetView may be called before init has built
        // them.
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }
        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
        if (paw != null) {
            paw.setEditText("");
        }
    }
}
