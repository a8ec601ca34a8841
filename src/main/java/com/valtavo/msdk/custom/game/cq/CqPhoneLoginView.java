/*
 * Builds the phone-number login form: a title bar, a phone field prefilled from saved accounts, a
 * verification-code row with a send button, an agreement row and a confirm button. Unless the app
 * config asks for phone login only, it also adds a link to the other login. All input leaves
 * through PhoneLoginCallback. Send-code checks the number first, while confirm passes phone, code
 * and agreement state unchecked. The title cancel and the login link forward plain events. The
 * getters expose the live fields and send button, and resetView clears the inputs and agreement,
 * then repeats the prefill from init.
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
import com.valtavo.msdk.custom.game.callback.PhoneLoginCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.List;

public class CqPhoneLoginView extends BaseLinearLayout {
    /**
     * May be null. Every listener checks it before calling, so taps are ignored until setCallback
     * runs.
     */
    private PhoneLoginCallback mPhoneLoginCallback;
    private CqEditView phoneEdit;
    private CqEditView authCodeEdit;
    private TextView mSendCode;
    /**
     * Taken from the app config when that model exists and stays false otherwise. When true,
     * neither the title's cancel nor the bottom login link is offered.
     */
    private boolean mOnlyShowPhoneLogin;
    private boolean mRuleSelected;
    private CqRuleView ruleView;

    public CqPhoneLoginView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqPhoneLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqPhoneLoginView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));

        // Read before the title is built, because setShowCancel below depends on it.
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }

        addView(new CqTitleView(mContext)
                .setShowMenu(true)
                .setShowCancel(!mOnlyShowPhoneLogin)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_phone_login")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }
                })
                .build());

        phoneEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_phone")))
                .setIsShowClear(false)
                .build();
        addView(phoneEdit);

        // Prefill with the most recent account that has no password (phone login)
        List<UserModel> userModels = ParamUtil.getUserModelList();
        // Scans from the end of the list backwards and stops at the first match. For entries A
        // (password "x"), B (empty password) and C (password "y"), C is skipped and B's username
        // fills the field. An empty list leaves the field blank.
        for (int i = userModels.size() - 1; i >= 0; i--) {
            UserModel model = userModels.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                phoneEdit.getEditView().setText(model.getUsername());
                break;
            }
        }

        LinearLayout authLayout = new LinearLayout(mContext);
        authLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 0.65 of the first entry wide and 0.12 of the second tall. The code field has
        // width 0 and weight 1, so it takes whatever the send button leaves. With a first entry of
        // 1000, the row is 650 px, the button takes 228 px plus a 23 px margin, and the field gets
        // 399 px.
        LayoutParams authParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.65),
                (int) (mDevicesWHPercent[1] * 0.12));
        authParams.topMargin = (int) (mDevicesWHPercent[1] * 0.044);
        addView(authLayout, authParams);

        authCodeEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_code")))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_m"))
                .setIsShowClear(false)
                .build();
        LayoutParams authCodeParams = new LayoutParams(0,
                (int) (mDevicesWHPercent[1] * 0.12));
        authCodeParams.weight = 1;
        authLayout.addView(authCodeEdit, authCodeParams);

        // When the prefill found a number, the cursor starts in the code field, so typing begins
        // at the code rather than the already filled number.
        if (!TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
            authCodeEdit.getEditView().requestFocus();
        }

        mSendCode = new TextView(mContext);
        mSendCode.setIncludeFontPadding(false);
        mSendCode.setGravity(Gravity.CENTER);
        mSendCode.setBackgroundResource(XiPuUtil.selectFindRes(mContext,
                "mipmap", "xp_cq_bg_auth"));
        mSendCode.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_send_verify_code")));
        // The size is in raw pixels and truncated: a first entry of 1000 gives 32 px text on the
        // send button.
        mSendCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        mSendCode.setTextColor(Color.parseColor("#201f1e"));
        LayoutParams sendCodeParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.228),
                (int) (mDevicesWHPercent[1] * 0.12));
        sendCodeParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.023);
        authLayout.addView(mSendCode, sendCodeParams);
        mSendCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks run in order: empty text, then SOCheckUtil.isMobileNO on the string.
                // Each failure shows its own toast and returns before the callback. Only a number
                // that passes both checks goes upward.
                if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                    SOToastUtil.showShort(mContext.getString(
                            XiPuUtil.selectFindRes(mContext,
                                    "string", "xp_tip_phone_empty")));
                    return;
                }
                if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                    SOToastUtil.showShort(mContext.getString(
                            XiPuUtil.selectFindRes(mContext,
                                    "string", "xp_tip_phone_invalid")));
                    return;
                }

                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onSendCode(phoneEdit.getEditView().getText().toString());
                }
            }
        });

        // Ticking writes straight into mRuleSelected, which confirm later passes on. Requests to
        // view the rule text go to the callback's onShowRule.
        ruleView = (CqRuleView) new CqRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.036))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean flag) {
                        mRuleSelected = flag;
                    }

                    @Override
                    public void onShowRule(String title, String content) {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onShowRule(title, content);
                        }
                    }
                })
                .build();
        addView(ruleView);

        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        LayoutParams confirmParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.35),
                (int) (mDevicesWHPercent[1] * 0.2));
        // This top margin is smaller than the one in the register view because the code row sits
        // above it. With a second entry of 500, it comes to 7 px.
        confirmParams.topMargin = (int) (mDevicesWHPercent[1] * 0.014);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        confirm.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6).setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_phone_register_or_login")))
                .build());
        addView(confirm, confirmParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike send-code, nothing is checked here. Phone, code and mRuleSelected are
                // passed as they are, so the callback decides whether an unticked agreement or
                // empty fields block login.
                if (mPhoneLoginCallback != null) {
                    mPhoneLoginCallback.onConfirm(
                            v,
                            phoneEdit.getEditView().getText().toString(),
                            authCodeEdit.getEditView().getText().toString(),
                            mRuleSelected);
                }
            }
        });

        // Built only outside phone-only mode. Tapping it calls onALogin, leaving any switch of
        // form to the callback.
        if (!mOnlyShowPhoneLogin) {
            RelativeLayout loginLayout = new RelativeLayout(mContext);
            loginLayout.setGravity(Gravity.CENTER);
            LayoutParams loginParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.35),
                    (int) (mDevicesWHPercent[1] * 0.07));
            loginLayout.addView(new XiPuTextView(mContext)
                    .setIsNoSpacing(false)
                    .setIsOpenGradual(true)
                    .setIsOpenStroke(true)
                    .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                    .setStrokeWidth(6).setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                    .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(
                            mContext, "string", "xp_login")))
                    .build());
            loginLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPhoneLoginCallback != null) {
                        mPhoneLoginCallback.onALogin();
                    }
                }
            });
            addView(loginLayout, loginParams);
        }
        return this;
    }

    /**
     * The getters return the live views, so the caller can change them directly. They are null
     * until init has run.
     */
    public CqEditView getPhoneEdit() {
        return phoneEdit;
    }

    public CqEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public TextView getSendCode() {
        return mSendCode;
    }

    public CqPhoneLoginView setCallback(PhoneLoginCallback callback) {
        mPhoneLoginCallback = callback;
        return this;
    }

    /**
     * Clears code and phone, unticks the agreement in both the flag and the rule view, then
     * repeats the prefill scan from init. Clearing comes first, so when no account without a
     * password exists, the phone field ends up empty instead of keeping the old number. Focus is
     * not moved here, unlike in init.
     */
    public void resetView() {
        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }

        mRuleSelected = false;
        if (ruleView != null) {
            ruleView.setRuleSelect(false);
        }

        // Expects init to have run, because phoneEdit is written here without a null check.
        List<UserModel> userModels = ParamUtil.getUserModelList();
        for (int i = userModels.size() - 1; i >= 0; i--) {
            UserModel model = userModels.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                phoneEdit.getEditView().setText(model.getUsername());
                break;
            }
        }
    }
}
