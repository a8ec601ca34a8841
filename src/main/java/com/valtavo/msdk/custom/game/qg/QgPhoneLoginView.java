/*
 * Builds the phone-number login panel as a vertical stack: a title bar, a phone field, a
 * verification-code field with a send-code button, the agreement check row, a confirm button and,
 * unless the app config asks for phone login only, an account-login button. Every user action goes
 * to the single PhoneLoginCallback given by setCallback. Each listener checks that callback at tap
 * time, so it may be set before or after init, and while it is null taps do nothing. The only
 * state the listeners share is mRuleSelected, which mirrors the agreement check box and is handed
 * over on confirm.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

import java.util.List;

/**
 * 手机登录视图
 */
public class QgPhoneLoginView extends BaseLinearLayout {
    private QgEditView phoneEdit;
    private QgTitleView mQgTitleView;//标题
    private QgEditView authCodeEdit;//验证码
    private QgRuleView ruleView;
    private PhoneLoginCallback mPhoneLoginCallback;//回调
    /**
     * Mirrors the check box in ruleView through its onSelected callback and is passed to
     * onConfirm; it starts false, matching an unchecked box.
     */
    private boolean mRuleSelected;
    /**
     * Read once in init; when true, the title's cancel control and the account-login button are
     * left out.
     */
    private boolean mOnlyShowPhoneLogin;

    public QgPhoneLoginView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgPhoneLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgPhoneLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);//初始化根布局

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));//设置背景

        // The config model may be absent; mOnlyShowPhoneLogin then keeps its default false and the
        // full panel is shown.
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        mQgTitleView = (QgTitleView) new QgTitleView(mContext)
                .setShowCancel(!mOnlyShowPhoneLogin)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))//标题
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                })
                .build();
        addView(mQgTitleView);

        phoneEdit = (QgEditView) new QgEditView(mContext)//手机号
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .build();
        addView(phoneEdit);

        // Prefills the phone field from saved users. The scan starts at the end of the list, and
        // the first entry with an empty password supplies its username before the loop stops. If
        // no entry qualifies, the field stays empty.
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        for (int i = userModelList.size() - 1; i >= 0; i--) {
            UserModel userModel = userModelList.get(i);
            if (TextUtils.isEmpty(userModel.getPassword())) {
                phoneEdit.getEditView().setText(userModel.getUsername());
                break;
            }
        }

        authCodeEdit = (QgEditView) new QgEditView(mContext)//验证码
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))//右侧文字
                .setRightButSize((int) (mDevicesWHPercent[0] * 0.036))
                .setRightButColor(Color.parseColor("#C98555"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.042))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mPhoneLoginCallback != null) {
                            // Passes the phone text exactly as typed; no check on it is made here.
                            mPhoneLoginCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }
                })
                .build();

        addView(authCodeEdit);
        //规则
        ruleView = (QgRuleView) new QgRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean isSelected) {
                        // Fired when the user toggles either the box or its lead-in text in
                        // QgRuleView.
                        mRuleSelected = isSelected;
                    }

                    @Override
                    public void onShowRule(String title, String url) {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onShowRule(title, url);
                        }
                    }

                })
                .build();

        addView(ruleView);

        addView(new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_register_or_login")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View v) {
                        if (mPhoneLoginCallback != null) {
                            // No check is made here, so empty fields or an unchecked agreement
                            // still reach onConfirm with the raw texts and the flag.
                            mPhoneLoginCallback.onConfirm(v, phoneEdit.getEdiText(), authCodeEdit.getEdiText(), mRuleSelected);
                        }
                    }
                })
                .build());//确定按钮

        // Added only when the panel is not limited to phone login, so when present it is the last
        // child in the stack.
        if (!mOnlyShowPhoneLogin) {
            addView(new QgButView(mContext)
                    .setTopMargin((int) (mDevicesWHPercent[1] * 0.012))
                    .setHeight((int) (mDevicesWHPercent[1] * 0.09))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.3))
                    .setTextColor(Color.parseColor("#C98555"))
                    .setBg(0)
                    .setIsOpenStroke(false)
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View v) {
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onALogin();
                            }
                        }
                    })
                    .build());//账号登录
        }

        return this;
    }

    /**
     * Null until init has run, because the field is assigned only there.
     */
    public QgEditView getPhoneEdit() {
        return phoneEdit;
    }

    public QgEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    /**
     * Stores the single listener; a later call replaces it, and null silences all actions.
     */
    public QgPhoneLoginView setCallback(PhoneLoginCallback phoneLoginCallback) {
        mPhoneLoginCallback = phoneLoginCallback;
        return this;
    }

    /**
     * Returns the panel to its starting state: both fields emptied and the agreement unchecked,
     * then the phone field is prefilled again by the same scan init uses.
     */
    public void resetView() {
        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }
        // Cleared directly here because setRuleSelect only changes the check box and does not fire
        // the RuleCallback that normally keeps this flag in step.
        mRuleSelected = false;
        if (ruleView != null) {
            ruleView.setRuleSelect(mRuleSelected);
        }
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        for (int i = userModelList.size() - 1; i >= 0; i--) {
            UserModel userModel = userModelList.get(i);
            if (TextUtils.isEmpty(userModel.getPassword())) {
                phoneEdit.getEditView().setText(userModel.getUsername());
                break;
            }
        }
    }
}
