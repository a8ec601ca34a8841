/*
 * Builds the identity-binding form inside the root prepared by initRootLayout: a title bar with
 * its menu shown and cancel hidden, a tip line, a name field, an identity-number field and a
 * confirm button. Every size is a fraction of one of the two entries of mDevicesWHPercent, so the
 * whole form scales with those values. Pressing confirm passes the clicked view and both fields'
 * getEditText results to the IdentityCallback set through setCallback. With no callback set, the
 * press does nothing.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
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
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqIdentityView extends BaseLinearLayout {
    /**
     * Read when the button is clicked, not when init runs, so setCallback may come before or after
     * init and the latest callback wins.
     */
    private IdentityCallback mIdentityCallback;

    public CqIdentityView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqIdentityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.CQ);
    }

    /**
     * Returns this view after adding its children; the order of the addView calls is the order the
     * children appear in the layout.
     */
    @Override
    public LinearLayout init() {
        initRootLayout(this);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg"));
        addView(new CqTitleView(mContext)
                .setShowMenu(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_title_bind_identity")))
                .setShowCancel(false)
                .build());

        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        // The tip is 0.65 of the first entry wide and wraps inside that width. For example, an
        // entry of 1000 gives a 650 px block whose height follows the wrapped text.
        LayoutParams textParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.65),
                LayoutParams.WRAP_CONTENT);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                "string", "xp_tip_bind_identity")));
        textView.setTextColor(Color.parseColor("#ffd5a5"));
        // The size is in raw pixels (COMPLEX_UNIT_PX), not sp, and truncated to int: an entry of
        // 1000 × 0.028 gives 28 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.028));
        textView.setTypeface(BaseTypeface.getCq_H(mContext));
        addView(textView, textParams);

        // Kept as locals because the click listener below captures them, which Java allows since
        // neither is reassigned.
        CqEditView mUserNameEdit = new CqEditView(mContext);
        mUserNameEdit
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_name")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04))
                .build();
        addView(mUserNameEdit);

        CqEditView mIdentityEdit = new CqEditView(mContext);
        mIdentityEdit
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_edit"))
                .setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_ideneity"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_hint_identity_card")))
                .setIsShowClear(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.044))
                .build();
        addView(mIdentityEdit);

        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setGravity(Gravity.CENTER);
        // With entries of 1000 and 500, the button is 350 × 100 px and has a 26 px top margin.
        LayoutParams confirmParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.35),
                (int) (mDevicesWHPercent[1] * 0.2));
        confirmParams.topMargin = (int) (mDevicesWHPercent[0] * 0.026);
        confirm.setBackgroundResource(
                XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_but"));
        // CENTER gravity on the RelativeLayout centres this stroked label over the button
        // background. With a first entry of 1000, its text size is 32 px.
        confirm.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,
                        "string", "xp_confirm")))
                .build());
        addView(confirm, confirmParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No validation of the two fields happens here, so checking the name and identity
                // number is left to the callback.
                if (mIdentityCallback != null) {
                    mIdentityCallback.onConfirm(
                            v,
                            mUserNameEdit.getEditText(),
                            mIdentityEdit.getEditText());
                }
            }
        });
        return this;
    }

    public CqIdentityView setCallback(IdentityCallback callback) {
        mIdentityCallback = callback;
        return this;
    }
}
