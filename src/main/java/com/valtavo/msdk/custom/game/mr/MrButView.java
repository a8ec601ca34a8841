/*
 * Builds one button as a RelativeLayout holding a centred XiPuTextView, configured by chained
 * setters that only store values. init reads those fields once. It fills in defaults for any left
 * at -1, or for the text colour if it was never set, then creates the click listener, layout
 * params, background and label. Setters called after init change nothing on screen. Its layout
 * params are LinearLayout ones, so it expects a LinearLayout parent; a parent's addView with its
 * own params replaces them.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class MrButView extends BaseRelativeLayout {
    private ButCallback mButCallback;
    /**
     * The text colour uses mHasTextColor instead of the -1 sentinel, since -1 is also Color.WHITE
     * as an ARGB int. setTopMargin(-1) leaves the margin at the layout default.
     */
    private int mTopMargin=-1, mBg=-1, mWidth=-1, mHeight=-1, mTextColor=-1, mStorkColor=BaseColor.MR_S_W;
    private String mText;
    private Typeface mTypeface;
    private boolean mIsOpenStroke=true;
    private boolean mHasTextColor;

    public MrButView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrButView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrButView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public RelativeLayout init() {
        // The listener is attached only if a callback was set before init; setting one later has
        // no effect.
        if (mButCallback != null) setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mButCallback.onClick(v);
            }
        });
        setGravity(Gravity.CENTER);

        // Default width is 82% of index 0 and default height 12% of index 1; with 1000 and 600
        // that gives 820 by 72 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth==-1?(int) (mDevicesWHPercent[0]*0.82):mWidth, mHeight==-1?(int) (mDevicesWHPercent[1]*0.12):mHeight);
        if (mTopMargin!=-1) layoutParams.topMargin = mTopMargin;
        setLayoutParams(layoutParams);

        // Only -1 selects the default image; setBg(0) keeps 0, and setBackgroundResource(0)
        // removes the background, which is how a text-only button is made.
        if (mBg==-1) mBg = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_but");
        setBackgroundResource(mBg);//背景

        // Default label colour is #fff8f0 unless setTextColor was called, even if the chosen value
        // equals -1.
        if (!mHasTextColor) mTextColor = Color.parseColor("#fff8f0");
        // Label size is 4.37% of index 0. The outline is on by default, with colour
        // BaseColor.MR_S_W and width 2, unless setIsOpenStroke(false) or setStorkColor changes it.
        addView(new XiPuTextView(mContext)//文字
                .setXiPuTextColor(mTextColor)
                .setXiPuText(mText)
                .setXiPuTypeface(mTypeface)
                .setXiPuTextSize((int) (mDevicesWHPercent[0]*0.0437))
                .setIsOpenStroke(mIsOpenStroke)
                .setStrokeColor(mStorkColor)
                .setStrokeWidth(2)
                .build());

        return this;
    }

    //MARGIN_TOP
    public MrButView setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    //背景
    public MrButView setBg(int bg){
        this.mBg = bg;
        return this;
    }

    //宽度
    public MrButView setWidth(int width){
        this.mWidth = width;
        return this;
    }

    //高度
    public MrButView setHeight(int height){
        this.mHeight = height;
        return this;
    }

    //文字
    public MrButView setText(String text){
        this.mText = text;
        return this;
    }

    //文字颜色
    public MrButView setTextColor(int textColor){
        this.mTextColor = textColor;
        // The flag records that a colour was chosen, so init keeps it even when it equals -1
        // (white).
        this.mHasTextColor = true;
        return this;
    }

    //Callback
    public MrButView setButCallback(ButCallback butCallback){
        this.mButCallback = butCallback;
        return this;
    }

    //setTypeface
    public MrButView setTypeface(Typeface typeface) {
        this.mTypeface = typeface;
        return this;
    }

    //setStorkColor
    public MrButView setStorkColor(int storkColor) {
        this.mStorkColor = storkColor;
        return this;
    }

    //setStroke
    public MrButView setIsOpenStroke(boolean isOpenStroke) {
        this.mIsOpenStroke = isOpenStroke;
        return this;
    }
}
