/*
 * A horizontal input row made of an optional left icon, a single-line EditText that takes all
 * remaining width, an optional clear button and an optional clickable right icon. The chained
 * setters only store fields. Nothing is created until build(), which removes all children and
 * recreates them from the current fields, so a setter called later has no effect until build()
 * runs again. Before the first build, getEditText returns an empty string and getEditView returns
 * null. In password mode the right icon switches between masked and plain text, and each
 * right-icon click is also passed to the XiPuEditAndImgCallBack when one is set.
 */
package com.valtavo.msdk.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.lang.reflect.Field;

/**
 * 功能描述 : 带icon图标的edit layout
 */
@SuppressLint("AppCompatCustomView")
public class EditAndImgLayout extends LinearLayout {
    /**
     * 宽度百分比
     */
    private int mLayoutWidth;
    private EditText mEditView;
    /**
     * -1 means no icon; any other value is used as a drawable resource id when building.
     */
    private int mLeftIcon = -1;
    private int mRightIcon = -1;
    private boolean mShowPawMode;
    /**
     * Height in pixels of the left icon box, and the basis for the clear button size.
     */
    private int mHeight = 50;
    private String mHint;
    private XiPuEditAndImgCallBack mXiPuEditAndImgCallBack;
    private boolean mIsShowClear;
    private ImageButton mClearView;
    /**
     * -1 means no length limit; any other value installs a LengthFilter on build.
     */
    private int mMaxLength = -1;
    private ImageView rightIconImg;
    private Context mContext;

    public EditAndImgLayout(Context context) {
        super(context);
        mContext = context;
    }

    public EditAndImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EditAndImgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public EditAndImgLayout setIsShowClear(boolean isShowClear) {
        mIsShowClear = isShowClear;
        return this;
    }

    public EditAndImgLayout setHeight(int height) {
        mHeight = height;
        return this;
    }

    public EditAndImgLayout setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public EditAndImgLayout setIcon(int leftIcon) {
        mLeftIcon = leftIcon;
        return this;
    }

    public EditAndImgLayout setRightIcon(int rightIcon) {
        mRightIcon = rightIcon;
        return this;
    }

    public EditAndImgLayout setHint(String hint) {
        mHint = hint;
        return this;
    }

    public EditAndImgLayout setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    /**
     * Returns an empty string instead of failing when build has not run yet.
     */
    public String getEditText() {
        return mEditView == null ? "" : mEditView.getText().toString();
    }

    /**
     * Moves the cursor to the end after replacing the text, so further typing appends. Does
     * nothing before build.
     */
    public void setEditText(String text) {
        if (mEditView != null) {
            mEditView.setText(text);
            mEditView.setSelection(mEditView.length());
        }
    }

    /**
     * Lets callers set the right icon's selected state without a click. This does not change the
     * password transformation, which only the click handler switches.
     */
    public void setRightIconSelected(boolean isSelected) {
        if (rightIconImg != null) {
            rightIconImg.setSelected(isSelected);
        }
    }

    public EditAndImgLayout setShowPawMode(boolean showPawMode) {
        mShowPawMode = showPawMode;
        return this;
    }

    public EditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack editAndImgListener) {
        mXiPuEditAndImgCallBack = editAndImgListener;
        return this;
    }

    public EditText getEditView() {
        return mEditView;
    }

    /**
     * Clearing first keeps a repeated build from adding a second set of children. Any text typed
     * before the rebuild is lost, because a new EditText is created.
     */
    public void build() {
        removeAllViews();
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // The left box is a square-ish area 8.6% of mLayoutWidth wide, with the same amount as
        // right margin. For example, with a width of 500 that is 43 px wide, followed by a 43 px
        // gap.
        if (mLeftIcon != -1) {
            LinearLayout leftLayout = new LinearLayout(mContext);
            leftLayout.setGravity(Gravity.CENTER);
            LayoutParams leftParams = new LayoutParams((int) (mLayoutWidth * 0.086), mHeight);
            leftParams.rightMargin = (int) (mLayoutWidth * 0.086);
            addView(leftLayout, leftParams);
            ImageView leftIconImg = new ImageView(mContext);
            leftIconImg.setBackgroundResource(mLeftIcon);
            leftLayout.addView(leftIconImg);
        }
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // Text size is 4.2% of mLayoutWidth in pixels; with 500 that is 21 px. If setLayoutWidth
        // was never called, the width is 0 and so is this size.
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.042));
        mEditView.setHintTextColor(Color.parseColor("#d1d1d1"));
        mEditView.setTextColor(Color.parseColor("#333333"));
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        //设置输入光标可見
        mEditView.setCursorVisible(true);
        // API 29 and later expose setTextCursorDrawable. Older versions set TextView's private
        // mCursorDrawableRes field by reflection. If that fails, the error is only logged and the
        // default cursor stays.
        if (Build.VERSION.SDK_INT >= 29) {
            mEditView.setTextCursorDrawable(XiPuUtil.selectFindRes(mContext, "drawable", "xp_edittext_cursor"));
        } else {
            try {
                Field mCursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableResField.setAccessible(true);
                mCursorDrawableResField.set(mEditView, XiPuUtil.selectFindRes(mContext, "drawable", "xp_edittext_cursor"));
            } catch (Exception e) {
                SOLogUtil.e("XP_SDK", e.getMessage() + "反射失败");
            }
        }

        // setFilters replaces the filter array, so this length filter is the only filter on the
        // field.
        if (mMaxLength != -1) mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // Starts masked; the right icon click, if a right icon is set, is what unmasks it.
        if (mShowPawMode) mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        LayoutParams editParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        editParams.weight = 1.0f;
        mEditView.setLayoutParams(editParams);
        addView(mEditView);
        // The clear button is size mHeight / 2.5 on each side, so 20 px for the default 50. It
        // starts hidden and is shown only while the field has text.
        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);

            int clearIconId = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear");
            mClearView.setBackgroundResource(clearIconId);
            LayoutParams clearParams = new LayoutParams((int) (mHeight / 2.5), (int) (mHeight / 2.5));
            clearParams.leftMargin = (int) (mLayoutWidth * 0.018);
            mClearView.setLayoutParams(clearParams);
            mClearView.setVisibility(GONE);
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEditView != null) {
                        // Setting empty text runs the watcher below, which hides the clear button
                        // again.
                        mEditView.setText("");
                    }
                }
            });
            addView(mClearView);
            mEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each edit, including setText calls from setEditText and the clear
                    // button, so visibility always follows the current length.
                    if (mClearView != null) {
                        if (s.length() <= 0) {
                            mClearView.setVisibility(GONE);
                        } else {
                            mClearView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        if (mRightIcon != -1) {
            LinearLayout rightLayout = new LinearLayout(mContext);
            LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            rightLayout.setLayoutParams(rightParams);
            rightLayout.setGravity(Gravity.CENTER);
            int padding = (int) (mLayoutWidth * 0.0176);
            rightLayout.setPadding(padding, 0, padding, 0);
            rightIconImg = new ImageView(mContext);
            rightIconImg.setBackgroundResource(mRightIcon);

            // The click target is the padded wrapper, not the icon alone, which makes the touch
            // area wider by 1.76% of mLayoutWidth on each side.
            rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection acts as the toggle state. Selected means plain text and unselected
                    // means masked, so the icon drawable can show the state through its selected
                    // variant.
                    rightIconImg.setSelected(!rightIconImg.isSelected());
                    if (mShowPawMode) {
                        if (rightIconImg.isSelected()) {
                            mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Changing the transformation can move the cursor, so it is put back at
                        // the end.
                        mEditView.setSelection(mEditView.length());
                    }
                    if (mXiPuEditAndImgCallBack != null) {
                        mXiPuEditAndImgCallBack.onMenuClick(view);
                    }
                }
            });
            rightLayout.addView(rightIconImg);
            addView(rightLayout);
        }
    }
}
