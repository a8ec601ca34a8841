/*
 * Builds a fixed-size prompt dialog from a background panel, a title banner, a scrollable message
 * box and up to two buttons. All of these are sized as fractions of mDevicesWHPercent, with index
 * 0 used for widths and index 1 for heights. Callers chain the setters for title, message, gravity
 * and button flags, then run init(), which reads those fields once. Setters called after init()
 * change nothing on screen, and only resetHint can alter the message afterwards. Button clicks go
 * to the ExitViewCallback from setCallback, which is looked up at click time, so it may be
 * attached before or after init().
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqTipsView extends BaseLinearLayout {

    /**
     * Title text handed to the embedded CqTitleView when init() runs.
     */
    private String mTitleContent;

    private String mContent;

    private TextView mHint;

    /**
     * Only emptiness matters here: a non-empty value makes init() add that button, but the button
     * label always comes from a string resource, not from this text.
     */
    private String mConfirm, mCancel;

    private ExitViewCallback mExitViewCallback;

    private boolean mLargeWidth;

    /**
     * Passed straight to TextView.setGravity; it stays 0 unless setContentGravity runs before
     * init().
     */
    private int mContentGravity;

    public CqTipsView(Context context) {
        super(context, BaseSize.CQ_SV);
    }

    public CqTipsView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ_SV);
    }

    public CqTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ_SV);
    }

    public CqTipsView setTitleContent(String titleContent) {
        mTitleContent = titleContent;
        return this;
    }

    public CqTipsView setContent(String content) {
        mContent = content;
        return this;
    }

    public CqTipsView setConfirm(String confirm) {
        mConfirm = confirm;
        return this;
    }

    public CqTipsView setCancel(String cancel) {
        mCancel = cancel;
        return this;
    }

    public CqTipsView setContentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_small_bg"));

        //title
        addView(new CqTitleView(mContext)
                .setWidth((int) (mDevicesWHPercent[0] * 0.53))
                .setHeight((int) (mDevicesWHPercent[1] * 0.146))
                .setTitle(mTitleContent)
                .setShowMenu(false)
                .build());

        // mHint is kept in a field so resetHint can replace the message later; before init() it is
        // null and resetHint does nothing.
        mHint = new TextView(mContext);
        // The message box has a fixed height, so ScrollingMovementMethod lets longer messages
        // scroll inside it instead of being cut off; the over-scroll effect is disabled.
        mHint.setMovementMethod(new ScrollingMovementMethod());
        mHint.setOverScrollMode(OVER_SCROLL_NEVER);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        // Text size is given in pixels as 4.7% of the width value: with mDevicesWHPercent[0] =
        // 1000 it is 47 px.
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.047));
        mHint.setTextColor(Color.parseColor("#ffd5a5"));

        // The message box is 80% of the width value wide and 33% of the height value high, with
        // 10% of height above and 8% below; a height value of 600 gives a 198 px box with 60 px
        // and 48 px margins.
        LayoutParams contentParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.8), (int) (mDevicesWHPercent[1] * 0.33));
        contentParams.setMargins(0, (int) (mDevicesWHPercent[1] * 0.1), 0, (int) (mDevicesWHPercent[1] * 0.08));
        addView(mHint, contentParams);

        //buttons
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams buttonsParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.8), (int) (mDevicesWHPercent[1] * 0.17));
        // With no cancel button the row centres its single confirm button horizontally; with both
        // buttons they are laid out from the start of the row.
        if (TextUtils.isEmpty(mCancel)) {
            buttons.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        buttonsParams.bottomMargin = (int) (mDevicesWHPercent[0] * 0.1186);
        addView(buttons, buttonsParams);

        // Cancel is added before confirm, so it sits on the left; its click forwards the clicked
        // view to onCancel only if a callback is set at that moment.
        if (!TextUtils.isEmpty(mCancel)) {
            RelativeLayout cancel = new RelativeLayout(mContext);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mExitViewCallback != null) {
                        mExitViewCallback.onCancel(view);
                    }
                }
            });
            cancel.setGravity(Gravity.CENTER);
            // Each button is 35.7% of the width value wide and fills the row height, e.g. 357 px
            // for a width value of 1000.
            LinearLayout.LayoutParams cancelParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.357), LayoutParams.MATCH_PARENT);
            cancel.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_no_agree"));
            cancel.addView(new XiPuTextView(mContext)
                    .setIsNoSpacing(false)
                    .setIsOpenGradual(true)
                    .setIsOpenStroke(true)
                    .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.055))
                    .setStrokeWidth(6)
                    .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                    .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_kg_cancel")))
                    .build());
            buttons.addView(cancel, cancelParams);
        }

        if (!TextUtils.isEmpty(mConfirm)) {
            RelativeLayout confirm = new RelativeLayout(mContext);
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mExitViewCallback != null) {
                        mExitViewCallback.onConfirm(view);
                    }
                }
            });
            confirm.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.357), LayoutParams.MATCH_PARENT);
            // The gap before confirm is added only when a cancel button precedes it: 9.9% of the
            // width value, e.g. 99 px for 1000.
            if (!TextUtils.isEmpty(mCancel)) {
                confirmParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.099);
            }
            confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_agree"));
            confirm.addView(new XiPuTextView(mContext)
                    .setIsNoSpacing(false)
                    .setIsOpenGradual(true)
                    .setIsOpenStroke(true)
                    .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.053))
                    .setStrokeWidth(6)
                    .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                    .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                    .build());
            buttons.addView(confirm, confirmParams);
        }
        return this;
    }

    public CqTipsView setCallback(ExitViewCallback callback) {
        mExitViewCallback = callback;
        return this;
    }

    /**
     * Replaces the message text after init(); it is a no-op if init() has not run.
     */
    public void resetHint(String hint) {
        if (mHint != null) {
            mHint.setText(hint);
        }
    }
}
