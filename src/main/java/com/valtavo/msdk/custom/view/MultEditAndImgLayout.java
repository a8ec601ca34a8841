/*
 * Builds a horizontal row in code: an optional left icon, a vertical block with a text view above
 * a line of optional clock icon plus time text, an optional clear button, and an optional right
 * icon that can toggle password masking. Configuration is set through chained setters and takes
 * effect only when build() clears the row and recreates every child, so setters called afterwards
 * need another build(). Child sizes, margins and text sizes are fractions of the width and height
 * fields. The accessors for child views return null until build() has run.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuEditAndImgCallBack;
import com.valtavo.msdk.util.TimerUtils;
import com.valtavo.msdk.util.XiPuUtil;

public class MultEditAndImgLayout extends LinearLayout{

    private Context mContext;
    /**
     * Base for vertical sizes and the time text size; at the default of 50 the left icon's height
     * is (int)(50*0.0659) = 3 px.
     */
    private int mHeight;
    /**
     * Base for horizontal sizes and the main text size; it stays 0 unless setLayoutWidth is
     * called, which makes every width derived from it 0.
     */
    private int mLayoutWidth;
    /**
     * -1 means no left icon, and mRightIcon uses the same sentinel; other values are drawable ids
     * passed to setBackgroundResource.
     */
    private int mLeftIcon;
    private int mMaxLength;
    private int mRightIcon;
    /**
     * Only checked against -1 to decide whether the clock icon is shown; the image itself is
     * always looked up by name.
     */
    private int mCenterIcon;
    private ImageView rightIconImg;
    private String mHint;
    private TextView mTextView;
    private TextView mTimeView;
    private ImageView mCenterIconView;
    private ImageButton mClearView;
    private LinearLayout SubLinearLayout;

    /**
     * When true and a right icon is set, the text starts masked and clicks on the right icon
     * toggle the masking.
     */
    private boolean mShowPawMode;
    private boolean mIsShowClear;
    private int mBackGr;
    private XiPuEditAndImgCallBack mXiPuEditAndImgCallBack;

    /**
     * All three constructors set the same defaults; attrs and defStyle reach only the superclass.
     */
    public MultEditAndImgLayout(Context context) {
        super(context);
        mLeftIcon = -1;
        mRightIcon = -1;
        mCenterIcon = -1;
        mHeight=50;
        mMaxLength=-1;
        mBackGr=-1;
        mContext=context;
    }
    public MultEditAndImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftIcon = -1;
        mRightIcon = -1;
        mCenterIcon = -1;
        mHeight=50;
        mMaxLength=-1;
        mBackGr=-1;
        mContext=context;
    }

    public MultEditAndImgLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLeftIcon = -1;
        mRightIcon = -1;
        mCenterIcon = -1;
        mHeight=50;
        mMaxLength=-1;
        mBackGr=-1;
        mContext=context;
    }

    /**
     * Like the other chained setters, this only stores the value; the clear button appears only
     * after build().
     */
    public MultEditAndImgLayout setIsShowClear(boolean isShowClear){
        this.mIsShowClear = isShowClear;
        return this;
    }

    public ImageView getCenterIconView() {
        return mCenterIconView;
    }


    public MultEditAndImgLayout setCenterIcon(int icon) {
        this.mCenterIcon = icon;
        return this;
    }

    public int getCenterIcon() {
        return this.mCenterIcon;
    }

    public MultEditAndImgLayout setHeight(int height) {
        this.mHeight = height;
        return this;
    }
    public MultEditAndImgLayout setLayoutWidth(int width) {
        this.mLayoutWidth = width;
        return this;
    }

    public MultEditAndImgLayout setLeftIcon(int icon) {
        this.mLeftIcon = icon;
        return this;
    }

    public MultEditAndImgLayout setRightIcon(int icon) {
        this.mRightIcon = icon;
        return this;
    }

    public MultEditAndImgLayout setHint(String des) {
        this.mHint = des;
        return this;
    }
    public MultEditAndImgLayout setMaxLength(int length) {
        this.mMaxLength = length;
        return this;
    }
    public MultEditAndImgLayout setBackGroundResource(int backGr){
        this.mBackGr = backGr;
        return this;
    }
    /**
     * Returns an empty string before build() has created the text view.
     */
    public String getEditText(){
        if (mTextView==null){
            return "";
        }
        return mTextView.getText().toString();
    }

    public void setEditText(String desc){

        if (mTextView!=null){
            mTextView.setText(desc);
        }
    }
    /**
     * The text is passed through TimerUtils' getlastLoginTime before display; nothing happens
     * before build().
     */
    public void setTimeText(String time){

        if (mTimeView!=null){
            mTimeView.setText(TimerUtils.getInstance().getlastLoginTime(time));
        }
    }

    /**
     * Only changes the image's selected state; the text's masking follows it only when the right
     * icon is clicked.
     */
    public void setRightIconSelected(boolean isSelected){
        if (rightIconImg!=null){
            rightIconImg.setSelected(isSelected);
        }
    }


    public MultEditAndImgLayout setShowPawMode(boolean showPawMode) {
        this.mShowPawMode = showPawMode;
        return this;
    }
    public MultEditAndImgLayout setEditAndImgListener(XiPuEditAndImgCallBack listener){
        this.mXiPuEditAndImgCallBack=listener;
        return this;
    }

    public TextView getEditView() {
        return this.mTextView;
    }
    public TextView getTimeView(){
        return this.mTimeView;
    }
    /**
     * Removing all children first makes repeated build() calls replace the row instead of stacking
     * copies.
     */
    public void build() {
        this.removeAllViews();
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setClickable(true);

        // Example with width 1080: the icon column is 42 px wide, with margins of 58 px on the
        // left and 90 px on the right.
        if (mLeftIcon != -1) {
            LinearLayout leftIconLayout=new LinearLayout(mContext);
            leftIconLayout.setGravity(Gravity.CENTER);
            LayoutParams imLp = new LayoutParams((int) (mLayoutWidth*0.0389), LayoutParams.MATCH_PARENT);
            imLp.rightMargin=(int) (mLayoutWidth*0.0838);
            imLp.leftMargin=(int) (mLayoutWidth*0.0538);
            addView(leftIconLayout, imLp);
            ImageView img=new ImageView(mContext);

            img.setBackgroundResource(mLeftIcon);
            leftIconLayout.addView(img, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mHeight*0.0659)));
        }

        // These params are replaced by the ones passed to addView at the end, which have the same
        // size: 30% of the width by 0.2069 of the height, e.g. 324 px wide for width 1080.
        LinearLayout centerLinearLayout=new LinearLayout(mContext);
        centerLinearLayout.setLayoutParams(new LayoutParams((int) (mLayoutWidth*0.3), (int) (mHeight*0.2069)));
        centerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        centerLinearLayout.setOrientation(VERTICAL);


        mTextView = new TextView(mContext);
        LayoutParams editParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editParam.topMargin=(int) (mHeight*0.04395);
        mTextView.setLayoutParams(editParam);
        // Text size is in pixels, 4.2% of the layout width, e.g. (int)(1080*0.042) = 45 px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(mLayoutWidth*0.042));
        mTextView.setTextColor(Color.parseColor("#333333"));

        SubLinearLayout=new LinearLayout(mContext);
        LayoutParams SubLinearLayoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        SubLinearLayoutParam.bottomMargin=(int) (mHeight*0.0402);
        SubLinearLayout.setLayoutParams(SubLinearLayoutParam);
        SubLinearLayout.setGravity(Gravity.CENTER);
        SubLinearLayout.setOrientation(HORIZONTAL);

        // Reset on each build so a clock icon from an earlier build is not reused after the centre
        // icon has been set back to -1.
        mCenterIconView = null;
        if (mCenterIcon!=-1){
            //mTimeView 左侧钟表
            mCenterIconView=new ImageView(mContext);
            LayoutParams imLp = new LayoutParams((int) (mLayoutWidth*0.0269), (int) (mHeight*0.0366));
            imLp.leftMargin=(int) (mLayoutWidth*0.0044);
            mCenterIconView.setLayoutParams(imLp);

            mCenterIconView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap",
                    "xp_icon_phone_quick_login_clock"));
        }

        //mTimeView 文字
        mTimeView=new TextView(mContext);
        LayoutParams timeViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeViewParam.leftMargin=(int) (mLayoutWidth*0.022);
        mTimeView.setLayoutParams(timeViewParam);
        mTimeView.setClickable(false);
        mTimeView.setTextColor(Color.parseColor("#999999"));
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mHeight*0.0329));


        // The clock icon, if present, goes before the time text in the sub row.
        if (mCenterIconView != null) {
            SubLinearLayout.addView(mCenterIconView);
        }
        SubLinearLayout.addView(mTimeView);
        //中间linearlayout 组装 editView 和 sub(钟表和时间)
        centerLinearLayout.addView(mTextView,editParam);
        centerLinearLayout.addView(SubLinearLayout,SubLinearLayoutParam);

        //整个大linearlayout组装
        addView(centerLinearLayout,new LayoutParams((int) (mLayoutWidth*0.3), (int) (mHeight*0.2069)));


        // The clear button starts hidden; the watcher below shows it whenever the text is
        // non-empty and hides it when empty, including after its own click clears the text.
        if (mIsShowClear){
            mClearView = new ImageButton(mContext);
            mClearView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_clear"));
            // Square side of height/2.5, e.g. 20 px for the default height of 50.
            LayoutParams lp=new LayoutParams((int) (mHeight/2.5),(int) (mHeight/2.5));
            lp.leftMargin=(int) (mLayoutWidth*0.018);
            mClearView.setLayoutParams(lp);
            mClearView.setVisibility(GONE);
            mClearView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTextView != null) {
                        mTextView.setText("");
                    }
                }
            });

            addView(mClearView);

            mTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(mClearView != null) {
                        if (s.length() <= 0){
                            mClearView.setVisibility(GONE);
                        }else{
                            mClearView.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        }
        // The container takes the click, not the image; its 25.5% left margin moves it toward the
        // row's end, e.g. 275 px for width 1080.
        if (mRightIcon != -1) {
            LinearLayout rightIconLayout=new LinearLayout(mContext);
            LayoutParams imLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            rightIconLayout.setLayoutParams(imLp);
            rightIconLayout.setGravity(Gravity.CENTER);
            int padding = (int) (mLayoutWidth*0.0176);
            // imLp is already this layout's params object, so the margin set after setLayoutParams
            // still applies when the layout is added.
            imLp.leftMargin=(int) (mLayoutWidth*0.255);
            rightIconLayout.setPadding(padding, 0, padding,
                    0);

            rightIconImg = new ImageView(mContext);
            rightIconImg.setBackgroundResource(mRightIcon);
            // Masking starts on only when both password mode and a right icon are set; without a
            // right icon the text is never masked.
            if (mShowPawMode) {
                mTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            rightIconLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Selected means plain text and unselected means masked; the callback is told
                    // of every click whether or not password mode is on.
                    rightIconImg.setSelected(!rightIconImg.isSelected());
                    if (mShowPawMode) {
                        if (rightIconImg.isSelected()) {
                            // 显示为文本
                            mTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                        else {
                            // 显示为密码，即隐藏文本
                            mTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }

                    }
                    if(mXiPuEditAndImgCallBack != null) {
                        mXiPuEditAndImgCallBack.onMenuClick(v);
                    }
                }
            });
            rightIconLayout.addView(rightIconImg);
            addView(rightIconLayout);
        }
    }

}
