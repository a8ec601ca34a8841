/*
 * Builds a single-row input field from an optional left icon, a weighted EditText and an optional
 * right area that holds an icon or a text button, all sized as fractions of mDevicesWHPercent. The
 * fluent setters only store values in fields, and init() reads those fields to create the
 * children. Every setter therefore has to be called before init runs, and later calls change
 * nothing already built. Clicks on the right area switch password masking when mShowPawMode is set
 * and are passed on to the EditViewCallback. Until init has run, the child views are null and the
 * text accessors do nothing or return an empty string.
 */
package com.valtavo.msdk.custom.game.mr;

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

public class MrEditView extends BaseLinearLayout {
    /**
     * -1 marks "not set" for this and every other int field below; init compares each one with -1
     * before using it, so 0 counts as a real value.
     */
    private int mTopMargin = -1;
    private int mLeftIcon = -1;
    private int mRightIcon = -1;
    private int mBg = -1;
    private int mMaxLength = -1;
    private String mRightBut;
    private int mRightButSize = -1;
    private int mRightButColor = -1;
    private String mHint;
    private boolean mShowPawMode;
    // 是否显示清除功能键
    private boolean mIsShowClear;
    private EditText mEditView;
    private ImageButton mClearView;
    private TextView mRightText;
    private EditViewCallback mEditViewCallback;

    /**
     * Kept as a field so that the click listener and setRightIconSelected can reach it; it stays
     * null unless a right icon was set.
     */
    private ImageView mRightIconImg;

    public MrEditView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }


    @Override
    public LinearLayout init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        // Index 1 of mDevicesWHPercent feeds heights and index 0 feeds widths throughout; e.g.
        // with [0]=1000 and [1]=600 the row is 820 x 70 px (600 * 0.1167 = 70.02, truncated).
        int h = (int) (mDevicesWHPercent[1] * 0.1167);
        // 根布局
        LayoutParams rootParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.82), h);
        int topMargin = mTopMargin;
        if (topMargin != -1) {
            rootParams.topMargin = topMargin;
        }
        setLayoutParams(rootParams);

        // With no custom background, the resource is looked up by name when init runs, and the id
        // found is written back into mBg.
        if (mBg == -1) {
            mBg = XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_edit");
        }
        setBackgroundResource(mBg);

        // 左侧图标
        if (mLeftIcon != -1) {
            LinearLayout leftLayout = new LinearLayout(mContext);
            leftLayout.setGravity(Gravity.CENTER);
            // The holder has a fixed width and the full row height, and it centres the smaller
            // icon inside it.
            addView(leftLayout, new LayoutParams((int) (mDevicesWHPercent[0] * 0.1346), LayoutParams.MATCH_PARENT));
            ImageView leftImg = new ImageView(mContext);
            LayoutParams leftImgParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.047), (int) (mDevicesWHPercent[1] * 0.0623));
            leftImg.setBackgroundResource(mLeftIcon);
            leftLayout.addView(leftImg, leftImgParams);
        }

        // 中间输入框
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        mEditView.setHintTextColor(Color.parseColor("#4D000000"));
        mEditView.setTextColor(Color.parseColor("#CC000000"));
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        // setLines(1) together with setSingleLine keeps the field to one row of text.
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0,0,0,0);
        mEditView.setTypeface(BaseTypeface.getMr_W(mContext));
        if (mMaxLength != -1) {
            // The length filter replaces the field's filter array; e.g. with mMaxLength 11, a
            // twelfth typed character is rejected.
            mEditView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        // Masking starts on here, and the right icon's selected state switches it later.
        if (mShowPawMode) {
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // A width of 0 with weight 1 lets the field take whatever width the left and right areas
        // leave.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        editParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.0639);
        editParams.rightMargin = (int) (mDevicesWHPercent[0] * 0.0639);
        editParams.weight = 1;
        mEditView.setLayoutParams(editParams);
        addView(mEditView);

        // 右侧添加view
        if (mRightIcon != -1 || !TextUtils.isEmpty(mRightBut)) {
            LinearLayout rightLayout = new LinearLayout(mContext);
            rightLayout.setGravity(Gravity.CENTER);
            if (mRightIcon != -1) {
                rightLayout.setLayoutParams(new LayoutParams((int) (mDevicesWHPercent[0] * 0.1346), LayoutParams.MATCH_PARENT));
                mRightIconImg = new ImageView(mContext);
                LayoutParams rightImgParams = new LayoutParams((int) (mDevicesWHPercent[0] * 0.052), (int) (mDevicesWHPercent[1] * 0.0362));
                mRightIconImg.setBackgroundResource(mRightIcon);
                rightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selected means plain text and unselected means masked. The icon state
                        // flips even when mShowPawMode is false; only the transformation switch is
                        // skipped.
                        mRightIconImg.setSelected(!mRightIconImg.isSelected());
                        if (mShowPawMode) {
                            if (mRightIconImg.isSelected()) {
                                mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            } else {
                                mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                            // Puts the cursor back at the end of the text once the transformation
                            // has been swapped.
                            mEditView.setSelection(mEditView.length());
                        }
                        // The callback fires after the toggle, so it sees the icon's new selected
                        // state.
                        if (mEditViewCallback != null) {
                            mEditViewCallback.onMenuClick(v);
                        }
                    }
                });
                rightLayout.addView(mRightIconImg, rightImgParams);
            }

            if (!TextUtils.isEmpty(mRightBut)) {
                rightLayout.setLayoutParams(new LayoutParams((int) (mDevicesWHPercent[0] * 0.266), LayoutParams.MATCH_PARENT));
                mRightText = new TextView(mContext);
                mRightText.setText(mRightBut);
                mRightText.setIncludeFontPadding(false);
                // Only -1, the fields' initial value, picks the default size or colour. Any other
                // value is used as given.
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mRightButSize == -1) ? (int) (mDevicesWHPercent[0] * 0.042) : mRightButSize);
                mRightText.setTextColor((mRightButColor == -1) ? Color.parseColor("#CC000000") : mRightButColor);
                rightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only passes the click on; checks such as the phone validation in
                        // MrForgetView live in the callback.
                        if (mEditViewCallback != null) {
                            mEditViewCallback.onMenuClick(v);
                        }
                    }
                });
                rightLayout.addView(mRightText);
            }
            addView(rightLayout);
        }

        return this;
    }

    public MrEditView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    public MrEditView setLeftIcon(int leftIcon) {
        this.mLeftIcon = leftIcon;
        return this;
    }

    public MrEditView setRightIcon(int rightIcon) {
        this.mRightIcon = rightIcon;
        return this;
    }

    public MrEditView setRightBut(String rightBut) {
        this.mRightBut = rightBut;
        return this;
    }

    public MrEditView setRightButSize(int rightButSize) {
        this.mRightButSize = rightButSize;
        return this;
    }

    public MrEditView setRightButColor(int rightButColor) {
        this.mRightButColor = rightButColor;
        return this;
    }

    /**
     * Null unless init ran with a button text set.
     */
    public TextView getRightText() {
        return mRightText;
    }

    public MrEditView setBg(int bg) {
        this.mBg = bg;
        return this;
    }

    public MrEditView setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    public MrEditView setShowPawMode(boolean showPawMode) {
        this.mShowPawMode = showPawMode;
        return this;
    }

    public MrEditView setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    /**
     * Null until init has run.
     */
    public EditText getEditView() {
        return mEditView;
    }

    public void setEditText(String text) {
        if (mEditView != null) {
            mEditView.setText(text);
        }
    }

    /**
     * Before init there is no EditText, so an empty string is returned in place of its text.
     */
    public String getEdiText() {
        if (mEditView != null) {
            return mEditView.getText().toString();
        }
        return "";
    }

    /**
     * Changes only the icon's selected state and leaves the EditText's transformation as it is;
     * the next click toggles from this new state.
     */
    public void setRightIconSelected(boolean isSelect) {
        if (mRightIconImg != null) {
            mRightIconImg.setSelected(isSelect);
        }
    }

    /**
     * The listeners read this at click time, so it can be set before or after init.
     */
    public MrEditView setEditViewCallback(EditViewCallback callback) {
        mEditViewCallback = callback;
        return this;
    }
}
