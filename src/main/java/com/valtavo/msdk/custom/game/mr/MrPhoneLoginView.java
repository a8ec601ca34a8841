/*
 * Builds a phone-number login form: a title bar, a phone field, a code field with a send-code
 * button, the agreement row, a confirm button and, unless the config says only phone login is
 * shown, a second login button. Each user action is passed on to the PhoneLoginCallback given
 * through setCallback. Every forward checks for null, so the callback may be attached before or
 * after init and clicks before that are dropped. The agreement checkbox state lives in
 * mRuleSelected, which is fed by the rule row's onSelected and sent with the confirm click.
 * resetView returns the form to its initial state, including the phone prefill that init does.
 */
package com.valtavo.msdk.custom.game.mr;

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

public class MrPhoneLoginView extends BaseLinearLayout {
    /**
     * Stays false when no app config model exists, which keeps the cancel button and the second
     * login button.
     */
    private boolean mOnlyShowPhoneLogin;
    private PhoneLoginCallback mPhoneLoginCallback;
    private MrEditView phoneEdit;
    private MrEditView authCodeEdit;
    private MrRuleView ruleView;
    /**
     * Mirror of the rule row's checkbox, kept in step only through onSelected and resetView.
     */
    private boolean mRuleSelected;
    private MrTitleView mMrTitleView;


    public MrPhoneLoginView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrPhoneLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrPhoneLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));
        // The config model is fetched twice; if it is null, the default false of
        // mOnlyShowPhoneLogin is used.
        if (ParamUtil.getXpAppConfigModel() != null) {
            mOnlyShowPhoneLogin = ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin();
        }
        //标题
        mMrTitleView = (MrTitleView) new MrTitleView(mContext)
                .setShowCancel(!mOnlyShowPhoneLogin)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.032))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mPhoneLoginCallback != null) {
                            mPhoneLoginCallback.onCancel();
                        }
                    }

                })
                .build();

        addView(mMrTitleView);
        phoneEdit = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .build();
        addView(phoneEdit);
        List<UserModel> userModelList = ParamUtil.getUserModelList();
        // Walks saved users from last to first and prefills the phone with the first one found
        // whose password is null or empty. For example, with [A(pw "x"), B(pw ""), C(pw "y")], C
        // is skipped, B's username is used and the loop stops. If no entry matches, the field
        // stays empty.
        for (int i = userModelList.size() - 1; i >= 0; i--) {
            UserModel model = userModelList.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                phoneEdit.getEditView().setText(model.getUsername());
                break;
            }
        }

        authCodeEdit = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0] * 0.042))
                .setRightButColor(Color.parseColor("#CC000000"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        if (mPhoneLoginCallback != null) {
                            // The phone text is read when the button is clicked, not when the view
                            // is built, so it sends whatever the user has typed by then.
                            mPhoneLoginCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }

                })
                .build();
        addView(authCodeEdit);

        ruleView = (MrRuleView) new MrRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.008))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean isSelect) {
                        // Only here and in resetView does mRuleSelected change; it holds the state
                        // last reported by the rule row.
                        mRuleSelected = isSelect;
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

        addView(new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_register_or_login")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        if (mPhoneLoginCallback != null) {
                            // Passes the raw text of both fields and the checkbox state; this view
                            // does no checks of its own, so any validation is up to the callback.
                            mPhoneLoginCallback.onConfirm(view, phoneEdit.getEdiText(), authCodeEdit.getEdiText(), mRuleSelected);
                        }
                    }

                })
                .build());

        // Title cancel and this button both appear only when the form is not limited to phone
        // login.
        if (!mOnlyShowPhoneLogin) {
            addView(new MrButView(mContext)
                    .setTopMargin((int) (mDevicesWHPercent[1] * 0.03219))
                    .setHeight((int) (mDevicesWHPercent[1] * 0.1046))
                    .setWidth((int) (mDevicesWHPercent[0] * 0.45))
                    .setTextColor(Color.parseColor("#9d572a"))
                    .setBg(0)
                    .setIsOpenStroke(false)
                    .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login")))
                    .setButCallback(new ButCallback() {
                        @Override
                        public void onClick(View view) {
                            if (mPhoneLoginCallback != null) {
                                mPhoneLoginCallback.onALogin();
                            }
                        }

                    })
                    .build());
        }


        return this;
    }

    public MrEditView getPhoneEdit() {
        return phoneEdit;
    }

    public MrEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public MrPhoneLoginView setCallback(PhoneLoginCallback phoneLoginCallback) {
        mPhoneLoginCallback = phoneLoginCallback;
        return this;
    }

    /**
     * Clears both fields and the checkbox, then runs the same prefill scan as init, so the phone
     * may be filled again right after it is cleared. The null checks cover a call made before init
     * has built the children.
     */
    public void resetView() {
        if (authCodeEdit != null) {
            authCodeEdit.setEditText("");
        }
        if (phoneEdit != null) {
            phoneEdit.setEditText("");
        }
        // Set directly because ruleView.setRuleSelect only changes the image's selected state and
        // does not call onSelected back.
        mRuleSelected = false;
        if (ruleView != null) {
            ruleView.setRuleSelect(mRuleSelected);
        }

        List<UserModel> userModelList = ParamUtil.getUserModelList();
        for (int i = userModelList.size() - 1; i >= 0; i--) {
            UserModel model = userModelList.get(i);
            if (TextUtils.isEmpty(model.getPassword())) {
                phoneEdit.getEditView().setText(model.getUsername());
                break;
            }
        }
    }
}
