/*
 * Builds a notice dialog made of a title bar, a scrolling text block rendered from HTML, and a
 * confirm button that reports clicks to an AnnouncementCallback. setTitleContent and setContent
 * must be called before init, because init reads both fields once while building the views; later
 * calls do not change what is shown. The callback, by contrast, is read only when the button is
 * clicked.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqAnnouncementView extends BaseLinearLayout {
    private AnnouncementCallback mAnnouncementCallback;
    private String mTitleContent;  //标题内容
    private String mContent;   //内容
    private String mConfirm;

    public CqAnnouncementView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    public CqAnnouncementView setContent(String content){
        this.mContent = content;
        return this;
    }

    public CqAnnouncementView setTitleContent(String title){
        this.mTitleContent = title;
        return this;
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_bg"));
        CqTitleView cqTitleView = new CqTitleView(mContext);
        // The title is copied from mTitleContent once, here, so a null title at this point stays
        // null on screen.
        addView(cqTitleView.setShowMenu(false).setTitle(mTitleContent).build());
        //内容
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setPadding(0,0,0,0);
        // The scroll area's height comes from mDevicesWHPercent[0], the value the widths use. For
        // example, a value of 1000 gives 373 px.
        LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(mDevicesWHPercent[0] * 0.373));
        // The side margins are 16% of mDevicesWHPercent[0] each, and the top margin is 4% of
        // mDevicesWHPercent[1].
        sParams.setMargins((int)(mDevicesWHPercent[0] *0.16),(int)(mDevicesWHPercent[1] * 0.04),(int)(mDevicesWHPercent[0] *0.16),0);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        TextView conTextView = new TextView(mContext);
        conTextView.setIncludeFontPadding(false);
        conTextView.setGravity(Gravity.CENTER_VERTICAL);
        conTextView.setTextColor(Color.parseColor("#ffd5a5"));
        // For null or empty content the text view is left blank and no HTML parsing happens.
        if(!TextUtils.isEmpty(mContent)){
            // From API 24 the flag-taking overload is used; older releases only have the
            // single-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                conTextView.setText(Html.fromHtml(mContent, Html.FROM_HTML_MODE_LEGACY));
            }else{
                conTextView.setText(Html.fromHtml(mContent));
            }
        }
        conTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(mDevicesWHPercent[0] * 0.03));
        scrollView.addView(conTextView);
        addView(scrollView,sParams);
        //确定
        RelativeLayout confirmLayout = new RelativeLayout(mContext);
        confirmLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.35), (int)(mDevicesWHPercent[1] * 0.2));
        confirmLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_cq_bg_but"));
        // The top margin is measured from mDevicesWHPercent[0], not the height value.
        cParams.topMargin = (int)(mDevicesWHPercent[0] * 0.022);
        XiPuTextView xiPuTextView = new XiPuTextView(mContext);
        xiPuTextView.setIsNoSpacing(false).setIsOpenGradual(true).setIsOpenStroke(true).setXiPuTextSize((int)(mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6).setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext,"string","xp_confirm")));
        confirmLayout.addView(xiPuTextView.build());
        addView(confirmLayout,cParams);
        confirmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setCallback reach nobody, because the field is still null.
                if(null != mAnnouncementCallback){
                    mAnnouncementCallback.onConfirm(v);
                }
            }
        });
        return this;
    }

    /**
     * Returns this so it can be chained with setTitleContent and setContent.
     */
    public CqAnnouncementView setCallback(AnnouncementCallback callback){
        this.mAnnouncementCallback = callback;
        return this;
    }
}
