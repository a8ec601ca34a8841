/*
 * Builds a tip dialog body: a title bar, a scrollable message box, and a row of one or two buttons
 * whose texts, message and gravity come from the setters. init() reads those fields once while
 * building the children, so the setters must be called before it; afterwards only resetHint
 * changes the message. The cancel and confirm buttons pass taps to mExitViewCallback, which is
 * looked up at tap time, so setCallback may come before or after init. Whether a cancel text was
 * given decides the button row's width and the confirm button's artwork.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrTipsView extends BaseLinearLayout {

    /**
     * Created in init and still null before that, so resetHint does nothing until the view has
     * been built.
     */
    private TextView mHint;

    private String mTitleContent;
    private String mContent;
    private String mConfirm;
    private String mCancel;
    /**
     * Passed unchanged to TextView.setGravity; stays 0, which is Gravity.NO_GRAVITY, if
     * setContentGravity is never called.
     */
    private int mContentGravity;
    private boolean mLargeWidth;

    private ExitViewCallback mExitViewCallback;

    public MrTipsView(Context context) {
        super(context,BaseSize.MR_SV);
    }

    public MrTipsView(Context context, AttributeSet attrs) {
        super(context, attrs,BaseSize.MR_SV);
    }

    public MrTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr,BaseSize.MR_SV);
    }

    public MrTipsView setTitleContent(String titleContent) {
        this.mTitleContent = titleContent;
        return this;
    }

    public MrTipsView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public MrTipsView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return this;
    }

    public MrTipsView setCancel(String cancel) {
        this.mCancel = cancel;
        return this;
    }


    public MrTipsView setContentGravity(int contentGravity) {
        mContentGravity = contentGravity;
        return this;
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mr_bg_tips"));
        //标题
        MrTitleView mMrTitleView = (MrTitleView)new MrTitleView(mContext)
                .setShowCancel(false)
                .setShowService(false)
                .setTopMargin((int) (mDevicesWHPercent[1]*0.018))
                .setWidth((int) (mDevicesWHPercent[0]*0.9777))
                .setHeight((int) (mDevicesWHPercent[1]*0.2018))
                .setTitle(mTitleContent)
                .build();
        addView(mMrTitleView);
        //警告语句
        mHint = new TextView(mContext);
        // The message box has a fixed height, so a scrolling movement method lets longer text
        // scroll inside it instead of being cut off; the overscroll effect is turned off.
        mHint.setMovementMethod(new ScrollingMovementMethod());
        mHint.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mHint.setIncludeFontPadding(false);
        mHint.setGravity(mContentGravity);
        mHint.setText(mContent);
        // Text size in pixels scales with the height entry: a height value of 500 gives (int) 36.1
        // = 36 px.
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1]*0.0722));
        mHint.setTextColor(Color.parseColor("#CC040404"));
        mHint.setTypeface(BaseTypeface.getMr_W(mContext));
        LinearLayout.LayoutParams hintLp = new LayoutParams((int) (mDevicesWHPercent[0]*0.8),(int) (mDevicesWHPercent[1]*0.33));
        hintLp.setMargins(0,(int) (mDevicesWHPercent[1]*0.06), 0, (int) (mDevicesWHPercent[1]*0.06));
        addView(mHint,hintLp);
        //按钮布局
        LinearLayout relativeLayout = new LinearLayout(mContext);
        relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rl = null;
        // With no cancel text, the row is narrow and centred for a single button: a width value of
        // 1000 gives a 262 px row holding only the confirm button.
        if (TextUtils.isEmpty(mCancel)){
            relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            rl = new LayoutParams((int) (mDevicesWHPercent[0]*0.2629),(int) (mDevicesWHPercent[1]*0.1807));
        }else {
            // With a cancel text, the row is 657 px wide for a width value of 1000; the confirm
            // branch below shows how it is split.
            rl = new LayoutParams((int) (mDevicesWHPercent[0]*0.6574),(int) (mDevicesWHPercent[1]*0.1807));
        }
        // The row is added even when both texts are empty, which leaves an empty strip of button
        // height under the message.
        addView(relativeLayout,rl);

        LinearLayout.LayoutParams lp = null;
        //取消
        if (!TextUtils.isEmpty(mCancel)){
            // Zero width with weight 1 makes the buttons share the row's width equally after
            // margins are taken out.
            lp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            MrButView mMrButView = (MrButView)new MrButView(mContext)
                    .setTypeface(BaseTypeface.getMr_W(mContext))
                    .setText(mCancel)
                    .setTextColor(Color.parseColor("#fff8f0"))
                    .setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mr_btn_cancel"))
                    .setWidth((int) (mDevicesWHPercent[0]*0.1111))
                    .setButCallback(mCancelButCallback)
                    .build();
            relativeLayout.addView(mMrButView,lp);
        }
        //确定
        if (!TextUtils.isEmpty(mConfirm)){
            lp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            MrButView mMrButView = (MrButView)new MrButView(mContext)
                    .setTypeface(BaseTypeface.getMr_W(mContext))
                    .setText(mConfirm)
                    .setTextColor(Color.parseColor("#fff8f0"))
                    .setWidth((int) (mDevicesWHPercent[0]*0.1111))
                    .setStorkColor(BaseColor.MR_S_W2)
                    .setButCallback(mConfirmButCallback);
            // The confirm chain stops before build() because its background depends on this
            // branch; build() runs once the background is chosen.
            if (TextUtils.isEmpty(mCancel)){
                // When shown alone, the confirm button reuses the cancel artwork and fills the
                // whole narrow row.
                mMrButView.setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mr_btn_cancel"));
            }else {
                // The margin is taken out of the shared row before the weights apply: with a width
                // value of 1000 the row is 657 px, 657 - 111 = 546 px remain, and each button gets
                // 273 px.
                lp.leftMargin = (int) (mDevicesWHPercent[0]*0.1111);
                mMrButView.setBg(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mr_btn_confirm"));
            }
            mMrButView.build();
            relativeLayout.addView(mMrButView,lp);
        }
        return this;
    }

    public MrTipsView setCallback(ExitViewCallback exitViewCallback){
        mExitViewCallback = exitViewCallback;
        return this;
    }

    /**
     * Only replaces the text of the existing message box; the title and buttons built by init are
     * left unchanged.
     */
    public void resetHint(String content){
        if (mHint != null)mHint.setText(content);
    }

    private ButCallback mCancelButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mExitViewCallback != null)mExitViewCallback.onCancel(view);
        }
    };

    private ButCallback mConfirmButCallback = new ButCallback() {
        @Override
        public void onClick(View view) {
            if (mExitViewCallback != null)mExitViewCallback.onConfirm(view);
        }
    };
}
