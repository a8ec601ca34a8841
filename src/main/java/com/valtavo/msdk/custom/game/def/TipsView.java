/*
 * Builds a tip dialog as a vertical LinearLayout: callers set title, body, button labels, body
 * gravity and width mode through chained setters, then call init(), which reads those fields and
 * creates the child views. Sizes come from the shorter screen side, but the dialog and button
 * width becomes mDevicesWHPercent[0] when ParamUtil.isUseMDMDSDK() is true. Below a top strip,
 * title and divider, the body sits in a height-capped scroll view, followed by a button row whose
 * shape depends on which labels are non-empty. Clicks go to the ExitViewCallback held at click
 * time, and the getters return whichever confirm view init created.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.MaxHeightScrollView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class TipsView extends BaseLinearLayout {

    private TextView mHint;
    private TextView mYes;
    private ExitViewCallback mExitViewCallback;
    private String mTitleContent;
    private String mContent;
    private String mCancel, mConfirm;
    private ElevationButton mYesButton;
    /**
     * 17 is the value of Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16); it is handed
     * unchanged to the body TextView in init().
     */
    private int mContentGravity = 17;
    /**
     * When true, the dialog width equals the background width (89% of the short screen side)
     * instead of 76% of it.
     */
    private boolean mLargeWidth;

    /**
     * Each constructor passes size profile XP_BH to the base class when ParamUtil.isUseMDMDSDK()
     * is true, otherwise XP.
     */
    public TipsView(@NonNull Context context) {
        super(context, ParamUtil.isUseMDMDSDK() ? BaseSize.XP_BH : BaseSize.XP);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, ParamUtil.isUseMDMDSDK() ? BaseSize.XP_BH : BaseSize.XP);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, ParamUtil.isUseMDMDSDK() ? BaseSize.XP_BH : BaseSize.XP);
    }

    /**
     * The setters only store values; init() reads them when it builds the children, so they must
     * be called before init() to take effect.
     */
    public TipsView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return TipsView.this;
    }

    public TipsView setContent(String content) {
        this.mContent = content;
        return TipsView.this;
    }

    public TipsView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return TipsView.this;
    }

    public TipsView setCancel(String cancel) {
        this.mCancel = cancel;
        return TipsView.this;
    }

    public TipsView setContentGravity(int contentGravity) {
        this.mContentGravity = contentGravity;
        return TipsView.this;
    }

    public TipsView setLargeWidth(boolean largeWidth) {
        this.mLargeWidth = largeWidth;
        return TipsView.this;
    }

    /**
     * Builds every child in a fixed top-to-bottom order, because LinearLayout stacks children in
     * the order they are added.
     */
    @Override
    public LinearLayout init() {
        TipsView.this.setGravity(Gravity.CENTER_HORIZONTAL);
        TipsView.this.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        TipsView.this.setOrientation(LinearLayout.VERTICAL);
        int height = SODensityUtil.getScreenHeight(mContext);
        int width = SODensityUtil.getScreenWidth(mContext);
        int bgWidth, buttonBgHeight, buttonWidth, titleWidth;
        // Portrait uses the width and landscape the height, so sizes follow the short side.
        // Example at 1080x1920: bgWidth 961, buttonBgHeight 786, buttonWidth 820 (961 with
        // mLargeWidth), titleWidth 961.
        if (height > width) {
            bgWidth = (int) (0.89 * width);
            buttonBgHeight = (int) (0.728 * width);
            if (mLargeWidth) {
                buttonWidth = bgWidth;
            } else {
                buttonWidth = (int) (0.76 * width);
            }
            titleWidth = bgWidth;
        } else {
            bgWidth = (int) (0.89 * height);
            buttonBgHeight = (int) (0.728 * height);
            if (mLargeWidth) {
                buttonWidth = bgWidth;
            } else {
                buttonWidth = (int) (0.76 * height);
            }
            titleWidth = bgWidth;
        }
        // This override runs after the width choice above, so mLargeWidth has no effect in this
        // mode.
        if (ParamUtil.isUseMDMDSDK()) {
            buttonWidth = mDevicesWHPercent[0];
        }
        // These params center the dialog only when its parent is a RelativeLayout; its width is
        // buttonWidth and its height wraps the content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        TipsView.this.setLayoutParams(layoutParams);

        View topView = new View(mContext);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        // The top strip's height is 4% of buttonBgHeight, e.g. 786 * 0.04 = 31 px.
        addView(topView, new LayoutParams(buttonWidth, (int) (0.04 * buttonBgHeight)));

        TextView tipsText = new TextView(mContext);
        tipsText.setGravity(Gravity.CENTER);
        // With a null or empty title the TextView stays empty but still takes its fixed height of
        // 18.6% of buttonBgHeight.
        if (!TextUtils.isEmpty(mTitleContent)) {
            tipsText.setText(mTitleContent);
        }
        tipsText.setIncludeFontPadding(false);
        // Title and body share this pixel size, e.g. 961 * 0.045 = 43 px.
        int textSize = (int) (titleWidth * 0.045);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tipsText.setTextColor(Color.parseColor("#666666"));
        addView(tipsText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (buttonBgHeight * 0.186)));


        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#EAEAEA"));
        // The 1 px divider is titleWidth wide, so it can be wider than the dialog itself when
        // buttonWidth is smaller.
        addView(view, new LayoutParams(titleWidth, 1));


        // The body and the two-button row share this width, e.g. 820 * 0.826 = 677 px.
        int hintWidth = (int) (buttonWidth * 0.826);

        // The scroll view caps its height at 46.8% of buttonBgHeight (367 px in the example), so
        // long content scrolls instead of growing the dialog.
        MaxHeightScrollView scrollView = new MaxHeightScrollView(mContext, (int) (buttonBgHeight * 0.468));
        scrollView.setPadding(0, 0, 0, 0);
        LayoutParams scrollViewParmas = new LayoutParams(hintWidth, LayoutParams.WRAP_CONTENT);
        scrollViewParmas.topMargin = (int) (buttonBgHeight * 0.0879);
        scrollViewParmas.bottomMargin = (int) (buttonBgHeight * 0.100);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(scrollView, scrollViewParmas);

        mHint = new TextView(mContext);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mHint.setTextColor(Color.parseColor("#333333"));
        scrollView.addView(mHint);
        // In this mode 2 px are added between body lines, and the line multiplier stays 1.
        if (ParamUtil.isUseMDMDSDK()) {
            mHint.setLineSpacing(2f, 1f);
        }

        LinearLayout dll = new LinearLayout(mContext);
        dll.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dllParams;
        // A lone confirm button fills the full row width. In every other case, including both
        // labels empty, the row is hintWidth wide and still keeps its bottom margin.
        if (TextUtils.isEmpty(mCancel) && !TextUtils.isEmpty(mConfirm)) {
            dllParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            dllParams = new LayoutParams(hintWidth, LayoutParams.WRAP_CONTENT);
        }
        dllParams.bottomMargin = (int) (buttonBgHeight * 0.0915);
        addView(dll, dllParams);

        //取消
        if (!TextUtils.isEmpty(mCancel)) {
            TextView no = new TextView(mContext);
            no.setPadding(0, 0, 0, 0);
            no.setIncludeFontPadding(false);
            no.setGravity(Gravity.CENTER);
            no.setText(mCancel);
            no.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (titleWidth * 0.042));
            no.setTextColor(Color.parseColor("#df3435"));
            no.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
            // Width 0 with weight 1 on both buttons splits the row evenly between them.
            LayoutParams noLayoutParams = new LayoutParams(0, (int) (buttonBgHeight * 0.12));
            noLayoutParams.weight = 1;
            dll.addView(no, noLayoutParams);
            // mExitViewCallback is read when the button is clicked, not when it is built, so the
            // callback can be set after init().
            no.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExitViewCallback != null) {
                        mExitViewCallback.onCancel(v);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mConfirm)) {
            // With both labels set, confirm is a plain TextView beside cancel. With confirm alone,
            // it is an ElevationButton, and mYes stays null.
            if (!TextUtils.isEmpty(mCancel)) {
                mYes = new TextView(mContext);
                mYes.setPadding(0, 0, 0, 0);
                mYes.setIncludeFontPadding(false);
                mYes.setGravity(Gravity.CENTER);
                mYes.setText(mConfirm);
                mYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (titleWidth * 0.042));
                mYes.setTextColor(Color.parseColor("#FFFFFF"));
                mYes.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
                LayoutParams yesParams = new LayoutParams(0, (int) (buttonBgHeight * 0.12));
                yesParams.weight = 1;
                // The gap between cancel and confirm is 7.78% of titleWidth.
                yesParams.leftMargin = (int) (titleWidth * 0.0778);
                dll.addView(mYes, yesParams);
                mYes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mExitViewCallback != null) {
                            mExitViewCallback.onConfirm(v);
                        }
                    }
                });
            } else {
                mYesButton = new ElevationButton(mContext);
                // The ElevationButton is given the full buttonWidth and buttonBgHeight, while its
                // row slot is only 17% of buttonBgHeight and its inner button height is 12%.
                mYesButton.setLayoutWidth(buttonWidth)
                        .setLayoutHeight(buttonBgHeight)
                        .setText(mConfirm)
                        .setTextSize((int) (titleWidth * 0.042))
                        .setButHeight((int) (buttonBgHeight * 0.12))
                        .build();
                LayoutParams yesParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (buttonBgHeight * 0.17));
                dll.addView(mYesButton, yesParams);
                mYesButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mExitViewCallback != null) {
                            mExitViewCallback.onConfirm(v);
                        }
                    }
                });
            }
        }

        return TipsView.this;
    }

    public TipsView setCallBack(ExitViewCallback exitViewCallback) {
        this.mExitViewCallback = exitViewCallback;
        return TipsView.this;
    }

    /**
     * Before init() mHint is null, so calling this only updates the text after the view has been
     * built.
     */
    public void resetHint(String content) {
        if (mHint != null) {
            mHint.setText(content);
        }
    }

    /**
     * This returns whichever confirm view init() created. It returns null before init() or when no
     * confirm label was set.
     */
    public TextView getConfirmTextView() {
        if (mYes != null) {
            return mYes;
        }
        if (mYesButton != null) {
            return mYesButton.getTextView();
        }
        return null;
    }

    /**
     * In the two-button layout the TextView is its own background. In the single-button layout
     * this is the ElevationButton's background view.
     */
    public View getConfirmBg() {
        if (mYes != null) {
            return mYes;
        }
        if (mYesButton != null) {
            return mYesButton.getTextViewBg();
        }
        return null;
    }

    /**
     * This returns the view that carries the confirm click listener: the TextView in the
     * two-button layout, otherwise the ElevationButton itself.
     */
    public View getConfirmTextViewClick() {
        if (mYes != null) {
            return mYes;
        }
        if (mYesButton != null) {
            return mYesButton;
        }
        return null;
    }
}
