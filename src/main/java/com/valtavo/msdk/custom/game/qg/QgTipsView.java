/*
 * Builds a tips dialog with a title bar, a scrollable message and a row of up to two buttons,
 * whose presence and labels come from the setters. The setters only store strings and a gravity
 * that init() reads, so they must be called before the layout is built; after that only resetHint
 * can change the message. An empty or null cancel label drops the cancel button and narrows the
 * row to one centred button, and an empty confirm label drops the confirm button. Both button
 * clicks go through two ButCallback fields to the ExitViewCallback from setCallback, which is
 * looked up at click time.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class QgTipsView extends BaseLinearLayout {
    private ExitViewCallback mExitViewCallback;
    private int mContentGravity;
    private String mTitleContent;
    private String mContent;
    private String mConfirm;
    private String mCancel;
    private boolean mLargeWidth;
    private TextView mHint;

    public QgTipsView(Context context) {
        super(context, BaseSize.QG_TIPS);
    }

    public QgTipsView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_TIPS);
    }

    public QgTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_TIPS);
    }

    public QgTipsView setTitleContent(String TitleContent) {
        mTitleContent = TitleContent;
        return this;
    }

    public QgTipsView setContent(String Content) {
        mContent = Content;
        return this;
    }

    public QgTipsView setConfirm(String Confirm) {
        mConfirm = Confirm;
        return this;
    }

    public QgTipsView setCancel(String Cancel) {
        mCancel = Cancel;
        return this;
    }

    /**
     * Passed straight to the message TextView's setGravity; left unset it is 0, and TextView then
     * falls back to top-start.
     */
    public QgTipsView setContentGravity(int ContentGravity) {
        mContentGravity = ContentGravity;
        return this;
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_tips"));

        // Top margin 0 is an explicit value, not the -1 default, so the title sits at the top
        // edge; its width is the full mDevicesWHPercent[0].
        addView(new QgTitleView(mContext).setShowCancel(false).setShowService(false).setTopMargin(0).setWidth(mDevicesWHPercent[0]).setHeight((int) (mDevicesWHPercent[1] * 0.1275)).setTitle(mTitleContent).build());

        mHint = new TextView(mContext);
        // Lets a message taller than the fixed box scroll inside it instead of being cut off.
        mHint.setMovementMethod(new ScrollingMovementMethod());
        // 2 is View.OVER_SCROLL_NEVER, so no over-scroll effect shows at the ends of the message.
        mHint.setOverScrollMode(2);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        // Size is in raw pixels derived from mDevicesWHPercent[1], not scaled sp.
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.0663));
        mHint.setTextColor(Color.parseColor("#C98555"));
        // Fixed box of 80% of the width and 33% of the height with equal margins; with 1000 by 500
        // it is 800 by 165 px with 40 px above and below.
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.8), (int) (mDevicesWHPercent[1] * 0.330));
        hintLp.setMargins(0, (int) (mDevicesWHPercent[1] * 0.08), 0, (int) (mDevicesWHPercent[1] * 0.08));
        addView(mHint, hintLp);

        LinearLayout butContain = new LinearLayout(mContext);
        butContain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams butContainLp;
        // With no cancel label the row is only one button wide (0.3150) and centres it; with one
        // it widens to 0.7794 to hold both side by side.
        if(TextUtils.isEmpty(mCancel)){
            butContain.setGravity(Gravity.CENTER_HORIZONTAL);
            butContainLp = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.3150), (int) (mDevicesWHPercent[1] * 0.15306));
        }else {
            butContainLp = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.7794), (int) (mDevicesWHPercent[1] * 0.15306));
        }

        addView(butContain, butContainLp);

        if (!TextUtils.isEmpty(mCancel)) {
            // Zero width with weight 1 makes the buttons share the row's width by weight.
            LinearLayout.LayoutParams cancelViewLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            cancelViewLp.weight = 1;
            QgButView cancelView = new QgButView(mContext);
            // The label comes from a string resource; mCancel only decides whether this button
            // appears, and its own text is not shown.
            cancelView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_cancel"))).setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_btn_cancel")).setWidth((int) (mDevicesWHPercent[0] * 0.3150)).setButCallback(mCancelButCallback).build();

            butContain.addView(cancelView, cancelViewLp);
        }

        if (!TextUtils.isEmpty(mConfirm)) {
            LinearLayout.LayoutParams confirmViewLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            confirmViewLp.weight = 1;
            QgButView confirmView = new QgButView(mContext);
            confirmView.setText(mConfirm).setWidth((int) (mDevicesWHPercent[0] * 0.2985)).setButCallback(mConfirmButCallback);
            if(TextUtils.isEmpty(mCancel)){
                confirmView.setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_btn_confirm"));
            }else {
                // With both buttons present, this margin is the gap between cancel and confirm.
                confirmViewLp.leftMargin = (int) (mDevicesWHPercent[0] * 0.116);
                confirmView.setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_btn_confirm"));
            }
            confirmView.build();

            butContain.addView(confirmView, confirmViewLp);
        }
        return this;
    }

    /**
     * Meant for use after init(); before it mHint is still null and the text is dropped, not kept
     * for later.
     */
    public void resetHint(String s) {
        if (mHint != null) {
            mHint.setText(s);
        }
    }

    /**
     * Both listeners read mExitViewCallback at click time, so setCallback may come after init();
     * with no callback set, clicks are ignored.
     */
    private ButCallback mCancelButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mExitViewCallback != null) {
                mExitViewCallback.onCancel(view);
            }
        }
    };

    private ButCallback mConfirmButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mExitViewCallback != null) {
                mExitViewCallback.onConfirm(view);
            }
        }
    };

    public QgTipsView setCallback(ExitViewCallback exitViewCallback) {
        mExitViewCallback = exitViewCallback;
        return this;
    }
}
