/*
 * Text view that can paint its text with a vertical colour gradient and draw an outline around it.
 * The outline comes from a second, stroke-styled TextView drawn beneath its own text. Setters only
 * store values, and build copies them onto this view and the outline view, so build must run after
 * them. The outline view copies this view's layout params, text, measure pass and layout. When the
 * outline is on, onDraw draws it first and the filled text over it. An optional downward shift in
 * onDraw trims the font's default spacing.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseColor;

public class XiPuTextView extends TextView {
    private int[] mXGradualColor;
    /**
     * These three default colours run from top to bottom of one line when the gradient is on.
     */
    private int[] mYGradualColor = new int[]{
            Color.parseColor("#FFFCF3"),
            Color.parseColor("#F8E3A4"),
            Color.parseColor("#DEAC65")
    };
    private int mStrokeColor = BaseColor.CQ_S_W;
    private int mStrokeWidth = 1;
    private String mText;
    private int mTextSize;
    private int mTextColor = -1;
    /**
     * Set only by setXiPuTextColor, so build can tell "no colour given" apart from -1, which is
     * opaque white.
     */
    private boolean mHasTextColor;
    private Typeface mTypeface;
    private int mGravity = Gravity.CENTER;
    private float mLetterSpacing = 0;
    //是否打开渐变
    private boolean mIsOpenGradual;
    //是否打开描边
    private boolean mIsOpenStroke;
    //是否去除行距
    private boolean mIsNoSpacing;
    //描边文本控件
    private TextView mBorderText = null;
    /**
     * Read once on the first draw and then reused, so later text size changes do not update the
     * stored descent.
     */
    private Paint.FontMetricsInt mFontMetricsInt;
    public XiPuTextView(Context context) {
        super(context);
        init(context);
    }

    public XiPuTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XiPuTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Font padding is turned off on both views so the outline and the filled glyphs share the same
     * baseline.
     */
    private void init(Context context) {
        setIncludeFontPadding(false);
        mBorderText = new TextView(context);
        mBorderText.setIncludeFontPadding(false);
    }

    /**
     * 设置X轴方向渐变色数据
     */
    public XiPuTextView setXGradualColor(int[] XGradualColor) {
        this.mXGradualColor = XGradualColor;
        return this;
    }

    /**
     * 设置Y轴方向渐变色数据
     */
    public XiPuTextView setYGradualColor(int[] YGradualColor) {
        this.mYGradualColor = YGradualColor;
        return this;
    }

    /**
     * 是否去除字体默认行距
     */
    public XiPuTextView setIsNoSpacing(boolean noSpacing) {
        this.mIsNoSpacing = noSpacing;
        return this;
    }

    /**
     * 设置描边颜色
     */
    public XiPuTextView setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
        return this;
    }

    /**
     * 设置描边宽度
     */
    public XiPuTextView setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        return this;
    }

    /**
     * 是否开启默认渐变
     */
    public XiPuTextView setIsOpenGradual(boolean isOpenGradual) {
        this.mIsOpenGradual = isOpenGradual;
        return this;
    }

    /**
     * 是否开启描边
     */
    public XiPuTextView setIsOpenStroke(boolean isOpenStroke) {
        this.mIsOpenStroke = isOpenStroke;
        return this;
    }

    /**
     * 提供文字大小设置方法
     */
    public XiPuTextView setXiPuTextSize(int textSize) {
        this.mTextSize = textSize;
        return this;
    }

    /**
     *提供文字内容设置方法
     */
    public XiPuTextView setXiPuText(String text) {
        this.mText = text;
        return this;
    }

    /**
     *提供文字颜色设置方法
     */
    public XiPuTextView setXiPuTextColor(int textColor) {
        this.mTextColor = textColor;
        this.mHasTextColor = true;
        return this;
    }

    /**
     *提供重力设置方法
     */
    public XiPuTextView setXiPuGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    /**
     * 提供字间距设置方法
     */
    public XiPuTextView setXiPuLetterSpacing(float letterSpacing) {
        this.mLetterSpacing = letterSpacing;
        return this;
    }

    /**
     * 字体类型设置方法，传入的字体不做处理
     */
    public XiPuTextView setXiPuTypeface(Typeface typeface) {
        return this;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The outline view is never added to a parent, so it gets the same layout params here, and
        // the same measure and layout calls below, to stay the same size as this view.
        mBorderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text is copied to the outline view on every measure pass, because setText on this
        // view does not update it. A redraw is posted when the copied text differs.
        CharSequence text = mBorderText.getText();
        if (text == null || !text.equals(getText())) {
            mBorderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The outline view is measured with the same specs after this view, so both views produce
        // the same line breaks.
        mBorderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBorderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The content is shifted down by a quarter of the font descent; for example, a descent of
        // 8 pixels gives a shift of 2.
        if(mIsNoSpacing){
            if(mFontMetricsInt == null){
                mFontMetricsInt = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(mFontMetricsInt);
            }
            canvas.translate(0,mFontMetricsInt.descent/4);
        }
        // The stroke outline is drawn before the fill, so the filled text covers the inner half of
        // the stroke.
        if (mIsOpenStroke) {
            mBorderText.draw(canvas);
        }
        super.onDraw(canvas);
    }
    public XiPuTextView build(){
        // The size is set in pixels; if setXiPuTextSize was never called, mTextSize is 0.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // A null positions array spaces the colours evenly, so the three defaults sit at the top,
        // middle and bottom of the first line. CLAMP gives any lower lines the last colour.
        if (mIsOpenGradual && mYGradualColor != null) {
            //创建垂直渐变的LinearGradient
            LinearGradient linearGradient = new LinearGradient(
                    0,
                    0,
                    0,
                    getLineHeight(),
                    mYGradualColor,
                    null,
                    Shader.TileMode.CLAMP
            );
            //用上shader
            getPaint().setShader(linearGradient);
        }
        // The outline view receives the same size, typeface, gravity and letter spacing as the
        // fill below, so its glyphs line up with the fill. It is drawn in mStrokeColor with a
        // stroke mStrokeWidth pixels wide.
        if (mIsOpenStroke) {
            TextPaint tp = mBorderText.getPaint();
            tp.setStrokeWidth(mStrokeWidth);
            tp.setStyle(Paint.Style.STROKE);
            mBorderText.setTextColor(mStrokeColor);
            mBorderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mBorderText.setTypeface(mTypeface);
            mBorderText.setGravity(mGravity);
            mBorderText.setLetterSpacing(mLetterSpacing);

        }
        // Setting the text here triggers a new measure pass, which copies the text onto the
        // outline view.
        setText(mText);
        // The current colour is kept unless setXiPuTextColor was called, so opaque white
        // (0xFFFFFFFF, which is -1 as an int) is applied too.
        if (mHasTextColor)
            setTextColor(mTextColor);
        setTypeface(mTypeface);
        setGravity(mGravity);
        setLetterSpacing(mLetterSpacing);
        invalidate();
        return this;
    }
}
