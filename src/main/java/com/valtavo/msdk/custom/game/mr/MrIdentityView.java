/*
 * Builds a confirmation form of a title, a tip line, a name input, an identity input and a confirm
 * button, all stacked in this layout. The title shows its service action and hides cancel, so the
 * only event passed out is onConfirm with the two entered texts. The child views are created
 * inside init, and the shared ButCallback reads them when the button is clicked.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrIdentityView extends BaseLinearLayout {
    private IdentityCallback mIdentityCallback;
    private MrEditView mUserNameEdit;
    private MrEditView mIdentityEdit;
    /**
     * Created with the instance, but it reads the two edit fields only on click; by then init has
     * assigned them, because the button that calls this is built after both fields.
     */
    private ButCallback mButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mIdentityCallback != null) {
                mIdentityCallback.onConfirm(view, mUserNameEdit.getEdiText(),mIdentityEdit.getEdiText());
            }
        }
    };

    public MrIdentityView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_bh"));

        // 标题
        MrTitleView titleView = new MrTitleView(mContext);
        // Unlike the other margins here, the title's top margin is taken from index 0 of
        // mDevicesWHPercent.
        addView(titleView.setShowService(true)
                .setTopMargin((int) (mDevicesWHPercent[0] * 0.02467))
                .setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_title_bind_identity")))
                .build());

        // 提示
        TextView tv = new TextView(mContext);
        tv.setIncludeFontPadding(false);
        // The tip's width is a fraction of index 0 and its text size a fraction of index 1; e.g.
        // with 600 at index 1 the text is 26 px (600 * 0.0442 = 26.52, truncated).
        LinearLayout.LayoutParams tvParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.8249), LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = (int) (mDevicesWHPercent[1] * 0.0402);
        tv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        tv.setTextColor(Color.parseColor("#CC333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.0442));
        tv.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(tv, tvParams);

        // 用户名
        mUserNameEdit = new MrEditView(mContext);
        // setShowPawMode(false) keeps the text unmasked, and no right icon or button is set, so no
        // EditViewCallback is needed.
        mUserNameEdit.setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name")))
                .setShowPawMode(false)
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.0482))
                .build();
        addView(mUserNameEdit);

        // 身份证
        mIdentityEdit = new MrEditView(mContext);
        mIdentityEdit.setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_ideneity"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card")))
                .setShowPawMode(false)
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.0482))
                .build();
        addView(mIdentityEdit);

        // 按钮
        MrButView button = new MrButView(mContext);
        // Size, colour and background are all set explicitly; e.g. with 600 at index 1 the button
        // is 72 px tall (600 * 0.1206 = 72.36, truncated).
        button.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_mr_confirm")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setHeight((int) (mDevicesWHPercent[1] *0.1206))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_but"))
                .setButCallback(mButCallback)
                .setWidth((int) (mDevicesWHPercent[0] * 0.808))
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.0704))
                .build();
        addView(button);

        return this;
    }

    /**
     * Read when the button is clicked, so it can be set after init; with none set, the click does
     * nothing.
     */
    public MrIdentityView setCallback(IdentityCallback callback) {
        mIdentityCallback = callback;
        return this;
    }
}
