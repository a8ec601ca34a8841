/*
 * Builds a single-line input row with three parts: an optional left icon, an EditText that takes
 * the remaining width, and an optional right area holding a toggle icon or a text button. The
 * setters only store values in fields and return this. init() reads those fields once to create
 * the child views, so options must be set before init() runs. A field still at -1, or empty right
 * text, means that part is left out or a default is used. After init(), getEditView, getEdiText,
 * setEditText and setRightIconSelected act on the created children, and taps on the right area
 * reach the EditViewCallback through onMenuClick.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 渠道-输入框
 */
public class QgEditView extends BaseLinearLayout {
    /**
     * -1 marks "not set" for every int option here; init() then either skips the related view or
     * falls back to a default.
     */
    private int              mTopMargin      = -1;
    private int              mLeftIcon       = -1;
    private int              mRightIcon      = -1;
    private int              mBg             = -1;
    private int              mRightButSize   = -1;
    private int              mRightButColor  = -1;
    private int              mMaxLength = -1;
    private String           mHint;
    private String           mRightBut;
    private EditText         mEditView;
    private ImageButton      mClearView;
    private TextView         mRightText;
    private ImageView        mRightIconImg;
    private boolean          mShowPawMode;  //是否为密码输入框
    private boolean          mIsShowClear;  //是否显示删除按钮


    public QgEditView(Context context) {
        super(context , BaseSize.QG);
    }

    public QgEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs , BaseSize.QG);
    }

    public QgEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr , BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // The row sets its own fixed size and top margin, width from index 0 and height from index
        // 1, so a parent that calls addView(this) without params keeps them.
        LayoutParams layoutParams = new LayoutParams((int)(mDevicesWHPercent[0] * 0.6178) , (int)(mDevicesWHPercent[1] * 0.0946));
        if(mTopMargin != -1) {
            layoutParams.topMargin = mTopMargin;
        }
        setLayoutParams(layoutParams);

        // Without setBg, the default background is looked up by name; the id found is stored back
        // into mBg.
        if(mBg == -1) {
            mBg = XiPuUtil.selectFindRes(mContext , "mipmap" , "xp_qg_bg_edit");
        }
        setBackgroundResource(mBg);

        //左图标
        if(mLeftIcon != -1) {
            LinearLayout iconLay = new LinearLayout(mContext);
            iconLay.setGravity(Gravity.CENTER);
            // One params object sizes both the centring container and the icon inside it, so the
            // icon is stretched to the container's full box.
            LayoutParams iconParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.0960) , (int) (mDevicesWHPercent[1] * 0.1096));
            addView(iconLay , iconParams);
            ImageView image = new ImageView(mContext);
            image.setBackgroundResource(mLeftIcon);
            iconLay.addView(image , iconParams);
        }

        //编辑框
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // Text size here scales with the width base; a width of 1000 gives (int)(1000 * 0.0360) =
        // 36 px.
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int)(mDevicesWHPercent[0] * 0.0360));
        mEditView.setHintTextColor(Color.parseColor("#FFFFFF"));
        mEditView.setTextColor(Color.parseColor("#C98555"));
        mEditView.setBackground(null);

        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        // setLines(1) fixes the height to one line, and setSingleLine() also stops wrapping and
        // keeps Enter from adding newlines.
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0 , 0 , 0 , 0);
        mEditView.setTypeface(BaseTypeface.getMr_W(mContext));
        if(mMaxLength != -1) {
            // The length cap is the only input filter; with mMaxLength left at -1, input length is
            // unlimited.
            mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        if(mShowPawMode) {
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Width 0 with weight 1 makes the edit box take all the width left over after the left
        // icon and the right area.
        LayoutParams editParams = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
        editParams.leftMargin = (int)(mDevicesWHPercent[0] * 0.0140);
        editParams.rightMargin = (int)(mDevicesWHPercent[0] * 0.0140);
        editParams.weight = 1.0f;
        mEditView.setLayoutParams(editParams);
        addView(mEditView);
        //添加右图标或右按钮
        if (mRightIcon != -1 || !TextUtils.isEmpty(mRightBut)) {
            LinearLayout rightLayout = new LinearLayout(mContext);
            rightLayout.setGravity(Gravity.CENTER);
            //添加右图标
            if (mRightIcon != -1) {
                editParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.0976), (int) (mDevicesWHPercent[1] * 0.0880));
                rightLayout.setLayoutParams(editParams);
                mRightIconImg = new ImageView(mContext);
                mRightIconImg.setBackgroundResource(mRightIcon);
                rightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the icon's selected state; in password mode, selected
                        // shows the text plainly and unselected masks it.
                        mRightIconImg.setSelected(!mRightIconImg.isSelected());
                        if(mShowPawMode) {
                            if(mRightIconImg.isSelected()) {
                                mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            }else {
                                mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                            // Places the cursor at the end of the text again after the
                            // transformation switch.
                            mEditView.setSelection(mEditView.length());
                        }
                        if(mEditViewCallback != null) {
                            mEditViewCallback.onMenuClick(v);
                        }
                    }
                });
                rightLayout.addView(mRightIconImg, editParams);
            }

            //添加右文字按钮
            if (!TextUtils.isEmpty(mRightBut)) {
                // If a right icon was also set, these params and the listener below replace the
                // icon's, so the text button sets the area's size and the icon loses its toggle
                // behaviour.
                editParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.2420), LayoutParams.MATCH_PARENT);
                rightLayout.setLayoutParams(editParams);
                mRightText = new TextView(mContext);
                mRightText.setText(mRightBut);
                mRightText.setGravity(Gravity.CENTER);
                mRightText.setIncludeFontPadding(false);
                // Size and colour fall back to width-based defaults; because -1 is also the int
                // value of opaque white, passing white to setRightButColor yields the default
                // brown.
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightButSize == -1 ? (int) (mDevicesWHPercent[0] * 0.0360) : mRightButSize);
                mRightText.setTextColor(mRightButColor == -1 ? Color.parseColor("#9d572a") : mRightButColor);
                rightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mEditViewCallback != null) {
                            mEditViewCallback.onMenuClick(v);
                        }
                    }
                });
                rightLayout.addView(mRightText, editParams);
            }
            addView(rightLayout);
        }
        return this;
    }

    public QgEditView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    public QgEditView setLeftIcon(int iconResId) {
        mLeftIcon = iconResId;
        return this;
    }

    public QgEditView setRightIcon(int rightResId) {
        mRightIcon = rightResId;
        return this;
    }

    public QgEditView setRightBut(String rightBut) {
        mRightBut = rightBut;
        return this;
    }

    public QgEditView setRightButSize(int rightButSize) {
        mRightButSize = rightButSize;
        return this;
    }

    public QgEditView setRightButColor(int rightButColor) {
        mRightButColor = rightButColor;
        return this;
    }

    /**
     * Null until init() has built a right text button.
     */
    public TextView getRightText() {
        return mRightText;
    }

    public QgEditView setBg(int bgResId) {
        mBg = bgResId;
        return this;
    }

    public QgEditView setHint(String hint) {
        mHint = hint;
        return this;
    }

    public QgEditView setShowPawMode(boolean showPawMode) {
        mShowPawMode = showPawMode;
        return this;
    }

    public QgEditView setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    /**
     * Null until init() runs.
     */
    public EditText getEditView() {
        return mEditView;
    }

    /**
     * Does nothing before init(), because no EditText exists yet to hold the text.
     */
    public void setEditText(String text) {
        if (mEditView != null) {
            mEditView.setText(text);
        }
    }

    /**
     * Returns an empty string, never null, before init(), so callers can use the result without a
     * null check.
     */
    public String getEdiText() {
        if (mEditView != null) {
            return mEditView.getText().toString();
        }
        return "";
    }

    /**
     * 设置右图标的选中状态
     *
     * @param selected 是否选中
     */
    public void setRightIconSelected(boolean selected) {
        // Only changes the icon's drawable state; the password masking is switched only by tapping
        // the right area.
        if (mRightIconImg != null) {
            mRightIconImg.setSelected(selected);
        }
    }

    /**
     * Read when the right area is tapped, so it can be attached after init().
     */
    private EditViewCallback mEditViewCallback;
    public QgEditView setEditViewCallback(EditViewCallback callback) {
        mEditViewCallback = callback;
        return this;
    }
}
