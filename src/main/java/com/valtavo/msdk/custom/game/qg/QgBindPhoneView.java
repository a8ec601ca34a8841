/*
 * Builds a phone-binding form: a title, a hint line, a phone input, a code input with a send-code
 * button, a confirm button, and a skip button. The send-code button first checks locally that the
 * phone field is not empty and passes SOCheckUtil.isMobileNO, showing a toast and stopping
 * otherwise. Only then does it call onSendCode. Confirm and skip hand straight off to
 * BindPhoneCallback, and resetView clears both inputs.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.BindPhoneCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 绑定手机号
 */
public class QgBindPhoneView extends BaseLinearLayout {
    /**
     * Both fields are null until init runs, and so are the values the getters return.
     */
    private QgEditView phoneEdit,authCodeEdit;
    /**
     * Optional listener. Each button checks it for null when tapped.
     */
    private BindPhoneCallback mBindPhoneCallback;

    public QgBindPhoneView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgBindPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgBindPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_bg"));

        addView(new QgTitleView(mContext)
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_bind_phone_title")))
                .build());

        TextView hint = new TextView(mContext);
        hint.setIncludeFontPadding(false);
        // Adds 2 dp of extra space between wrapped hint lines and keeps the line-height multiplier
        // at 1.
        hint.setLineSpacing(SODensityUtil.dip2px(mContext,2.0f),1.0f);
        hint.setGravity(Gravity.CENTER_VERTICAL);
        hint.setText(mContext.getString( XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        // The hint text size is 0.03 of the width entry, truncated to an int in pixels.
        hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        hint.setTextColor(Color.parseColor("#C98555"));
        hint.setTypeface(BaseTypeface.getMr_W(mContext));

        // The hint is 0.6178 of the width entry wide, and its height wraps the text.
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = (int) (mDevicesWHPercent[1] * 0.032);
        addView(hint,hintParams);

        phoneEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_phone")))
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.04))
                .build();
        addView(phoneEdit);

        // The right-hand button of this input triggers onMenuClick below. Its label size is 0.036
        // of the width entry.
        authCodeEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_sendcode")))
                .setRightButSize((int)(mDevicesWHPercent[0]*0.036))
                .setRightButColor(Color.parseColor("#C98555"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_hint_code")))
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.04))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View v) {
                        // The empty check runs first, so a blank field shows the "empty" toast
                        // rather than the "invalid" one.
                        if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_tip_phone_empty")));
                            return;
                        }

                        if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_tip_phone_invalid")));
                            return;
                        }

                        // Reached only after both checks pass. It then sends the phone text as
                        // read through getEdiText.
                        if (mBindPhoneCallback != null){
                            mBindPhoneCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }
                })
                .build();
        addView(authCodeEdit);

        QgButView xpQgButView = new QgButView(mContext);
        xpQgButView
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.06))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_confirm")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mBindPhoneCallback != null){
                            // Passes the phone and code text through without local validation.
                            mBindPhoneCallback.onConfirm(view,phoneEdit.getEdiText(),authCodeEdit.getEdiText());
                        }
                    }
                })
                .build();
        addView(xpQgButView);

        // The skip button is text-only. setBg(0) bypasses QgButView's -1 default, so
        // setBackgroundResource(0) removes the background, and the stroke is turned off.
        QgButView jumpView = new QgButView(mContext);
        jumpView.setTopMargin((int)(mDevicesWHPercent[1] * 0.012))
                .setHeight((int)(mDevicesWHPercent[1] * 0.09))
                .setWidth((int)(mDevicesWHPercent[0] * 0.3))
                .setTextColor(Color.parseColor("#C98555"))
                .setBg(0)
                .setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_bind_jump")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mBindPhoneCallback != null){
                            mBindPhoneCallback.onJump();
                        }
                    }
                })
                .build();
        addView(jumpView);

        return this;
    }

    public QgEditView getPhoneEdit() {
        return phoneEdit;
    }

    public QgEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    /**
     * Used by all three button handlers. It may be set after init because they read it at tap
     * time.
     */
    public QgBindPhoneView setCallback(BindPhoneCallback callback){
        mBindPhoneCallback = callback;
        return this;
    }

    /**
     * 清空输入框内容
     */
    public void resetView(){
        // An input that init has not created yet is skipped.
        if (phoneEdit != null){
            phoneEdit.setEditText("");
        }

        if (authCodeEdit != null){
            authCodeEdit.setEditText("");
        }
    }
}
