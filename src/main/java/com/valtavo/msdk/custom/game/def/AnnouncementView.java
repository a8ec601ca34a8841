/*
 * Builds an announcement card in code: a top strip, a title, a divider, a scrollable
 * HTML-formatted body and a confirm button. The title, body and button text set through the
 * chained setters are read only inside init(), so they must be set before init runs; later changes
 * do not reach the screen. A confirm tap is forwarded to the AnnouncementCallback, which may be
 * set at any time because the listener reads the field when tapped.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * @Description: 公告视图
 */
public class AnnouncementView extends BaseLinearLayout {

    private AnnouncementCallback mAnnouncementCallback;

    // 标题
    private String mTitleContent;
    // 内容
    private String mContent;
    // 确定
    private String mConfirm;
    
    public AnnouncementView(Context context) {
        super(context, BaseSize.XP);
    }

    public AnnouncementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public AnnouncementView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, BaseSize.XP);
    }

    /**
     * Chained setter; the value is used only by the next init call.
     */
    public AnnouncementView setTitleContent(String title) {
        this.mTitleContent = title;
        return this;
    }

    public AnnouncementView setContent(String content) {
        this.mContent = content;
        return this;
    }

    public AnnouncementView setConfirm(String confirm) {
        this.mConfirm = confirm;
        return this;
    }

    @Override
    public LinearLayout init() {
        //水平方向居中
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 设置背景
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        //设置垂直排列
        setOrientation(LinearLayout.VERTICAL);

        //视图宽高
        int layoutWidth, layoutHeight;

        // The card is sized from the shorter screen side: 89% of it for width and 72.8% for
        // height. A 1080×1920 portrait screen gives 961×786 px, and a 1920×1080 landscape screen
        // gives the same. A square screen takes the else branch with identical results.
        int screenHeight = SODensityUtil.getScreenHeight(mContext);
        int screenWidth = SODensityUtil.getScreenWidth(mContext);

        if(screenHeight > screenWidth){
            layoutWidth = (int) (screenWidth * 0.89);
            layoutHeight = (int) (screenWidth * 0.728);
        }else{
            layoutHeight = (int) (screenHeight * 0.728);
            layoutWidth = (int) (screenHeight * 0.89);
        }

        // 设置视图宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        // 装饰背景
        View topBackground = new View(mContext);
        topBackground.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        addView(topBackground, new LinearLayout.LayoutParams(layoutWidth, (int) (layoutHeight * 0.04)));

        // 标题文字
        TextView tvTitle = new TextView(mContext);
        // 居中
        tvTitle.setGravity(Gravity.CENTER);
        // An empty or null title leaves the TextView blank.
        if (!TextUtils.isEmpty(mTitleContent)) {
            tvTitle.setText(mTitleContent);
        }
        // 去除顶部和底部空隙
        tvTitle.setIncludeFontPadding(false);
        // 设置文字大小
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.045));
        // 设置文字颜色
        tvTitle.setTextColor(Color.parseColor("#666666"));
        // 设置布局参数
        addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(layoutHeight * 0.186)));

        // 分割线
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#EAEAEA"));
        addView(line, new LinearLayout.LayoutParams(layoutWidth, 1));

        // 内容布局
        ScrollView scrollView = new ScrollView(mContext);
        // 清除内边距
        scrollView.setPadding(0, 0, 0, 0);
        // The scrollable body area is 82.6% of the width and 46.8% of the height, with margins of
        // 4.4% of the height above and below. On a 786 px card that is 367 px tall with 34 px
        // margins.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int)(layoutWidth * 0.826), (int)(layoutHeight * 0.468));
        // 内容间距
        layoutParams1.topMargin = (int) (layoutHeight * 0.044);
        layoutParams1.bottomMargin = (int) (layoutHeight * 0.044);

        // 关闭越界回弹效果
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        addView(scrollView, layoutParams1);

        // 内容
        TextView tvContent = new TextView(mContext);
        // 内容文字去除顶部和底部多余间距
        tvContent.setIncludeFontPadding(false);
        // 内容设置居中
        tvContent.setGravity(Gravity.CENTER);

        // The body is parsed as HTML. From API 24 the flag-taking overload is used; older releases
        // use the one-argument form, which renders in the same legacy mode.
        if (!TextUtils.isEmpty(mContent)) {
            if(Build.VERSION.SDK_INT >= 24) { // N
                tvContent.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            }else{
                tvContent.setText(Html.fromHtml(mContent));
            }
        }

        // Pixel text size at 4.2% of the card width, e.g. 40 px on a 961 px card.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutWidth * 0.042));
        tvContent.setTextColor(Color.parseColor("#333333"));
        // 加入内容文字
        scrollView.addView(tvContent);

        // 确定按钮
        ElevationButton button = new ElevationButton(mContext);
        button.setLayoutWidth(layoutWidth)
                .setLayoutHeight(layoutHeight)
                .setText(mConfirm)
                .build();
        // The button is 17% of the card height with a bottom margin of 4.2%. Its weight of 1 hands
        // it any height the fixed-size children leave unused in the card.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (layoutHeight * 0.17));
        layoutParams2.bottomMargin = (int) (layoutHeight * 0.042);
        layoutParams2.weight = 1;
        addView(button, layoutParams2);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确定后的回调监听
                if (mAnnouncementCallback != null) {
                    mAnnouncementCallback.onConfirm(v);
                }
            }
        });

        return this;
    }

    /**
     * The listener reads this field on each tap, so the callback can be set before or after init.
     * It returns this for chaining.
     */
    public AnnouncementView setCallback(AnnouncementCallback announcementCallback) {
        this.mAnnouncementCallback = announcementCallback;
        return this;
    }
}
