/*
 * Builds the phone-binding form as one vertical stack: a title, a hint line, a phone field, a code
 * field with a send button, a confirm button and a skip button. Each size is a fraction of
 * mDevicesWHPercent, with index 0 used for widths and text sizes and index 1 for vertical margins
 * and heights. No click acts on its own; each is passed to the BindPhoneCallback given through
 * setCallback. That callback is read when the click happens, so setCallback may run before or
 * after init. Only the send-code click validates the phone number first, while confirm and skip
 * forward without checks.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class MrBindPhoneView extends BaseLinearLayout{
    /**
     * Both stay null until init runs, which is why resetView checks them and why the getters can
     * return null.
     */
    private MrEditView phoneEdit, authCodeEdit;
    /**
     * May stay null; every click handler checks it before calling, so clicks without a callback do
     * nothing.
     */
    private BindPhoneCallback mBindPhoneCallback;

    public MrBindPhoneView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrBindPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrBindPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    /**
     * Builds the children in display order, because each addView appends below the previous one in
     * this layout; returns this view itself.
     */
    @Override
    public LinearLayout init() {
        initRootLayout(this);
        // Resources are resolved by type and name through XiPuUtil.selectFindRes, here and
        // throughout the file.
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg"));

        //title
        addView(new MrTitleView(mContext)
                .setShowCancel(false)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.032))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_phone_title")))
                .build());

        //region Tip
        TextView tipText = new TextView(mContext);
        tipText.setIncludeFontPadding(false);
        // Adds 2 dp of extra space between lines on top of normal spacing (multiplier 1), since
        // the hint may wrap within its fixed width.
        tipText.setLineSpacing(SODensityUtil.dip2px(mContext, 2), 1f);
        tipText.setGravity(Gravity.CENTER_VERTICAL);
        tipText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_nobind")));
        // Size is in raw pixels, 3.7% of index 0; for a value of 1000 that is 37 px, and the int
        // cast drops any fraction.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0]*0.037));
        tipText.setTextColor(Color.parseColor("#CC040404"));
        tipText.setTypeface(BaseTypeface.getMr_W(mContext));
        // Width is fixed at 82% of index 0 so a long hint wraps instead of stretching; height
        // follows the content.
        LayoutParams tipLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0]*0.82), ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.topMargin = (int) (mDevicesWHPercent[1]*0.032);
        addView(tipText, tipLayoutParams);
        //endregion

        //region 手机号
        phoneEdit = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_sj"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_phone")))
                .setTopMargin((int) (mDevicesWHPercent[1]*0.032))
                .build();
        addView(phoneEdit);
        //endregion
        //region 验证码
        authCodeEdit = (MrEditView) new MrEditView(mContext)
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_yz"))
                .setRightBut(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_sendcode")))
                .setRightButSize((int) (mDevicesWHPercent[0]*0.042))
                .setRightButColor(Color.parseColor("#CC000000"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_code")))
                .setTopMargin((int) (mDevicesWHPercent[1]*0.04))
                .setEditViewCallback(new EditViewCallback() {
                    @Override
                    public void onMenuClick(View view) {
                        // Checks run in order: empty first, then format through
                        // SOCheckUtil.isMobileNO. Each failure shows a short toast and stops, so
                        // onSendCode fires only when both checks pass.
                        if (TextUtils.isEmpty(phoneEdit.getEditView().getText())){
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_empty")));
                        }else if (!SOCheckUtil.isMobileNO(phoneEdit.getEditView().getText().toString())){
                            SOToastUtil.showShort(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_phone_invalid")));
                        }else {
                            // The phone text is read again through getEdiText; this class neither
                            // disables the button nor starts a countdown after sending.
                            if (mBindPhoneCallback!=null) mBindPhoneCallback.onSendCode(phoneEdit.getEdiText());
                        }
                    }
                })
                .build();
        addView(authCodeEdit);
        //endregion
        //region 确定
        addView(new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.084))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        // Both texts go out as typed, with no empty or format checks in this
                        // class; view is the pressed button.
                        if (mBindPhoneCallback!=null) mBindPhoneCallback.onConfirm(view, phoneEdit.getEdiText(), authCodeEdit.getEdiText());
                    }
                })
                .build());
       //endregion
        //region 暂不绑定
        addView(new MrButView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.03219))
                .setHeight((int) (mDevicesWHPercent[1]*0.1046))
                .setWidth((int) (mDevicesWHPercent[0]*0.45))
                .setTextColor(Color.parseColor("#9d572a"))
                .setBg(0)
                .setIsOpenStroke(false)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_bind_jump")))
                .setButCallback(new ButCallback() {
                    @Override
                    public void onClick(View view) {
                        // Skipping leaves both fields as they are; resetView is what clears them.
                        if (mBindPhoneCallback!=null) mBindPhoneCallback.onJump();
                    }
                })
                .build());
        //endregion
        return this;
    }


    /**
     * Returns null if called before init.
     */
    public MrEditView getPhoneEdit() {
        return phoneEdit;
    }

    public MrEditView getAuthCodeEdit() {
        return authCodeEdit;
    }

    public MrBindPhoneView setCallback(BindPhoneCallback bindPhoneCallback){
        this.mBindPhoneCallback = bindPhoneCallback;
        return this;
    }

    /**
     * Clears both inputs so the form can be shown again; the null checks let it be called before
     * init without a NullPointerException.
     */
    public void resetView(){
        if (phoneEdit != null) phoneEdit.setEditText("");
        if (authCodeEdit != null) authCodeEdit.setEditText("");
    }
}
