/*
 * Builds a button as a RelativeLayout with one centered XiPuTextView. The setters only record
 * options, and init applies them, filling any unset value with a default. Because of that, every
 * setter, including setButCallback, has to be called before init to take effect. The button sets
 * its own LinearLayout.LayoutParams, which matches the LinearLayout-based views in these files
 * that add it.
 */
package com.valtavo.msdk.custom.game.qg;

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

public class QgButView extends BaseRelativeLayout {
    /**
     * -1 marks margin, background, width, height and text size as unset, and init then substitutes
     * defaults.
     */
    private int mTopMargin = -1;
    private int mBg = -1;
    private int mWidth = -1;
    private int mHeight = -1;
    /**
     * The -1 here is not treated as unset. mHasTextColor decides that instead.
     */
    private int mTextColor = -1;
    private boolean mHasTextColor;
    private Typeface mTypeface;
    private int mTextSize = -1;
    private String mText;
    private ButCallback mButCallback;
    private boolean mIsOpenStroke = false;
    /**
     * The stroke color is used only when mIsOpenStroke is true.
     */
    private int mStorkColor = BaseColor.MR_S_W;
    private float mLetterSpacing = 0f;

    public QgButView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgButView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgButView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public RelativeLayout init() {
        // The click listener is attached only if a callback was set before init runs.
        if (mButCallback != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mButCallback.onClick(v);
                }
            });
        }
        setGravity(Gravity.CENTER);
        // The defaults are 0.3 of the width entry and 0.1 of the height entry. With 1000 and 600
        // that gives a 300 by 60 px button.
        int viewWidth = mWidth == -1 ? (int) (mDevicesWHPercent[0] * 0.3) : mWidth;
        int viewHeight = mHeight == -1 ? (int) (mDevicesWHPercent[1] * 0.1) : mHeight;
        LinearLayout.LayoutParams xpButParams = new LinearLayout.LayoutParams(viewWidth,viewHeight);
        // When the margin is unset, the params keep a top margin of 0.
        if (mTopMargin != -1){
            xpButParams.topMargin = mTopMargin;
        }

        setLayoutParams(xpButParams);
        // Only -1 picks the default drawable. Any other value, including 0, is passed straight to
        // setBackgroundResource.
        if (mBg == -1) {
            mBg = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_but");
        }
        setBackgroundResource(mBg);

        // mHasTextColor, not the -1 sentinel, marks the color as set, since Color.WHITE equals -1.
        if (!mHasTextColor) {
            mTextColor = Color.parseColor("#FFFFF9");
        }
        // The default text size is 0.036 of the width entry, so 1000 gives 36 px.
        if (mTextSize == -1) {
            mTextSize = (int) (mDevicesWHPercent[0] * 0.036);
        }
        // setIsOpenStroke is called twice, and the later call with mIsOpenStroke is the one that
        // takes effect.
        addView(new XiPuTextView(mContext)
                .setIsOpenGradual(false)
                .setIsOpenStroke(false)
                .setXiPuTextColor(mTextColor)
                .setXiPuText(mText)
                .setXiPuTextSize(mTextSize)
                .setIsOpenStroke(mIsOpenStroke)
                .setXiPuLetterSpacing(mLetterSpacing)
                .setStrokeColor(mStorkColor)
                .build());
        return this;
    }

    public QgButView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    public QgButView setBg(int bg) {
        mBg = bg;
        return this;
    }

    public QgButView setXiPuLetterSpacing(float xiPuLetterSpacing) {
        mLetterSpacing = xiPuLetterSpacing;
        return this;
    }

    public QgButView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public QgButView setHeight(int height) {
        mHeight = height;
        return this;
    }

    public QgButView setText(String text) {
        mText = text;
        return this;
    }

    public QgButView setTextColor(int textColor) {
        mTextColor = textColor;
        // Records that a color was chosen, so even white (int -1) is kept instead of the default.
        mHasTextColor = true;
        return this;
    }

    public QgButView setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    public QgButView setButCallback(ButCallback callback) {
        mButCallback = callback;
        return this;
    }

    public QgButView setTypeface(Typeface typeface) {
        mTypeface = typeface;
        return this;
    }

    public QgButView setStorkColor(int storkColor) {
        mStorkColor = storkColor;
        return this;
    }

    /**
     * The stroke is off by default, so a stroke color alone has no visible effect.
     */
    public QgButView setIsOpenStroke(boolean openStroke) {
        mIsOpenStroke = openStroke;
        return this;
    }
}
