/*
 * Builds a one-key registration form with a title bar, account and password fields, an agreement
 * row and a register-now button. At the end of init(), a random account is requested from
 * NetworkUtil, and the result fills both fields, or clears them on failure. The register button
 * refuses with a toast until the agreement is ticked, and then passes both field texts to the
 * OneKeyRegisterCallback given to setCallback. resetView requests a fresh account and clears the
 * agreement tick.
 */
package com.valtavo.msdk.custom.game.qg;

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

/*
 * one key register
 * */

public class QgOneKeyRegisterView extends BaseLinearLayout {
    /**
     * Both fields are filled by initAcc's callback and read by the register button.
     */
    private QgEditView accountEdit, passwordEdit;
    private OneKeyRegisterCallback mOneKeyRegisterCallback;
    private QgRuleView ruleView;
    /**
     * Starts false, so registration is refused until the rule view reports a tick through
     * onSelected. resetView sets it back to false.
     */
    private boolean mRuleSelected;

    public QgOneKeyRegisterView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgOneKeyRegisterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgOneKeyRegisterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);//设置根布局
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));
        addView(new QgTitleView(mContext).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onCancel();
                        }
                    }
                }).build());

        accountEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_a"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_register_username_empty")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.057))
                .build();

        addView(accountEdit);

        passwordEdit = (QgEditView) new QgEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_password")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.045))
                .build();
        addView(passwordEdit);

        // The rule view reports tick changes to mRuleSelected and forwards requests to show a
        // rule, with its title and content, to the callback.
        ruleView = (QgRuleView) new QgRuleView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean isSelected) {
                        mRuleSelected = isSelected;
                    }

                    @Override
                    public void onShowRule(String title, String content) {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onShowRule(title, content);
                        }
                    }
                })
                .build();
        addView(ruleView);

        addView(new QgButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_now")))//立即注册
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        // The agreement check runs before the callback null check, so the toast
                        // appears even when no callback is set.
                        if (!mRuleSelected) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_agree_protocol")));
                            return;
                        }
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onRegister(view, accountEdit.getEdiText(), passwordEdit.getEdiText());
                        }
                    }
                })
                .build());
        // This runs last so both fields already exist when the random-account result arrives.
        initAcc();
        return this;
    }

    private void initAcc() {//生成一个随机账号
        // Requests a generated account from NetworkUtil with the current activity and the flag
        // true. On success, the first string goes into the account field and the second into the
        // password field. Focus then moves to the password field with the cursor at its end. On
        // failure, both fields are cleared so no earlier generated values stay on screen.
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String s, String s1) {
                accountEdit.getEditView().setText(s);
                passwordEdit.getEditView().setText(s1);
                passwordEdit.getEditView().requestFocus();
                passwordEdit.getEditView().setSelection(s1.length());
            }

            @Override
            public void onFailed(String errorInf) {
                accountEdit.getEditView().setText("");
                passwordEdit.getEditView().setText("");
            }
        });
    }

    /**
     * Replaces any earlier callback and returns this for chaining; the cancel, rule and register
     * handlers each check it for null.
     */
    public QgOneKeyRegisterView setCallback(OneKeyRegisterCallback oneKeyRegisterCallback) {
        this.mOneKeyRegisterCallback = oneKeyRegisterCallback;
        return this;
    }

    //重新生成随机账号并重置协议勾选状态
    public void resetView() {
        // Requests a new random account, then sets the flag to false and pushes it to the rule
        // view so the tick and the flag agree again.
        initAcc();
        mRuleSelected = false;
        if (ruleView != null) {
            ruleView.setRuleSelect(mRuleSelected);
        }
    }
}
