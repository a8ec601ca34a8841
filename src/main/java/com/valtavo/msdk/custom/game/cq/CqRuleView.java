/*
 * Builds a horizontal agreement row: a checkbox image, a lead-in text, a first agreement link, an
 * "and" text and a second link. Tapping the checkbox or the lead-in text toggles the checkbox and
 * reports the new state through RuleCallback.onSelected. Tapping a link calls onShowRule with the
 * link's own label and a URL read from ParamUtil's config at click time. setTopMargin must come
 * before init(); setRuleSelect works only after init() creates the checkbox.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.RuleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class CqRuleView extends BaseLinearLayout {

    /*勾选框*/
    private ImageView mCheckImg;

    /**
     * Read inside the click handlers, so it can be set at any time; while null, clicks still
     * toggle the checkbox but report nothing.
     */
    private RuleCallback mRuleCallback;

    /*上边距*/
    private int mTopMargin = -1;

    public CqRuleView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        /*垂直居中*/
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        // Width is 65% of mDevicesWHPercent[0] with wrapped height; a parent that adds this view
        // with its own params replaces these.
        LayoutParams ruleParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.65), LayoutParams.WRAP_CONTENT);
        /*如果设置了上边距*/
        if (mTopMargin != -1) {
            // -1 is the "not set" marker, so a requested margin of exactly -1 is never applied.
            ruleParams.topMargin = mTopMargin;
        }
        setLayoutParams(ruleParams);

        /*勾选框*/
        mCheckImg = new ImageView(mContext);
        // The selector drawable changes the checkbox look with its selected state, which is the
        // only record of the choice.
        mCheckImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_cq_selector_check")); //默认背景
        LayoutParams checkParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.0437), (int) (mDevicesWHPercent[1] * 0.0654));
        mCheckImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is mCheckImg itself, so this matches the lead-in text's toggle; the callback
                // gets the state after toggling, e.g. false becomes true and onSelected(true) is
                // sent.
                mCheckImg.setSelected(!v.isSelected());
                if (null != mRuleCallback)
                    mRuleCallback.onSelected(mCheckImg.isSelected());
            }
        });
        addView(mCheckImg, checkParams);

        /*第一部分说明*/
        TextView tv1_1 = new TextView(mContext);
        tv1_1.setIncludeFontPadding(false);
        // The spaces around the text keep it from touching the checkbox and the first link.
        tv1_1.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        // The size is in pixels, 3.2% of the width value, the same size used by both links.
        tv1_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        tv1_1.setTextColor(Color.parseColor("#FFFFFF"));
        tv1_1.setTypeface(BaseTypeface.getCq_H(mContext));
        addView(tv1_1);
        tv1_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckImg.setSelected(!mCheckImg.isSelected());
                if (null != mRuleCallback)
                    mRuleCallback.onSelected(mCheckImg.isSelected());
            }
        });

        /*1链接部分说明*/
        XiPuTextView tv1_2 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")))
                .build();
        tv1_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shown is passed again as the title, and the URL comes from
                // getAgreement() at the moment of the tap, so config changes after init() still
                // apply.
                if (mRuleCallback != null)
                    mRuleCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")), ParamUtil.getConfigModel().getAgreement());
            }
        });
        addView(tv1_2);

        /*第二部分说明*/
        TextView tv2_1 = new TextView(mContext);
        tv2_1.setIncludeFontPadding(false);
        tv2_1.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        tv2_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.032));
        tv2_1.setTextColor(Color.parseColor("#FFFFFF"));
        tv2_1.setTypeface(BaseTypeface.getCq_H(mContext));
        // No click listener is set on this text, so tapping "and" does nothing.
        addView(tv2_1);

        /*2链接部分说明*/
        XiPuTextView tv2_2 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")))
                .build();
        tv2_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null)
                    mRuleCallback.onShowRule(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")), ParamUtil.getConfigModel().getPolicy());
            }
        });
        addView(tv2_2);
        return this;
    }

    public CqRuleView setTopMargin(int margin) {
        this.mTopMargin = margin;
        return this;
    }

    /**
     * Changes only the look and never calls onSelected; before init() mCheckImg is null and the
     * call is ignored.
     */
    public void setRuleSelect(boolean isSelect) {
        if (null != mCheckImg) mCheckImg.setSelected(isSelect);
    }

    public CqRuleView setCallback(RuleCallback callback) {
        this.mRuleCallback = callback;
        return this;
    }

}
