/*
 * Builds an announcement panel: chained setters store a title, HTML content and an optional
 * confirm label, and init() stacks a title bar, a fixed-size scrolling message and one button on a
 * background image. Every size is a fraction of mDevicesWHPercent, and each constructor passes
 * size profile MR_BH to the base class. The button click goes through mButCallback, which forwards
 * to the AnnouncementCallback held at click time, so setCallback works before or after init().
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrAnnouncementView extends BaseLinearLayout {

    /**
     * These values are read only inside init(), so their setters must run before it.
     */
    private String mContent, mTitleContent, mConfirm;
    private MrTitleView mMrTitleView;
    private AnnouncementCallback mAnnouncementCallback;
    /**
     * The callback field is checked on every click, so a click with no callback set does nothing.
     */
    private ButCallback mButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if (mAnnouncementCallback != null) {
                mAnnouncementCallback.onConfirm(v);
            }
        }
    };

    public MrAnnouncementView(@NonNull Context context) {
        super(context, BaseSize.MR_BH);
    }

    public MrAnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_BH);
    }

    public MrAnnouncementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_BH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(MrAnnouncementView.this);
        MrAnnouncementView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_bh"));


        // The title bar hides its cancel and service controls, and its onCancel handler is empty,
        // so the title bar triggers no action here.
        mMrTitleView = (MrTitleView) new MrTitleView(mContext)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.032))
                .setTitle(mTitleContent)
                .setShowCancel(false)
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    @Override
                    public void onCancel() {

                    }
                })
                .build();
        addView(mMrTitleView);

        ScrollView sv = new ScrollView(mContext);
        sv.setPadding(0, 0, 0, 0);
        // The message area is fixed at 86% of the width and 56.74% of the height; longer text
        // scrolls inside it, and shorter text leaves blank space below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.86),
                (int) (mDevicesWHPercent[1] * 0.5674));
        params.setMargins(0, (int) (mDevicesWHPercent[1] * 0.0328), 0, 0);
        sv.setOverScrollMode(View.OVER_SCROLL_NEVER);


        TextView messageView = new TextView(mContext);
        messageView.setIncludeFontPadding(false);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#CC333333"));
        // Null or empty content skips Html.fromHtml and leaves the message blank; otherwise tags
        // in the content are rendered as styled text.
        if (!TextUtils.isEmpty(mContent)) {
            // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageView.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            } else {
                messageView.setText(Html.fromHtml(mContent));
            }
        }
        messageView.setTypeface(BaseTypeface.getMr_W(mContext));
        // The text size is 3.7% of the width in pixels, e.g. 27 px for a width of 750.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.037));
        sv.addView(messageView);

        addView(sv, params);


        MrButView mrButView = new MrButView(mContext);
        // The button label is mConfirm when set, otherwise the xp_mr_i_know string resource.
        mrButView.setText(!TextUtils.isEmpty(mConfirm) ? mConfirm
                        : mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_mr_i_know")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setHeight((int) (mDevicesWHPercent[1] * 0.0986))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_but"))
                .setButCallback(mButCallback)
                .setTopMargin((int) (mDevicesWHPercent[1] * 0.0328))
                .build();
        addView(mrButView);
        return MrAnnouncementView.this;
    }


    public MrAnnouncementView setContent(String content) {
        this.mContent = content;
        return MrAnnouncementView.this;
    }

    public MrAnnouncementView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return MrAnnouncementView.this;
    }

    public MrAnnouncementView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return MrAnnouncementView.this;
    }

    public MrAnnouncementView setCallback(AnnouncementCallback announcementCallback) {
        this.mAnnouncementCallback = announcementCallback;
        return MrAnnouncementView.this;
    }
}
