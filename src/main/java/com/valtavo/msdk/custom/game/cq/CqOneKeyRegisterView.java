/*
 * Builds the one-key registration form: a title bar with cancel, account and password fields, an
 * agreement row and a register button. It then fills the two fields with a random account from
 * NetworkUtil.createRandomAccount. The agreement row writes its checkbox state into mRuleSelected,
 * and that flag gates the register button. While the flag is false, pressing register shows a
 * toast. Otherwise register passes both field texts to the OneKeyRegisterCallback. resetView
 * fetches a fresh account and unticks the agreement, so the form can be shown again.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.OneKeyRegisterCallback;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class CqOneKeyRegisterView extends BaseLinearLayout {
    /**
     * May be null. Cancel, rule display and register all check it, so those actions are ignored
     * until setCallback runs.
     */
    private OneKeyRegisterCallback mOneKeyRegisterCallback;
    /**
     * Fields rather than locals because initAcc's result callback, which may arrive after init
     * returns, writes into them.
     */
    private CqEditView accountEdit;
    private CqEditView passwordEdit;
    /**
     * Starts false. Only the rule view's onSelected and resetView change it.
     */
    private boolean mRuleSelected;
    private CqRuleView ruleView;

    public CqOneKeyRegisterView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqOneKeyRegisterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqOneKeyRegisterView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        addView(new CqTitleView(mContext)
                .setShowMenu(true)
                .setShowCancel(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_register_one_key_login")))
                .setCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mOneKeyRegisterCallback != null) {
                            mOneKeyRegisterCallback.onCancel();
                        }
                    }
                })
                .build());

        // The build() result is cast back to CqEditView so it can be stored in the typed field.
        // The cast holds only if build returns a CqEditView.
        accountEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_tip_register_username_empty")))
                .setIsShowClear(false)
                .build();
        addView(accountEdit);

        passwordEdit = (CqEditView) new CqEditView(mContext)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_paw"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_password")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                .build();
        addView(passwordEdit);

        // Ticking or unticking updates mRuleSelected directly. Requests to show the rule text are
        // passed up as a title and content.
        ruleView = (CqRuleView) new CqRuleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.036))
                .setCallback(new RuleCallback() {
                    @Override
                    public void onSelected(boolean flag) {
                        mRuleSelected = flag;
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

        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        LayoutParams confirmParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.35),
                (int) (mDevicesWHPercent[1] * 0.2));
        confirmParams.topMargin = (int) (mDevicesWHPercent[1] * 0.06);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        confirm.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_register_now")))
                .build());
        addView(confirm, confirmParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement is checked first. While it is unticked, the fields are never read
                // and the callback is never reached.
                if (!mRuleSelected) {
                    SOToastUtil.showShort(mContext.getString(
                            XiPuUtil.selectFindRes(mContext,
                                    "string", "xp_tip_agree_protocol")));
                } else {
                    if (mOneKeyRegisterCallback != null) {
                        mOneKeyRegisterCallback.onRegister(v,
                                accountEdit.getEditText(),
                                passwordEdit.getEditText());
                    }
                }
            }
        });

        // Runs last so that accountEdit and passwordEdit are already assigned when the
        // random-account result writes into them.
        initAcc();
        return this;
    }

    /**
     * Requests a random account on XiPuUtil.mActivity. Success or failure, the result replaces
     * both field texts, so anything typed earlier is overwritten.
     */
    private void initAcc() {
        NetworkUtil.getInstance().createRandomAccount(XiPuUtil.mActivity, true, new XiPuRandomAccountCallback() {
            @Override
            public void onSuccess(String account, String password) {
                accountEdit.getEditView().setText(account);
                passwordEdit.getEditView().setText(password);
                // Focus moves to the password with the caret after its last character. For
                // example, an 8-character password puts the selection at index 8, so editing
                // starts at the end.
                passwordEdit.getEditView().requestFocus();
                passwordEdit.getEditView().setSelection(password.length());
            }

            @Override
            public void onFailed(String msg) {
                // Both fields are emptied so that no account from an earlier request stays
                // visible.
                accountEdit.getEditView().setText("");
                passwordEdit.getEditView().setText("");
            }
        });
    }

    public CqOneKeyRegisterView setCallback(OneKeyRegisterCallback callback) {
        mOneKeyRegisterCallback = callback;
        return this;
    }

    /**
     * Expects init to have run, because initAcc writes into the edit fields. The agreement is
     * unticked in both the flag and the rule view so the two stay in step.
     */
    public void resetView() {
        initAcc();

        mRuleSelected = false;
        if (ruleView != null) {
            ruleView.setRuleSelect(false);
        }
    }
}
