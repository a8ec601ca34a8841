/*
 * Builds a title bar with a centred title on a background image, an optional cancel icon and an
 * optional service text link at the right. The setters store size and visibility options that
 * init() reads. A value of -1 in a size or margin field means the default derived from
 * mDevicesWHPercent is used, so any other value, 0 included, is taken as given. Cancel clicks go
 * to the TitleCallback, looked up at click time, while a title click listener is attached only if
 * a XiPuTitleClickCallBack was set before init(). The service link appears only when the config
 * model has a non-empty service URL, and clicking it opens that URL with an ACTION_VIEW intent.
 */
package com.valtavo.msdk.custom.game.qg;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.game.BaseRelativeLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class QgTitleView extends BaseRelativeLayout {
    private TitleCallback mTitleCallback;

    /**
     * Assigned only when init() builds the cancel area; it stays null when cancel is hidden or
     * before init() runs, and getCancelLayout returns it as is.
     */
    private RelativeLayout mCancelLayout;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    /**
     * -1 marks each size field as unset; init() then substitutes a default.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mTopMargin = -1;

    private int mTitleTextSize = -1;
    private int mServiceTextSize = -1;

    private boolean isShowCancel = true;
    private boolean isShowService = true;

    private String mTitle;

    public QgTitleView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public RelativeLayout init() {
        // These are LinearLayout params, so the bar expects a LinearLayout parent, as in both
        // screens shown. With mDevicesWHPercent 1000 by 500 and no overrides, the bar is 617 by 37
        // px with an 84 px top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth == -1 ? (int) (mDevicesWHPercent[0] * 0.6178) : mWidth, mHeight == -1 ? (int) (mDevicesWHPercent[1] * 0.075) : mHeight);
        if (mTopMargin != -1) {
            lp.topMargin = mTopMargin;
        } else {
            lp.topMargin = (int) (mDevicesWHPercent[1] * 0.169);
        }
        setLayoutParams(lp);

        if (isShowCancel) {
            mCancelLayout = new RelativeLayout(mContext);
            mCancelLayout.setGravity(Gravity.CENTER);
            // The cancel touch area spans the full bar height but only 0.0697 of the width; the
            // icon centred inside it is a square 0.0460 of the width.
            RelativeLayout.LayoutParams mCancelLayout2Lp = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.0697), LayoutParams.MATCH_PARENT);
            mCancelLayout.setLayoutParams(mCancelLayout2Lp);
            ImageView mCancel2 = new ImageView(mContext);
            mCancel2.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_cancel"));
            RelativeLayout.LayoutParams mCancel2Lp = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.0460), (int) (mDevicesWHPercent[0] * 0.0460));
            mCancel2Lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mCancelLayout.addView(mCancel2, mCancel2Lp);
            addView(mCancelLayout);

            mCancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so setTitleCallback may come after init(); with none set
                    // the click is ignored.
                    if (mTitleCallback != null) {
                        mTitleCallback.onCancel();
                    }
                }
            });
        }

        TextView mTitleView = new TextView(mContext);
        // Minimum width plus side padding keep the title background wider than short titles, while
        // longer titles stretch it because the width wraps content.
        mTitleView.setMinWidth((int) (mDevicesWHPercent[0] * 0.4540));
        mTitleView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg_title"));
        mTitleView.setPadding((int) (mDevicesWHPercent[0] * 0.08), 0, (int) (mDevicesWHPercent[0] * 0.08), 0);
        mTitleView.setText(mTitle);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setIncludeFontPadding(false);
        // Pixel size; -1 picks 3.6% of mDevicesWHPercent[0], e.g. 36 px for 1000.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize == -1 ? (int) (mDevicesWHPercent[0] * 0.0360) : mTitleTextSize);
        mTitleView.setTextColor(Color.parseColor("#FFFFFF"));
        mTitleView.setTypeface(BaseTypeface.getMr_W(mContext));
        LayoutParams mTitle2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred in the whole bar whether or not the cancel or service views are present.
        mTitle2Lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTitleView, mTitle2Lp);

        // Checked once here, so a XiPuTitleClickCallBack set after init() never gets a listener.
        if (null != mXiPuTitleClickCallBack) {
            mTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mXiPuTitleClickCallBack.onClick(view);
                }
            });
        }

        // Final so the click listener below can read the service URL when it is clicked.
        final ConfigModel config = ParamUtil.getConfigModel();
        // The link is skipped when the caller turned it off, when there is no config model, or
        // when its service URL is null or empty.
        if (isShowService && null != config && !TextUtils.isEmpty(config.getService_url())) {
            LinearLayout service = new LinearLayout(mContext);
            service.setOrientation(LinearLayout.HORIZONTAL);
            service.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            // A right-aligned box 0.1110 of the width, with its text pushed to the right and
            // centred vertically.
            RelativeLayout.LayoutParams serviceLp = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.1110), LayoutParams.MATCH_PARENT);
            serviceLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(service, serviceLp);

            TextView tv = new TextView(mContext);
            tv.setIncludeFontPadding(false);
            tv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_usercenter_service")));
            // -1 picks 3.3% of mDevicesWHPercent[0] as a pixel size.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mServiceTextSize != -1 ? mServiceTextSize : (int) (mDevicesWHPercent[0] * 0.033));
            tv.setTextColor(Color.parseColor("#C98555"));
            tv.setTypeface(BaseTypeface.getMr_W(mContext));
            service.addView(tv);
            // Opens the customer service page in an external viewer
            service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(config.getService_url()));
                    XiPuUtil.mActivity.startActivity(intent);
                }
            });
        }

        return this;
    }

    public QgTitleView setTitle(String title) {
        mTitle = title;
        return this;
    }

    public QgTitleView setWidth(int Width) {
        this.mWidth = Width;
        return this;
    }

    public QgTitleView setHeight(int Height) {
        this.mHeight = Height;
        return this;
    }

    /**
     * Both flags start true; the two screens shown turn both off before building.
     */
    public QgTitleView setShowCancel(boolean ShowCancel) {
        this.isShowCancel = ShowCancel;
        return this;
    }

    public QgTitleView setShowService(boolean ShowService) {
        this.isShowService = ShowService;
        return this;
    }

    /**
     * 0 is kept as a real margin; only -1 restores the default of 0.169 of mDevicesWHPercent[1].
     */
    public QgTitleView setTopMargin(int TopMargin) {
        this.mTopMargin = TopMargin;
        return this;
    }

    public QgTitleView setTitleTextSize(int TitleTextSize) {
        this.mTitleTextSize = TitleTextSize;
        return this;
    }

    public QgTitleView setServiceTextSize(int ServiceTextSize) {
        this.mServiceTextSize = ServiceTextSize;
        return this;
    }

    public RelativeLayout getCancelLayout() {
        return mCancelLayout;
    }

    public QgTitleView setTitleCallback(TitleCallback TitleCallback) {
        mTitleCallback = TitleCallback;
        return this;
    }

    /**
     * Must be set before init() to take effect, since the listener is attached only then.
     */
    public QgTitleView setXiPuTitleClickCallBack(XiPuTitleClickCallBack xiPuTitleClickCallBack) {
        mXiPuTitleClickCallBack = xiPuTitleClickCallBack;
        return this;
    }
}
