package com.valtavo.msdk.custom.game.mr;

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
 * Builds the one-line agreement row: a check image, a lead-in text, the agreement link, a joining
 * word and the policy link. Tapping the image or the lead-in text toggles the check image and
 * reports its new state through RuleCallback.onSelected. Each link reports its own title string
 * and a URL from the config model through onShowRule. setTopMargin must come before init to take
 * effect, and setRuleSelect sets the image state without calling back.
 */
public class MrRuleView extends BaseLinearLayout {
    private RuleCallback mRuleCallback;
    private ImageView mCheckImg;
    /**
     * -1 means no top margin was given, so init leaves the layout's top margin at its default.
     */
    private int mTopMargin = -1;

    public MrRuleView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrRuleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.78), LayoutParams.WRAP_CONTENT);
        if (mTopMargin != -1) {
            layoutParams.topMargin = mTopMargin;
        }
        // The row sets its own layout params, so the width and top margin here apply when a parent
        // adds it without params of its own.
        setLayoutParams(layoutParams);
        mCheckImg = new ImageView(mContext);
        LayoutParams checkImgLayoutParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.084), (int) (mDevicesWHPercent[1] * 0.1));
        // The selector drawable picks the checked or unchecked image from the view's selected
        // state, which is the only place the check state is held.
        mCheckImg.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_mr_selector_check"));
        mCheckImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is mCheckImg itself, so this flips the image's own selected state before
                // reporting it.
                mCheckImg.setSelected(!v.isSelected());
                if (mRuleCallback != null) {
                    mRuleCallback.onSelected(mCheckImg.isSelected());
                }
            }

        });
        addView(mCheckImg, checkImgLayoutParams);

        TextView tv1 = new TextView(mContext);
        tv1.setIncludeFontPadding(false);
        // The trailing space separates this text from the agreement link that follows.
        tv1.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol1")) + " ");
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        tv1.setTextColor(Color.parseColor("#CC040404"));
        tv1.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(tv1);
        tv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click comes from the text, so the image's state is read directly rather than
                // through v.
                mCheckImg.setSelected(!mCheckImg.isSelected());
                if (mRuleCallback != null) {
                    mRuleCallback.onSelected(mCheckImg.isSelected());
                }
            }

        });

        XiPuTextView tv2 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a"))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getMr_W(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")))
                .build();
        tv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null) {
                    mRuleCallback.onShowRule(
                            mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_protocol2")),
                            ParamUtil.getConfigModel().getAgreement()
                    );
                }
            }
        });
        addView(tv2);

        TextView tv3 = new TextView(mContext);
        tv3.setIncludeFontPadding(false);
        // Padded with spaces on both sides so the joining word does not touch either link.
        tv3.setText(" " + mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_rule_and")) + " ");
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.04));
        tv3.setTextColor(Color.parseColor("#CC040404"));
        tv3.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(tv3);
        XiPuTextView tv4 = new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.04))
                .setXiPuTextColor(Color.parseColor("#9d572a"))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getMr_W(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")))
                .build();
        tv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRuleCallback != null) {
                    mRuleCallback.onShowRule(
                            mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_policy")),
                            ParamUtil.getConfigModel().getPolicy()
                    );
                }
            }
        });
        addView(tv4);
        return this;
    }

    public MrRuleView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    /**
     * Only changes the image, not the callback; callers that track the state must update their
     * copy themselves, as resetView in the phone login view does.
     */
    public void setRuleSelect(boolean isSelect) {
        if (mCheckImg != null) {
            mCheckImg.setSelected(isSelect);
        }
    }

    public MrRuleView setCallback(RuleCallback ruleCallback) {
        mRuleCallback = ruleCallback;
        return this;
    }
}
