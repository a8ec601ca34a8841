/*
 * Builds a vertical header from a centred title banner and, optionally, a menu row with a back
 * control on the left and a customer-service link on the right. Setters only store options, and
 * init() reads them all once, so flags, sizes and the title-click callback must be set before it
 * runs. The back control calls TitleCallback.onCancel, and that callback is looked up at click
 * time. The title-click listener, in contrast, is attached only if its callback already exists
 * during init(). The service link opens the URL held by ParamUtil's config model through
 * XiPuUtil.mActivity.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuTitleClickCallBack;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.TitleCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;

public class CqTitleView extends BaseLinearLayout {

    private String mTitle = "";
    private boolean mIsShowMenu = true;
    private boolean mIsShowCancel = true;
    private boolean mIsShowService = true;
    /**
     * This and the next three sizes use -1 as a sentinel meaning "use the default fraction of the
     * device size" in init(); any other value is used directly as the pixel size.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mMenuHeight = -1;
    private int mMenuWidth = -1;
    /**
     * mCancel and mLeftLayout are created only when init() builds the menu with the back control;
     * before that, or if either flag is off, their getters return null.
     */
    private ImageView mCancel;
    private LinearLayout mLeftLayout;
    private TitleCallback mTitleCallback;
    private XiPuTitleClickCallBack mXiPuTitleClickCallBack;

    public CqTitleView(Context context) {
        super(context, BaseSize.CQ);
    }

    public CqTitleView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ);
    }

    public CqTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ);
    }

    public CqTitleView setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public CqTitleView setShowMenu(boolean isShowMenu) {
        this.mIsShowMenu = isShowMenu;
        return this;
    }

    public CqTitleView setShowCancel(boolean isShowCancel) {
        this.mIsShowCancel = isShowCancel;
        return this;
    }

    public CqTitleView setMenuHeight(int height) {
        this.mMenuHeight = height;
        return this;
    }

    public CqTitleView setMenuWidth(int width) {
        this.mMenuWidth = width;
        return this;
    }

    public ImageView getCancel() {
        return mCancel;
    }

    @Override
    public LinearLayout init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The root spans the full width value with wrap-content height, and the gravity above
        // centres the banner and menu rows horizontally.
        setLayoutParams(new LinearLayout.LayoutParams(mDevicesWHPercent[0], LinearLayout.LayoutParams.WRAP_CONTENT));

        // top
        RelativeLayout titleLayout = new RelativeLayout(mContext);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_title"));

        // The default banner size is 38% of width by 11.3% of height: for 1000×600 that is 380×67
        // px, because the int cast truncates 67.8.
        int width = mWidth == -1 ? (int) (mDevicesWHPercent[0] * 0.38) : mWidth;
        int height = mHeight == -1 ? (int) (mDevicesWHPercent[1] * 0.113) : mHeight;
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(width, height);
        titleLayout.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(true)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.036))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_T(mContext))
                .setXiPuText(mTitle)
                .build());
        addView(titleLayout, titleLayoutParams);
        // The listener is attached only if the callback was set before init(); setting it
        // afterwards leaves the banner unclickable.
        if (mXiPuTitleClickCallBack != null){
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mXiPuTitleClickCallBack.onClick(view);
                }
            });
        }

        // menu: back and customer service
        if (mIsShowMenu) {
            RelativeLayout layout = new RelativeLayout(mContext);
            // The menu row defaults to 65% of width by 12% of height, e.g. 650×72 px for 1000×600,
            // unless setMenuWidth or setMenuHeight supplied a value other than -1.
            int menuWidth = mMenuWidth == -1 ? (int) (mDevicesWHPercent[0] * 0.65) : mMenuWidth;
            int menuHeight = mMenuHeight == -1 ? (int) (mDevicesWHPercent[1] * 0.12) : mMenuHeight;
            LayoutParams layoutParams = new LinearLayout.LayoutParams(menuWidth, menuHeight);

            if (mIsShowCancel) {
                mLeftLayout = new LinearLayout(mContext);
                mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
                // The back area is 17% of the width value wide and carries no alignment rule, so
                // RelativeLayout places it at the left of the row, centred vertically.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.17), LayoutParams.MATCH_PARENT);
                layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                layout.addView(mLeftLayout, layoutParams1);

                mCancel = new ImageView(mContext);
                mCancel.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_icon_cancel"));
                // The back icon is 4% of width by 5.16% of height, e.g. 40×30 px for 1000×600.
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.04), (int) (mDevicesWHPercent[1] * 0.0516));
                mLeftLayout.addView(mCancel, layoutParams2);
                mLeftLayout.addView(new XiPuTextView(mContext)
                        .setIsNoSpacing(true)
                        .setIsOpenGradual(true)
                        .setIsOpenStroke(true)
                        .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.03))
                        .setStrokeWidth(6)
                        .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                        .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_back")))
                        .build());
                // The click covers the whole back area, icon and label together; mTitleCallback is
                // read at click time, so it may be set after init().
                mLeftLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mTitleCallback != null) {
                            mTitleCallback.onCancel();
                        }
                    }
                });
            }

            if (mIsShowService) {
                LinearLayout service = new LinearLayout(mContext);
                // The service area matches the back area's 17% width but is anchored to the right
                // edge, with its label right-aligned inside it.
                service.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.17), LayoutParams.MATCH_PARENT);
                layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layout.addView(service, layoutParams3);
                XiPuTextView tv = new XiPuTextView(mContext)
                        .setIsNoSpacing(true)
                        .setIsOpenGradual(true)
                        .setIsOpenStroke(true)
                        .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.032))
                        .setStrokeWidth(6)
                        .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                        .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_connect_service")))
                        .build();
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
                service.addView(tv, layoutParams2);
                service.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing happens when the config model is missing or its service URL is
                        // empty; otherwise an ACTION_VIEW intent lets the system choose a handler
                        // for the URL.
                        if (ParamUtil.getConfigModel() != null
                                && !TextUtils.isEmpty(ParamUtil.getConfigModel().getService_url())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ParamUtil.getConfigModel().getService_url()));
                            XiPuUtil.mActivity.startActivity(intent);
                        }
                    }
                });
            }
            // The menu row is added below the banner only when mIsShowMenu is true; with it false,
            // neither the back nor the service control exists.
            addView(layout, layoutParams);
        }
        return this;
    }

    public CqTitleView setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public CqTitleView setHeight(int height) {
        this.mHeight = height;
        return this;
    }

    public CqTitleView setIsShowService(boolean isShowService) {
        this.mIsShowService = isShowService;
        return this;
    }

    /**
     * Exposes the back area so callers can adjust it after init(); it is null before then, or when
     * the menu or back control is hidden.
     */
    public LinearLayout getLeftLayout() {
        return mLeftLayout;
    }

    public CqTitleView setCallback(TitleCallback callback) {
        this.mTitleCallback = callback;
        return this;
    }

    /**
     * Must be called before init() for the title banner to become clickable.
     */
    public CqTitleView setXiPuTitleClickCallBack(XiPuTitleClickCallBack titleClickBlueThemeCallBack) {
        mXiPuTitleClickCallBack = titleClickBlueThemeCallBack;
        return this;
    }
}
