/*
 * Builds a title row whose child views are all created in build() from values stored by the
 * chained setters, which only save a value and return this. Text sizes and side widths are
 * fractions of the layout width, so the row scales with the card. Taps take three paths: the title
 * text calls the title click callback, the back area calls onCancel on the view callback, and the
 * service area starts a view intent for the configured service URL through XiPuUtil.mActivity.
 * Whether the service area appears depends on ParamUtil's config at the moment build() runs.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.callback.XiPuTitleViewCallBack;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 功能描述 : 标题栏. A back area on the left, a centred title and a service link on the right, in
 * a row 18.6% of the card height. Sizes come from setLayoutWidth/setLayoutHeight (the card's
 * pixels); call every setter before build().
 */
public class TitleView extends RelativeLayout {

    private Context mContext;
    /**
     * Both card sizes stay 0 until their setters run, which gives a zero-sized row with 0 px text.
     */
    private int mLayoutWidth;
    private int mLayoutHeight;
    private String mTitle;
    /**
     * Both side areas are created unless they are switched off before build().
     */
    private boolean isShowCancel = true;
    private boolean isShowService = true;
    private RelativeLayout mCancelLayout;
    private XiPuTitleViewCallBack mXiPuTitleViewCallBack;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    public TitleView(Context context) {
        super(context);
        mContext = context;
    }

    public TitleView setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
        return this;
    }

    public TitleView setShowService(boolean showService) {
        isShowService = showService;
        return this;
    }

    public TitleView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TitleView setLayoutWidth(int layoutWidth) {
        mLayoutWidth = layoutWidth;
        return this;
    }

    public TitleView setLayoutHeight(int layoutHeight) {
        mLayoutHeight = layoutHeight;
        return this;
    }

    public TitleView setTitleViewListener(XiPuTitleViewCallBack xiPuTitleViewCallBack) {
        mXiPuTitleViewCallBack = xiPuTitleViewCallBack;
        return this;
    }

    public TitleView setTitleClickListener(XiPuTitleClickCallBack xiPuTitleClickCallBack) {
        mXiPuTitleClickCallBack = xiPuTitleClickCallBack;
        return this;
    }

    /**
     * Null until build() runs with the cancel area shown.
     */
    public RelativeLayout getCancelLayout() {
        return mCancelLayout;
    }

    /**
     * Drops the children and recreates them, so it can be called again after a setter.
     */
    public TitleView build() {
        // Clearing mCancelLayout too stops getCancelLayout() from returning a detached view from
        // an earlier build once the back area is switched off.
        removeAllViews();
        mCancelLayout = null;
        // The view carries its own params, so a parent's addView(view) keeps this size.
        setLayoutParams(new LinearLayout.LayoutParams(mLayoutWidth, (int) (mLayoutHeight * 0.186)));

        // With a 1000 x 600 px card, the row is 1000 x 111 px (600 * 0.186 = 111.6, truncated) and
        // the title text is 45 px.
        TextView titleText = new TextView(mContext);
        titleText.setGravity(Gravity.CENTER);
        titleText.setIncludeFontPadding(false);
        // Only a non-empty title is set, so the text view otherwise stays blank.
        if (!TextUtils.isEmpty(mTitle)) {
            titleText.setText(mTitle);
        }
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mLayoutWidth * 0.045));
        titleText.setTextColor(Color.parseColor("#666666"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Full height and centred on both axes, so the text stays in the middle of the row
        // whatever the side areas hold.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
        // The listener is attached only if a title callback was set before build(), so one set
        // later has no effect until build() runs again.
        if (mXiPuTitleClickCallBack != null) {
            titleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mXiPuTitleClickCallBack.onClick(v);
                }
            });
        }

        // With a 1000 px width, each side area is 200 px wide and its text is 36 px.
        int sideWidth = (int) (mLayoutWidth * 0.2);
        int sideTextSize = (int) (mLayoutWidth * 0.036);
        if (isShowCancel) {
            mCancelLayout = new RelativeLayout(mContext);
            mCancelLayout.setGravity(Gravity.CENTER);
            // No alignment rule is added, so the back area sits at the left edge, which is
            // RelativeLayout's default position.
            addView(mCancelLayout, new LayoutParams(sideWidth, LayoutParams.MATCH_PARENT));
            TextView backText = new TextView(mContext);
            backText.setIncludeFontPadding(false);
            // The label is looked up by the resource name xp_back through XiPuUtil.selectFindRes.
            backText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_back")));
            backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sideTextSize);
            backText.setTextColor(Color.parseColor("#999999"));
            mCancelLayout.addView(backText);
            mCancelLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view callback is read at click time, so it may be set after build();
                    // without one the tap does nothing.
                    if (mXiPuTitleViewCallBack != null) {
                        mXiPuTitleViewCallBack.onCancel();
                    }
                }
            });
        }

        // The config is read once per build, so a service URL that appears later only shows after
        // build() runs again.
        final ConfigModel config = ParamUtil.getConfigModel();
        // Shown only when a service URL is configured.
        if (isShowService && config != null && !TextUtils.isEmpty(config.getService_url())) {
            RelativeLayout serviceLayout = new RelativeLayout(mContext);
            serviceLayout.setGravity(Gravity.CENTER);
            LayoutParams serviceParams = new LayoutParams(sideWidth, LayoutParams.MATCH_PARENT);
            // Pinned to the right edge with the same width as the back area, so the centred title
            // has equal space on each side.
            serviceParams.addRule(ALIGN_PARENT_RIGHT);
            addView(serviceLayout, serviceParams);
            TextView serviceText = new TextView(mContext);
            serviceText.setIncludeFontPadding(false);
            serviceText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_usercenter_service")));
            serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sideTextSize);
            serviceText.setTextColor(Color.parseColor("#df3435"));
            serviceLayout.addView(serviceText);
            serviceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read again from the same config object on each tap rather than
                    // copied at build time.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getService_url()));
                    XiPuUtil.mActivity.startActivity(intent);
                }
            });
        }
        return this;
    }
}
