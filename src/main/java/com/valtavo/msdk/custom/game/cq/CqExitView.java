/*
 * Builds the in-game exit confirmation panel: a title bar, a message line, and a row holding a
 * cancel button and a confirm button. init() reads mContent when it runs, so setContent has to be
 * called before it. Both buttons report taps only through the ExitViewCallback passed to
 * setCallback and do nothing while it is null.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

/**
 * 游戏内退出界面
 */
public class CqExitView extends BaseLinearLayout {

    // 相关样式控制相关
    private String mContent = ""; // 显示内容，如果不附加，则显示默认的要退出么
    /**
     * Read at click time, so a callback set after init still receives the button taps.
     */
    private ExitViewCallback mExitViewCallback; // 回调函数埋点

    public CqExitView(Context context) {
        super(context, BaseSize.CQ_SV);
    }

    public CqExitView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ_SV);
    }

    public CqExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ_SV);
    }

    /**
     * 设置退出文案
     *
     * @param content
     */
    public CqExitView setContent(String content) {
        this.mContent = content;
        return this;
    }


    @Override
    public LinearLayout init() {
        initRootLayout(this);

        // 设置背景
        this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_small_bg"));

        // 头部 title
        CqTitleView titleView = new CqTitleView(mContext);
        // The title bar is 53% of the width value by 14.6% of the height value, with its menu
        // hidden.
        titleView.setWidth((int) (mDevicesWHPercent[0] * 0.53))
                .setHeight((int) (mDevicesWHPercent[1] * 0.146))
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip")))
                .setShowMenu(false);
        // 加入到 title
        this.addView(titleView.build());
        // 添加说明文案
        TextView content = new TextView(mContext);
        content.setIncludeFontPadding(false);

        LayoutParams contentLayout = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );

        // Uses the same 24.2% top margin as the button row below, so the gaps above and below the
        // message are equal.
        contentLayout.topMargin = (int) (mDevicesWHPercent[1] * 0.242);

        content.setTypeface(BaseTypeface.getCq_H(mContext));

        // TextUtils.isEmpty covers both null and the empty default, and either one falls back to
        // the string resource looked up by name.
        content.setText(!TextUtils.isEmpty(mContent) ? mContent : mContext.getString(XiPuUtil.selectFindRes(mContext, "string",
                "xp_cq_is_exit")));

        content.setTextColor(Color.parseColor("#ffd5a5"));

        // Pixel size tied to the width value; with mDevicesWHPercent[0] = 1000 the text is 47 px.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.047));
        this.addView(content, contentLayout);

        // 添加确定与取消按钮
        LinearLayout funcPanel = new LinearLayout(mContext);
        funcPanel.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 80% of the width value by 17% of the height value, and the two buttons inside
        // are laid out left to right, cancel first.
        LayoutParams funcPanelLayout = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.8),
                (int) (mDevicesWHPercent[1] * 0.17)
        );
        funcPanelLayout.topMargin = (int) (mDevicesWHPercent[1] * 0.242);
        this.addView(funcPanel, funcPanelLayout);

        // 取消按钮
        RelativeLayout cancelView = new RelativeLayout(mContext);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitViewCallback != null) {
                    mExitViewCallback.onCancel(v);
                }
            }
        });
        cancelView.setGravity(Gravity.CENTER);
        // Each button is 35.7% of the width value and fills the row height. Only the confirm
        // button gets a left margin, 9.9%, and that margin sets the gap between the two.
        LayoutParams cancelViewLayout = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.357),
                LayoutParams.MATCH_PARENT
        );
        cancelView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_no_agree"));
        XiPuTextView cancelText = new XiPuTextView(mContext);
        cancelText.setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.055))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_kg_cancel")))
        ;
        cancelView.addView(cancelText.build());
        funcPanel.addView(cancelView, cancelViewLayout);

        // 确认按钮
        RelativeLayout confirmView = new RelativeLayout(mContext);
        // Uses the same null check as cancel, so without a callback the confirm button has no
        // effect.
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitViewCallback != null) {
                    mExitViewCallback.onConfirm(v);
                }
            }
        });
        confirmView.setGravity(Gravity.CENTER);
        LayoutParams confirmViewLayout = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.357),
                LayoutParams.MATCH_PARENT
        );
        confirmViewLayout.leftMargin = (int) (mDevicesWHPercent[0] * 0.099);
        confirmView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_agree"));
        XiPuTextView confirmText = new XiPuTextView(mContext);
        confirmText.setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.055))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
        ;
        confirmView.addView(confirmText.build());
        funcPanel.addView(confirmView, confirmViewLayout);
        return this;
    }

    /**
     * Returns this so it can be chained with setContent before init.
     */
    public CqExitView setCallback(ExitViewCallback exitViewCallback) {
        this.mExitViewCallback = exitViewCallback;
        return this;
    }

}
