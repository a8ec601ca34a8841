/*
 * Builds the password-reset form: a title bar with cancel, a phone field, a code field whose right
 * text button requests a code, a password field and a submit button. init() creates the three
 * QgEditView fields and keeps them in instance fields, which the click handlers read when tapped.
 * Requesting a code first checks the phone field and shows a toast if the check fails; only a
 * non-empty, valid number reaches ForgetCallback.onSendCode. The submit button passes all three
 * raw texts to onConfirm, and resetView clears whichever fields exist.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

/**
 * 渠道忘记密码页面
 */
public class QgForgetView extends BaseLinearLayout {

    public QgForgetView(Context context) {
        super(context , BaseSize.QG);
    }

    public QgForgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs , BaseSize.QG);
    }

    public QgForgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr , BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext , "mipmap" , "xp_qg_bg"));

        //添加标题栏
        QgTitleView titleView = new QgTitleView(mContext);
        // Cancel in the title bar is passed on to ForgetCallback.onCancel; with no callback set it
        // does nothing.
        titleView.setShowCancel(true)
                .setShowService(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_forget_password")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if(mForgetCallback != null) {
                            mForgetCallback.onCancel();
                        }
                    }
                });
        addView(titleView.build());

        //添加手机号输入框
        phoneEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .build();
        addView(phoneEdit);


        //添加验证码输入框
        authCodeEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_sendcode")))
                .setRightButSize((int)(mDevicesWHPercent[0] * 0.0360))
                .setRightButColor(Color.parseColor("#C98555"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04954))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View v) {
                        //发送验证码
                        if(TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_tip_phone_empty")));
                            return;
                        }
                        if(!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_tip_phone_invalid")));
                            return;
                        }
                        if(mForgetCallback != null) {
                            // getEdiText returns the same text that was just validated.
                            mForgetCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }
                })
                .build();
        // Centres the row's children horizontally as well as vertically.
        authCodeEdit.setGravity(Gravity.CENTER);
        addView(authCodeEdit);


        //添加密码输入框
        passwordEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone_pwd")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04954))
                .build();
        addView(passwordEdit);

        //重置密码按钮
        QgButView button = new QgButView(mContext);
        // The current phone, code and password texts go straight to onConfirm; this view applies
        // no checks to them.
        button.setTopMargin((int) (mDevicesWHPercent[1] * 0.05255))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_bind_phone")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        if(mForgetCallback != null) {
                            mForgetCallback.onConfirm(v, phoneEdit.getEdiText(), authCodeEdit.getEdiText(), passwordEdit.getEdiText());
                        }
                    }
                })
                .build();
        addView(button);
        return this;
    }

    /**
     * Assigned in init() and null before then; resetView checks each one for that reason.
     */
    private QgEditView phoneEdit;
    private QgEditView authCodeEdit;
    private QgEditView passwordEdit;

    /**
     * Null until init() has run.
     */
    public QgEditView getPhoneEdit() {
        return phoneEdit;
    }

    public QgEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    private ForgetCallback mForgetCallback;

    public QgForgetView setCallback(ForgetCallback forgetCallback) {
        mForgetCallback = forgetCallback;
        return this;
    }

    /**
     * Clears the three inputs but keeps the views; any field not yet built is skipped.
     */
    public void resetView() {
        if(phoneEdit != null) {
            phoneEdit.setEditText("");
        }
        if(authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
        if(passwordEdit != null) {
            passwordEdit.setEditText("");
        }
    }
}
