/*
 * Draws a two-layer button inside a RelativeLayout: a background View aligned to the bottom, and a
 * TextView with white centered text placed over it at the top, centered horizontally. Setters only
 * store sizes and text. build() clears the children and recreates both layers from those fields,
 * so later setter calls need another build(). getTextViewBg and getTextView return the current
 * layers, which are null before the first build.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.util.XiPuUtil;

/**
 * 功能描述 : 浮雕按钮
 */
public class ElevationButton extends RelativeLayout {

    private Context mContext;
    private TextView butText;
    private View mElevationView;
    private int mLayoutWidth;
    private int mLayoutHeight;
    private String mText;
    private int mTextSize;
    private int mButHeight;

    public ElevationButton(Context context) {
        super(context);
        mContext = context;
    }

    public ElevationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ElevationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ElevationButton setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public ElevationButton setLayoutHeight(int layoutHeight) {
        mLayoutHeight = layoutHeight;
        return this;
    }

    public ElevationButton setText(String text) {
        mText = text;
        return this;
    }

    public ElevationButton setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public ElevationButton setButHeight(int butHeight) {
        mButHeight = butHeight;
        return this;
    }

    /**
     * Removing the old children first keeps repeated builds from stacking extra layers.
     */
    public void build() {
        removeAllViews();
        init();
    }

    private void init() {
        mElevationView = new View(mContext);
        mElevationView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_yy_but_selector"));
        // The background is 87.5% of mLayoutWidth wide and offset by 8.6%, while the text is 83%
        // wide and centered. With a width of 600, the background spans 525 px from x=51, and the
        // text spans 498 px also starting at x=51. The background therefore extends 27 px further
        // right and reaches the parent's bottom edge.
        LayoutParams elevationParams = new LayoutParams((int) (mLayoutWidth * 0.875), LayoutParams.MATCH_PARENT);
        elevationParams.addRule(ALIGN_PARENT_BOTTOM);
        elevationParams.leftMargin = (int) (mLayoutWidth * 0.086);
        addView(mElevationView, elevationParams);
        butText = new TextView(mContext);
        butText.setPadding(0, 0, 0, 0);
        butText.setIncludeFontPadding(false);
        butText.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(mText)) butText.setText(mText);
        // A text size of 0 means none was set and falls back to 4.2% of mLayoutWidth; with 600
        // that is 25 px.
        if (mTextSize != 0)
            butText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        else
            butText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        butText.setTextColor(Color.parseColor("#FFFFFF"));
        int resId = XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_but_selector");
        butText.setBackgroundResource(resId);
        RelativeLayout.LayoutParams textParams;
        // A button height of 0 means none was set and falls back to 13% of mLayoutHeight; with 400
        // that is 52 px. If neither height is set, the text layer has zero height.
        if (mButHeight != 0) {
            textParams = new RelativeLayout.LayoutParams((int) (mLayoutWidth * 0.83), mButHeight);
        } else {
            textParams = new RelativeLayout.LayoutParams((int) (mLayoutWidth * 0.83), (int) (mLayoutHeight * 0.13));
        }
        textParams.addRule(CENTER_HORIZONTAL);
        addView(butText, textParams);
    }

    public View getTextViewBg() {
        return mElevationView;
    }

    public TextView getTextView() {
        return butText;
    }
}
