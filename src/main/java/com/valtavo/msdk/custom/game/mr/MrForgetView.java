/*
 * Assembles a form of phone-number, code and password inputs under a title row with a cancel
 * action, followed by a confirm button, all stacked in this layout. Every child is an MrEditView,
 * MrTitleView or MrButView that is configured through its setters and built inside init. User
 * actions become ForgetCallback calls: cancel from the title, a code request once the phone number
 * passes its checks, and confirm with the three entered texts. resetView empties the three inputs.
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
import com.valtavo.msdk.custom.game.callback.ForgetCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

public class MrForgetView extends BaseLinearLayout {
    private MrEditView phoneEdit;
    private MrEditView authCodeEdit;
    private MrEditView paw;
    /**
     * Set through setCallback; every use checks it for null, so events that arrive before it is
     * set are dropped.
     */
    private ForgetCallback mForgetCallback;

    public MrForgetView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrForgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrForgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));

        // 标题
        MrTitleView titleView = new MrTitleView(mContext);
        // The title's cancel action is passed on to onCancel; the title text comes from a string
        // resource looked up by name.
        addView(titleView.setShowCancel(true)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.032))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_phone_login")))
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {
                        if (mForgetCallback != null) {
                            mForgetCallback.onCancel();
                        }

                    }
                })
                .build());

        // 手机号输入框
        phoneEdit = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .build();
        // Top margins are fractions of index 1 of mDevicesWHPercent; e.g. with 600 there, each
        // input sits 24 px below the row above it (600 * 0.04).
        addView(phoneEdit);

        // 验证码
        authCodeEdit = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0] * 0.042))
                .setRightButColor(Color.parseColor("#CC000000"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .setEditViewCallback(new EditViewCallback() {
                    // Runs when the code field's right text is clicked, because MrEditView
                    // forwards that click to this callback.
                    @Override
                    public void onMenuClick(View view) {
                        // The checks run in order: an empty phone shows one toast, a number that
                        // SOCheckUtil.isMobileNO rejects shows another, and only a passing number
                        // reaches onSendCode. phoneEdit is read at click time and was assigned
                        // before this field was built.
                        if (TextUtils.isEmpty(phoneEdit.getEditView().getText())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                        } else if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())) {
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                        } else {
                            if (mForgetCallback != null) {
                                mForgetCallback.onSendCode(phoneEdit.getEdiText());
                            }
                        }
                    }
                })
                .build();
        // The size and colour passed above are the same values MrEditView uses by default for its
        // right text.
        addView(authCodeEdit);

        // 密码
        paw = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_p"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone_pwd")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .build();
        addView(paw);

        // 按钮
        MrButView mrButView = new MrButView(mContext);
        addView(mrButView.setTopMargin((int) (mDevicesWHPercent[1] * 0.08))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        // Confirm passes the three raw texts without checking them, so any
                        // validation is left to the callback.
                        if (mForgetCallback != null) {
                            mForgetCallback.onConfirm(view, phoneEdit.getEdiText(), authCodeEdit.getEdiText(), paw.getEdiText());
                        }
                    }
                }).build());
        return this;
    }

    /**
     * Null until init has run.
     */
    public MrEditView getPhoneEdit() {
        return phoneEdit;
    }

    public MrEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public MrForgetView setCallback(ForgetCallback callback) {
        mForgetCallback = callback;
        return this;
    }

    /**
     * The null checks let this run before init; only the texts are cleared.
     */
    public void resetView(){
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
