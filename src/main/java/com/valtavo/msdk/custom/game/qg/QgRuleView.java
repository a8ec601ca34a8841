/*
 * Builds the agreement row: a check box image followed by the lead-in text, the user agreement
 * title, a joining word and the privacy policy title. The box's selected state is the only state.
 * Tapping the box or the lead-in text toggles it and reports the new value through
 * RuleCallback.onSelected. Tapping either document title asks the callback to show that document,
 * with its URL read from the config model. setTopMargin must come before init, which reads it,
 * while setRuleSelect changes the box without notifying anyone.
 */
package com.valtavo.msdk.custom.game.qg;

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

/**
 * 条例
 */
public class QgRuleView extends BaseLinearLayout {
    private ImageView mCheckImg;
    /**
     * -1 means no top margin was given; any other value, including 0, is applied in init.
     */
    private int mTopMargin = -1;
    private RuleCallback mRuleCallback;

    public QgRuleView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        // Row width is 0.6178 of the first entry of mDevicesWHPercent, about 617 px for a value of
        // 1000; the height follows the content.
        LayoutParams params = new LayoutParams((int) (mDevicesWHPercent[0] * 0.6178),
                LayoutParams.WRAP_CONTENT);
        if (mTopMargin != -1) {
            params.topMargin = mTopMargin;
        }
        setLayoutParams(params);
        mCheckImg = new ImageView(mContext);
        mCheckImg.setBackgroundResource(
                XiPuUtil.selectFindRes(mContext, "drawable", "xp_qg_selector_check"));
        // Square box, 0.047 of the first entry on each side (47 px for 1000), with a small gap to
        // its right.
        LayoutParams params1 = new LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.047),
                (int) (mDevicesWHPercent[0] * 0.047));
        params1.rightMargin = (int) (mDevicesWHPercent[0] * 0.005);

        mCheckImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is mCheckImg itself, so this flips the box before the callback receives the
                // new state.
                mCheckImg.setSelected(!v.isSelected());
                if (mRuleCallback != null) {
                    mRuleCallback.onSelected(mCheckImg.isSelected());
                }
            }
        });
        addView(mCheckImg, params1);

        TextView text0 = new TextView(mContext);
        text0.setIncludeFontPadding(false);
        text0.setText(
                mContext.getString(
                        XiPuUtil.selectFindRes(mContext, "string",
                                "xp_protocol1")) + " ");
        text0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        text0.setTextColor(Color.parseColor("#B1A4A3"));
        text0.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(text0);

        // The lead-in text is a second tap target for the same toggle; both handlers flip the box
        // and report its new state the same way.
        text0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckImg.setSelected(!mCheckImg.isSelected());
                if (mRuleCallback != null) {
                    mRuleCallback.onSelected(mCheckImg.isSelected());
                }
            }
        });

        XiPuTextView text1 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setStrokeWidth(6)
                .setXiPuText(
                        mContext.getString(
                                XiPuUtil.selectFindRes(mContext, "string",
                                        "xp_protocol2"))).build();
        text1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null) {
                    // The URL is read from the config model at tap time, so a config updated after
                    // init is still used.
                    mRuleCallback.onShowRule(
                            mContext.getString(
                                    XiPuUtil.selectFindRes(mContext, "string",
                                            "xp_protocol2")),
                            ParamUtil.getConfigModel().getAgreement()
                    );
                }
            }
        });
        addView(text1);

        TextView text2 = new TextView(mContext);
        text2.setIncludeFontPadding(false);
        text2.setText(" " +
                mContext.getString(
                        XiPuUtil.selectFindRes(mContext, "string",
                                "xp_rule_and")) + " ");
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.03));
        text2.setTextColor(Color.parseColor("#B1A4A3"));
        text2.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(text2);

        XiPuTextView text3 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))
                .setXiPuTextColor(Color.parseColor("#C98555"))
                .setStrokeWidth(6)
                .setXiPuText(
                        mContext.getString(
                                XiPuUtil.selectFindRes(mContext, "string",
                                        "xp_policy"))).build();
        text3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null) {
                    mRuleCallback.onShowRule(
                            mContext.getString(
                                    XiPuUtil.selectFindRes(mContext, "string",
                                            "xp_policy")),
                            ParamUtil.getConfigModel().getPolicy()
                    );
                }
            }
        });
        addView(text3);
        return this;
    }

    public QgRuleView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    /**
     * Sets the box without calling onSelected, so a caller that mirrors the state must update its
     * own copy. Before init there is no box and nothing happens.
     */
    public void setRuleSelect(boolean isSelected) {
        if (mCheckImg != null) {
            mCheckImg.setSelected(isSelected);
        }
    }

    /**
     * Stored for use at tap time, so it can be set before or after init.
     */
    public QgRuleView setCallback(RuleCallback ruleCallback) {
        mRuleCallback = ruleCallback;
        return this;
    }
}
