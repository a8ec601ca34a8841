/*
 * Builds one horizontal input row for the login and registration screens: an optional left icon
 * panel, a weighted single-line EditText, an optional clear button and an optional clickable right
 * icon panel, in that order. The setters fill configuration fields, and init() reads those fields
 * once to size and create the children, so a setting changed after init has run does not reach the
 * built views. Sizes are fractions of mDevicesWHPercent, with index 0 for widths and font size and
 * index 1 for heights. When password mode is on, the right panel toggles masking, and it then
 * reports the click through EditViewCallback.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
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

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.EditViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 登录注册-输入框
 */
public class CqEditView extends BaseLinearLayout {

    // 布局相关
    private EditText mEditView; // 输入框
    private EditViewCallback mEditViewCallback;
    private String mHint; // 提示
    /**
     * This flag is read in two places. When true, init masks the text from the start and the right
     * panel's click swaps masking. When false, the panel click only flips the icon's selected
     * state and fires the callback.
     */
    private boolean mShowPawMode; // 显示密码模式，密文或明文
    private boolean mIsShowClear; // 是否显示清空按钮
    private ImageButton mClearView; // 清空按钮

    // 公共线性布局参数
    private int mTopMargin = -1;

    // 左右按钮相关参数
    private int mLeftIcon = -1; // 左侧的图标
    /**
     * -1 marks "unset" here and in mTopMargin, mLeftIcon, mBg and mMaxLength. init skips any step
     * whose field still holds -1, so a margin or resource id of -1 itself can never be applied.
     */
    private int mRightIcon = -1; // 右侧的图标
    private int mBg = -1; // 背景
    private int mMaxLength = -1; // 最大输入长度

    // 图标作用
    private ImageView mRightIconImg;  // 如果是密码，控制密码可见不可见的开关

    public CqEditView(Context context) {
        super(context, BaseSize.CQ);

    }

    public CqEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    @Override
    public LinearLayout init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // 拦截下点击事件
        this.setClickable(true);
        // 公共布局参数
        int describeInt = (int) (mDevicesWHPercent[1] * 0.12);
        // The row height, describeInt, is 12% of mDevicesWHPercent[1] and also sizes the clear
        // button. For example, with mDevicesWHPercent[1] = 1000 the row is 120 px high, and it is
        // 65% of mDevicesWHPercent[0] wide.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (mDevicesWHPercent[0] * 0.65),
                describeInt
        );
        if (mTopMargin != -1) {
            layoutParams.topMargin = mTopMargin;
        }


        // These params belong to the row itself. A parent that adds the row with explicit params,
        // as CqForgetView does for its code field, replaces them.
        this.setLayoutParams(layoutParams);

        if (mBg != -1) {
            this.setBackgroundResource(mBg);
        }

        // 左侧图
        if (mLeftIcon != -1) {
            // 用来束缚图片的LinearLayout
            LinearLayout menuPanel = new LinearLayout(mContext);
            menuPanel.setGravity(Gravity.CENTER);
            // A fixed-width cell, 11.5% of the width value and full row height. The icon inside is
            // centered at 6.9% by 10%, so it keeps its size whatever the row height is.
            this.addView(menuPanel, new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.115), LayoutParams.MATCH_PARENT));
            // 真的图片
            ImageView left = new ImageView(mContext);
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
                    (int)
                            (mDevicesWHPercent[0] * 0.069),
                    (int) (mDevicesWHPercent[1] * 0.1)
            );
            leftParams.gravity = Gravity.CENTER;

            left.setBackgroundResource(mLeftIcon);
            menuPanel.addView(left, leftParams);
        }

        // 输入框
        mEditView = new EditText(mContext);
        mEditView.setHint(mHint);
        // 设置文字大小
        mEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.030));
        mEditView.setHintTextColor(Color.parseColor("#a28566"));
        mEditView.setTextColor(Color.parseColor("#ffd5a5"));
        mEditView.setBackground(null);
        mEditView.setGravity(Gravity.CENTER_VERTICAL);
        // Single line, so in the fixed-height row the text scrolls sideways rather than wrapping.
        mEditView.setLines(1);
        mEditView.setSingleLine();
        mEditView.setPadding(0, 0, 0, 0);
        mEditView.setTypeface(BaseTypeface.getCq_H(mContext));

        // LengthFilter rejects input beyond mMaxLength characters. setFilters replaces the
        // EditText's filter array rather than adding to it.
        if (mMaxLength != -1) {
            InputFilter[] filters = new InputFilter[]{
                    new InputFilter.LengthFilter(mMaxLength)
            };
            mEditView.setFilters(filters);
        }

        if (mShowPawMode) {
            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Width 0 with weight 1 lets the EditText take whatever width remains after the fixed-size
        // icon panels and the clear button, minus its own 1.1% margin on each side.
        LinearLayout.LayoutParams editViewLayoutParams = new LinearLayout.LayoutParams(
                0,
                LayoutParams.MATCH_PARENT
        );
        editViewLayoutParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.011);
        editViewLayoutParams.rightMargin = (int) (mDevicesWHPercent[0] * 0.011);
        editViewLayoutParams.weight = 1f;
        mEditView.setLayoutParams(editViewLayoutParams);
        this.addView(mEditView);

        // 是否类似QQ登录界面带叉号的移除
        if (mIsShowClear) {
            mClearView = new ImageButton(mContext);
            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear"));
            // The clear button is square with side describeInt / 2.5; for example, 120 / 2.5 = 48
            // px.
            LinearLayout.LayoutParams clearViewLayoutParams = new LinearLayout.LayoutParams(
                    (int) (describeInt / 2.5), (int) (describeInt / 2.5)
            );
            clearViewLayoutParams.leftMargin = (int) (mDevicesWHPercent[0] * 0.018);
            clearViewLayoutParams.rightMargin = (int) (mDevicesWHPercent[0] * 0.018);
            mClearView.setLayoutParams(clearViewLayoutParams);
            // The button starts hidden because the field is empty when created; the watcher below
            // shows it once the field holds text.
            mClearView.setVisibility(View.GONE);
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEditView != null) {
                        // Clearing the text triggers the watcher, which hides this button again.
                        mEditView.setText("");
                    }
                }
            });
            this.addView(mClearView);
            mEditView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mClearView != null) {
                        // This runs after every edit, including setEditText and the clear button,
                        // so the button's visibility follows whether the field holds any text.
                        if (editable.length() <= 0) {
                            mClearView.setVisibility(View.GONE);
                        } else {
                            mClearView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // 右侧可点击的按钮
        if (mRightIcon != -1) {
            // 用来束缚图片的LinearLayout
            LinearLayout menuPanel = new LinearLayout(mContext);
            menuPanel.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (mDevicesWHPercent[0] * 0.115),
                    LayoutParams.MATCH_PARENT
            ));
            menuPanel.setGravity(Gravity.CENTER);
            mRightIconImg = new ImageView(mContext);
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
                    (int) (mDevicesWHPercent[0] * 0.069),
                    (int) (mDevicesWHPercent[1] * 0.1)
            );
            imgLayoutParams.gravity = Gravity.CENTER;

            mRightIconImg.setBackgroundResource(mRightIcon);
            // The listener is on the whole panel rather than the small image, so the full
            // 11.5%-wide cell is the touch target.
            menuPanel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 控制密码显示与隐藏
                    mRightIconImg.setSelected(!mRightIconImg.isSelected());
                    // The selected state was flipped just above, so selected now means plain text
                    // and unselected means masked. After the swap, the caret is moved to the end
                    // of the text.
                    if (mShowPawMode) {
                        if (mRightIconImg.isSelected()) {
                            mEditView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            mEditView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // 移动游标至尾部
                        mEditView.setSelection(mEditView.length());
                    }

                    // Fires on every click, whether or not password mode is on, after any masking
                    // change.
                    if (mEditViewCallback != null) {
                        mEditViewCallback.onMenuClick(view);
                    }
                }
            });
            menuPanel.addView(mRightIconImg);
            this.addView(menuPanel);
        }

        return this;
    }

    /**
     * 设置输入框背景图
     *
     * @param bg 资源图片
     * @return
     */
    public CqEditView setBg(int bg) {
        mBg = bg;
        return this;
    }

    /**
     * 设置左侧小图标
     *
     * @param leftIcon 左侧图标资源
     * @return
     */
    public CqEditView setLeftIcon(int leftIcon) {
        mLeftIcon = leftIcon;
        return this;
    }

    /**
     * 设置右侧图标
     *
     * @param rightIcon 右侧图标
     * @return
     */
    public CqEditView setRightIcon(int rightIcon) {
        mRightIcon = rightIcon;
        return this;
    }

    /**
     * 设置输入框提示
     *
     * @param hint 提示
     * @return
     */
    public CqEditView setHint(String hint) {
        mHint = hint;
        return this;
    }

    /**
     * 对于密码类型的输入框，设置是否需要密文显示
     *
     * @param showPawMode 是否显示密文效果
     * @return
     */
    public CqEditView setShowPawMode(boolean showPawMode) {
        mShowPawMode = showPawMode;
        return this;
    }

    /**
     * 设置最大长度
     *
     * @param maxLength 最大长度
     * @return
     */
    public CqEditView setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    /**
     * 设置是否显示清空按钮
     *
     * @param isShowClear 是否显示清空按钮
     * @return
     */
    public CqEditView setIsShowClear(boolean isShowClear) {
        mIsShowClear = isShowClear;
        return this;
    }

    /**
     * 设置右侧图片
     *
     * @param rightIconImg
     */
    public CqEditView setRightIconImg(ImageView rightIconImg) {
        // init overwrites this field whenever a right icon is set. The stored view therefore lasts
        // only when no right icon is configured, and setRightIconSelected then acts on it.
        mRightIconImg = rightIconImg;
        return this;
    }

    /**
     * 设置回调函数埋点
     *
     * @param editViewCallback
     */
    public CqEditView setEditViewCallback(EditViewCallback editViewCallback) {
        mEditViewCallback = editViewCallback;
        return this;
    }

    /**
     * 设置顶部 margin
     *
     * @param topMargin
     * @return
     */
    public CqEditView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    /**
     * 控制右侧图片选中状态
     *
     * @param isSelect 选中状态
     */
    public void setRightIconSelected(boolean isSelect) {
        // Only changes the icon's selected state; masking is changed only by the panel's click
        // handler.
        if (mRightIconImg != null) {
            mRightIconImg.setSelected(isSelect);
        }
    }

    /**
     * 返回输入框，可进行对输入框进行定制化
     *
     * @return
     */
    public EditText getEditView() {
        return this.mEditView;
    }

    /**
     * 获取输入框的文字
     *
     * @return
     */
    public String getEditText() {
        // Before init has run there is no EditText, so this returns an empty string rather than
        // dereferencing null.
        if (mEditView == null) {
            return "";
        }

        return mEditView.getText().toString();
    }


    /**
     * 对输入框的文字进行覆盖，谨慎使用
     *
     * @param text 最后的文字内容
     */
    public void setEditText(String text) {
        // Does nothing before init. Afterwards, the new text passes through any TextWatcher, so
        // the clear button updates as well.
        if (mEditView != null) {
            mEditView.setText(text);
        }
    }

}
