/*
 * Builds a title bar: a row with an optional back area on the left, a centred title and an
 * optional service link on the right, with a thin divider image underneath. The setters store
 * sizes, text and flags that init() reads once to create the children, so they must be called
 * first. A size of -1 means use the default fraction of mDevicesWHPercent. Taps on the back area
 * go to mTitleCallback, looked up at tap time. Title taps reach XiPuTitleClickCallBack only if it
 * was set before init. The service link opens the configured URL with an ACTION_VIEW intent.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class MrTitleView extends BaseLinearLayout {

    /**
     * 宽度 - 默认 -1
     */
    private int mWidth = -1;
    /**
     * 高度 - 默认 -1
     */
    private int mHeight = -1;
    /**
     * 距离上面的距离 - 默认 -1
     */
    private int mTopMargin = -1;
    /**
     * 中间标题大小 - 默认 -1
     */
    private int mTitleTextSize = -1;
    /**
     * 客服字体大小 - 默认 -1
     */
    private int mServiceTextSize = -1;
    /**
     * 中间标题
     */
    private String mTitle;


    /**
     * Kept so getCancelLayout can expose it; stays null when the back area is hidden or init has
     * not run.
     */
    private RelativeLayout mCancelLayout;
    /**
     * 是否显示返回关闭按钮
     */
    private boolean isShowCancel = true;

    /**
     * The service link appears only when this is true and the config holds a non-empty service
     * URL.
     */
    private boolean isShowService = true;

    private TitleCallback mTitleCallback;

    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    public MrTitleView(Context context) {
        super(context, BaseSize.MR);
    }

    public MrTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.MR);
    }

    public MrTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR);
    }

    @Override
    public LinearLayout init() {
        setOrientation(LinearLayout.VERTICAL);
        // Width falls back to 0.95 of the width entry and height to 0.1529 of the height entry;
        // with values 1000 and 500 that is 950 by 76 px. MATCH_PARENT is also -1, so it cannot be
        // requested through setWidth or setHeight.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                mWidth == -1 ? (int) (mDevicesWHPercent[0]*0.95) : mWidth,
                mHeight == -1 ? (int) (mDevicesWHPercent[1]*0.1529) : mHeight
        );
        // The top margin is applied only when one was set; otherwise it keeps the LayoutParams
        // default of zero.
        if (mTopMargin != -1)mLayoutParams.topMargin = mTopMargin;
        // The bar sets its own layout params, so a parent that adds it with plain addView keeps
        // these sizes.
        setLayoutParams(mLayoutParams);
        //上方content
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
        );
        // Zero height with weight 1 gives this row the bar's full height minus the divider added
        // at the end.
        rl.weight = 1;
        addView(relativeLayout,rl);

        /**
         * 返回键
         */
        if (isShowCancel){
            // No position rule is added, so the back area sits at the row's left edge, 0.158 of
            // the width entry wide and the full row height.
            mCancelLayout = new RelativeLayout(mContext);
            mCancelLayout.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams backLayoutLP = new RelativeLayout.LayoutParams(
                    (int) (mDevicesWHPercent[0]*0.158),
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mCancelLayout.setLayoutParams(backLayoutLP);
            ImageView backView = new ImageView(mContext);
            backView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_icon_cancel"));
            RelativeLayout.LayoutParams BackRL = new RelativeLayout.LayoutParams(
                    (int) (mDevicesWHPercent[0] * 0.03),
                    (int) (mDevicesWHPercent[1]*0.056
                    ));
            BackRL.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCancelLayout.addView(backView, BackRL);
            relativeLayout.addView(mCancelLayout);
            mCancelLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTitleCallback != null)mTitleCallback.onCancel();
                }
            });
        }

        /**
         * 标题
         */
        TextView mTitleText = new TextView(mContext);
        mTitleText.setText(mTitle);
        mTitleText.setIncludeFontPadding(false);
        mTitleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                mTitleTextSize == -1 ? (int) (mDevicesWHPercent[0] * 0.0470) : mTitleTextSize
        );
        mTitleText.setTextColor(Color.parseColor("#CC000000"));
        mTitleText.setTypeface(BaseTypeface.getMr_W(mContext));
        RelativeLayout.LayoutParams titleRl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(mTitleText, titleRl);
        // The listener is attached only if the callback exists at this point; setting it after
        // init leaves the title without a tap action.
        if (mXiPuTitleClickCallBack != null){
            mTitleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mXiPuTitleClickCallBack.onClick(view);
                }
            });
        }

        /**
         * 客服
         */
        final ConfigModel config = ParamUtil.getConfigModel();
        if (isShowService && config != null && !TextUtils.isEmpty(config.getService_url())){
            LinearLayout mLinearLayout = new LinearLayout(mContext);
            mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mLinearLayout.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams mLinearLayoutLP = new RelativeLayout.LayoutParams(
                    (int) (mDevicesWHPercent[0]*0.185),
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Pinned to the right edge of the row, 0.185 of the width entry wide; the title stays
            // centred in the whole row.
            mLinearLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout.addView(mLinearLayout,mLinearLayoutLP);
            //客服文字
            TextView mServiceText = new TextView(mContext);
            mServiceText.setIncludeFontPadding(false);
            mServiceText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_usercenter_service")));
            mServiceText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    mServiceTextSize == -1 ? (int) (mDevicesWHPercent[0] * 0.0370) : mServiceTextSize
            );
            mServiceText.setTextColor(Color.parseColor("#9d572a"));
            mServiceText.setTypeface(BaseTypeface.getMr_W(mContext));
            mLinearLayout.addView(mServiceText);
            mLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(config.getService_url());
                    intent.setData(uri);
                    // Launches through the activity held in XiPuUtil.mActivity rather than through
                    // this view's own context.
                    XiPuUtil.mActivity.startActivity(intent);
                }
            });
        }

        ImageView line = new ImageView(mContext);
        line.setBackgroundResource(XiPuUtil.selectFindRes(mContext,"mipmap","xp_mr_bg_line"));
        // The divider is 0.012 of the height entry tall, and it is what the weighted row above
        // leaves space for.
        addView(line,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (mDevicesWHPercent[1]*0.012)));
        return this;
    }

    public MrTitleView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public MrTitleView setWidth(int width) {
        mWidth = width;
        return this;
    }

    public MrTitleView setHeight(int height) {
        mHeight = height;
        return this;
    }

    public MrTitleView setShowCancel(boolean showCancel) {
        isShowCancel = showCancel;
        return this;
    }

    public MrTitleView setShowService(boolean showService) {
        isShowService = showService;
        return this;
    }

    public MrTitleView setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        return this;
    }

    public MrTitleView setTitleTextSize(int titleTextSize) {
        mTitleTextSize = titleTextSize;
        return this;
    }

    public MrTitleView setServiceTextSize(int serviceTextSize) {
        mServiceTextSize = serviceTextSize;
        return this;
    }

    public RelativeLayout getCancelLayout() {
        return mCancelLayout;
    }

    /**
     * Read on each tap of the back area, so it may be set before or after init; if it is null, the
     * tap does nothing.
     */
    public MrTitleView setTitleCallback(TitleCallback mTitleCallback) {
        this.mTitleCallback = mTitleCallback;
        return this;
    }

    public MrTitleView setXiPuTitleClickCallBack(XiPuTitleClickCallBack mXiPuTitleClickCallBack) {
        this.mXiPuTitleClickCallBack = mXiPuTitleClickCallBack;
        return this;
    }
}
