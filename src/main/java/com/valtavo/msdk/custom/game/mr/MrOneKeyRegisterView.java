/*
 * Builds the one-key registration form: a title with cancel, an account field and a password field
 * prefilled from a random account request, a rule checkbox and a register button. Actions are
 * forwarded to a OneKeyRegisterCallback set through setCallback. mRuleSelected mirrors the
 * checkbox through RuleCallback.onSelected, and the register button refuses to proceed until it is
 * true. The random account is requested again on each resetView, and the checkbox is unticked
 * there as well.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class MrOneKeyRegisterView extends BaseLinearLayout {

    private MrEditView accountEdit, passwordEdit;
    /**
     * Starts false, so registration is refused until the user ticks the rule checkbox.
     */
    private boolean mRuleSelected;
    private MrRuleView ruleView;
    private OneKeyRegisterCallback mOneKeyRegisterCallback;

    public MrOneKeyRegisterView(Context context) {
        super(context, BaseSize.MR_SH);
    }

    public MrOneKeyRegisterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_SH);
    }

    public MrOneKeyRegisterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_SH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));

        addView(new MrTitleView(mContext)
                .setShowCancel(true)
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.035))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onCancel();
                        }
                    }
                })
                .build());

        accountEdit = (MrEditView)new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_a"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_register_username_empty")))
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.046))
                .build();
        addView(accountEdit);

        passwordEdit = (MrEditView)new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.046))
                .build();
        addView(passwordEdit);

        ruleView = (MrRuleView)new MrRuleView(mContext)
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.01))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean isSelected) {
                        // Keeps mRuleSelected in step with the checkbox each time its state
                        // changes.
                        mRuleSelected = isSelected;
                    }

                    @Override
                    public void onShowRule(String title, String msg) {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onShowRule(title, msg);
                        }
                    }
                }).build();
        addView(ruleView);

        addView(new MrButView(mContext)
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.07))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_now")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {

                        // Without agreement a toast is shown and onRegister is never called.
                        if (!mRuleSelected) {
                           SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                           return;
                        }

                        if (mOneKeyRegisterCallback != null) {
                            // Sends the field contents as they stand at click time, including any
                            // edits to the generated values.
                            mOneKeyRegisterCallback.onRegister(view, accountEdit.getEdiText(), passwordEdit.getEdiText());
                        }
                    }
                })
                .build());

        // 初始化账号密码
        initAcc();

        return this;
    }

    /**
     * Asks NetworkUtil for a random account and writes the result into the fields from its
     * callbacks.
     */
    private void initAcc() {
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity,true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String acc, String pwd) {
                accountEdit.getEditView().setText(acc);
                passwordEdit.getEditView().setText(pwd);
                // Focuses the password field and puts the cursor after the generated password.
                passwordEdit.getEditView().requestFocus();
                passwordEdit.getEditView().setSelection(pwd.length());
            }

            @Override
            public void onFailed(String failed) {
                // On failure both fields are cleared, so values from an earlier request do not
                // remain.
                accountEdit.getEditView().setText("");
                passwordEdit.getEditView().setText("");
            }

        });
    }

    public MrOneKeyRegisterView setCallback(OneKeyRegisterCallback mOneKeyRegisterCallback) {
        this.mOneKeyRegisterCallback = mOneKeyRegisterCallback;
        return this;
    }

    public void resetView() {
        //重置账号密码
        initAcc();
        //重置复选框
        mRuleSelected = false;
        // Pushes the cleared flag into the checkbox so its display matches mRuleSelected.
        if (ruleView != null) {
            ruleView.setRuleSelect(mRuleSelected);
        }
    }
}
