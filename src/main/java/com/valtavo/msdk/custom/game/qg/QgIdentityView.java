/*
 * Builds a vertical identity-binding form with a title bar, a tip line, a name input, an
 * identity-number input and a confirm button. All sizes are fractions of mDevicesWHPercent, with
 * index 0 used for widths and index 1 for heights and text sizes. Pressing confirm reads both
 * inputs at that moment and passes them to the IdentityCallback set through setCallback. If no
 * callback is set, the press does nothing.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;

/*
 * bind identity
 * */

public class QgIdentityView extends BaseLinearLayout {
    /**
     * Both inputs are created in init(), so the confirm handler can read them only after init()
     * has run.
     */
    private QgEditView mUserNameEdit, mIdentityEdit;
    /**
     * Set through setCallback and may stay null; the confirm handler checks for null before every
     * call.
     */
    private IdentityCallback mIdentityCallback;

    public QgIdentityView(Context context) {
        super(context, BaseSize.QG );
    }

    public QgIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));
        // The title bar hides its cancel control, and its onCancel handler is empty, so the
        // callback gets no cancel event from this screen.
        addView(new QgTitleView(mContext)
                .setShowService(true)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_title_bind_identity")))
                .setShowCancel(false)
                .setShowService(true)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {

                    }
                }).build());

        TextView textView = new TextView(mContext);
        textView.setIncludeFontPadding(false);
        // Width is 0.6178 of index 0 and the top margin is 0.03444 of index 1. For example, values
        // of 1000 and 600 give a tip 617 px wide with a 20 px margin, and text of 600 * 0.03 = 18
        // px. The text size is set in raw pixels because of COMPLEX_UNIT_PX.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6178), FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (mDevicesWHPercent[1] * 0.03444);
        textView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        textView.setTextColor(Color.parseColor("#C98555"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.03));
        textView.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(textView, params);

        // Both inputs share a top margin of 0.04504 of index 1 (27 px for 600), and password mode
        // is off, so the typed text stays visible.
        mUserNameEdit = new QgEditView(mContext);
        mUserNameEdit.setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name")))
                .setShowPawMode(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04504))
                .build();
        addView(mUserNameEdit);
        mIdentityEdit = new QgEditView(mContext);
        mIdentityEdit.setLeftIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_ideneity"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card")))
                .setShowPawMode(false)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.04504))
                .build();
        addView(mIdentityEdit);
        addView(new QgButView(mContext)
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.06006))
                .setButCallback(mButCallback)
                .build());

        return this;
    }

    /**
     * Reads the current text of both inputs on each press and hands the name first, then the
     * identity number, to the callback along with the pressed view.
     */
    private ButCallback mButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mIdentityCallback != null) {
                mIdentityCallback.onConfirm(view, mUserNameEdit.getEdiText(), mIdentityEdit.getEdiText());
            }
        }
    };

    /**
     * Replaces any earlier callback and returns this so the call can be chained after
     * construction.
     */
    public QgIdentityView setCallback(IdentityCallback identityCallback) {
        mIdentityCallback = identityCallback;
        return this;
    }
}
