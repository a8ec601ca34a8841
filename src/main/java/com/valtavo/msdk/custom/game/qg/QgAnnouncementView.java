/*
 * Builds an announcement panel from top to bottom: a title bar, a scrollable body that renders
 * mContent as HTML, and a confirm button. init reads mTitleContent, mContent and mConfirm at the
 * moment it runs, so their setters must be called before init for the values to show. A confirm
 * tap reaches mButCallback, which forwards it to the AnnouncementCallback if one has been set.
 * Sizes and margins are fractions of the two mDevicesWHPercent entries.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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

public class QgAnnouncementView extends BaseLinearLayout {
    /**
     * Optional listener for confirm taps. It is read at tap time, so it may be set or replaced
     * after init.
     */
    private AnnouncementCallback mAnnouncementCallback;
    /**
     * HTML source for the body. A null or empty value leaves the body text blank.
     */
    private String mContent;
    /**
     * Label for the confirm button. A null or empty value falls back to the xp_qg_i_know string
     * resource.
     */
    private String mConfirm;
    private String mTitleContent;

    private QgTitleView mQgTitleView;

    public QgAnnouncementView(Context context) {
        super(context, BaseSize.QG_BH);
    }

    public QgAnnouncementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG_BH);
    }

    public QgAnnouncementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG_BH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        // The background drawable is looked up by name through XiPuUtil.selectFindRes rather than
        // through a compiled R id.
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_bg_bh"));

        // The title height is 0.0688 of mDevicesWHPercent[1], so a value of 1000 gives 68 px. The
        // cancel and service buttons are hidden.
        mQgTitleView = (QgTitleView) new QgTitleView(mContext)
                .setTitle(mTitleContent)
                .setHeight((int) (mDevicesWHPercent[1] * 0.0688))
                .setShowCancel(false)
                .setShowService(false)
                .setTitleCallback(new TitleCallback() {
                    // Left empty because the cancel button is hidden.
                    @Override
                    public void onCancel() {

                    }
                })
                .build();
        addView(mQgTitleView);

        /**
         * 内容
         */
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setPadding(0,0,0,0);
        // The body area has a fixed size. With entries 1000 and 600 it is 645 by 258 px, and the
        // top margin is 24 px. Longer text scrolls inside it.
        LinearLayout.LayoutParams luckyItemsParams = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.6458), (int) (mDevicesWHPercent[1] * 0.43));
        luckyItemsParams.setMargins(0,(int)(mDevicesWHPercent[1]*0.04),0,0);
        // Turns off the overscroll glow at the scroll edges.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        TextView contentView = new TextView(mContext);
        contentView.setIncludeFontPadding(false);
        contentView.setGravity(Gravity.LEFT);
        contentView.setTextColor(Color.parseColor("#C98555"));
        // Html.fromHtml is called only for non-empty content.
        if (!TextUtils.isEmpty(mContent)){
            // API 24 and later take the flag-based overload. Older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentView.setText(Html.fromHtml(mContent,Html.FROM_HTML_MODE_LEGACY));
            } else {
                contentView.setText(Html.fromHtml(mContent));
            }
        }
        contentView.setTypeface(BaseTypeface.getMr_W(mContext));
        // The size is in raw pixels and truncated to an int: 600 × 0.033 = 19.8 gives 19 px.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1] * 0.033));
        scrollView.addView(contentView);
        addView(scrollView,luckyItemsParams);

        QgButView confirmButton = new QgButView(mContext);
        // Uses mConfirm if it is non-empty, otherwise the localized default label.
        confirmButton
                .setText(TextUtils.isEmpty(mConfirm) ? mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_qg_i_know")) : mConfirm)
                .setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_qg_btn_confirm"))
                .setButCallback(mButCallback)
                .setTopMargin((int)(mDevicesWHPercent[1] * 0.04))
                .build();
        addView(confirmButton);

        return this;
    }

    public QgAnnouncementView setContent(String content) {
        mContent = content;
        return this;
    }

    public QgAnnouncementView setTitleContent(String titleContent) {
        mTitleContent = titleContent;
        return this;
    }

    public QgAnnouncementView setConfirm(String confirm) {
        mConfirm = confirm;
        return this;
    }

    /**
     * Bridges the button's ButCallback to AnnouncementCallback.onConfirm. The null check makes
     * taps do nothing when no callback is set.
     */
    private ButCallback mButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mAnnouncementCallback != null){
                mAnnouncementCallback.onConfirm(view);
            }
        }
    };

    public QgAnnouncementView setCallback(AnnouncementCallback annouceCallback) {
        mAnnouncementCallback = annouceCallback;
        return this;
    }

}
