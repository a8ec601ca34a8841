/*
 * Builds a vertical, horizontally centred card: an image loaded from a URL with Glide, a title, a
 * description, a download button and a grey tip line. Every size is a fraction of the height read
 * from the base class's mDevicesWHPercent. The image URL, title and description are only read
 * while the children are built, so the setters must run before build() or init() to take effect.
 * build() empties the layout and calls init() again, so calling it more than once replaces the
 * children instead of stacking them. When a callback was given, tapping the button calls its
 * onConfirm with null.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.util.XiPuUtil;

public class GameRecommendSmallView
        extends BaseLinearLayout
{

    private ImageView            mContentImg;
    private TextView             mTitleTv;
    private TextView             mDescribeTv;
    private Button               mConfirmBtn;
    /**
     * Stored by the setters and copied into the views only inside init(), so a change made
     * afterwards shows only after another build().
     */
    private String               mImgUrl, mTitle, mDescribe;
    private XiPuDialogCallback   mDialogCallback;
    private int                  layoutWidth, layoutHeight;

    public GameRecommendSmallView(Context context, XiPuDialogCallback callback)
    {
        super(context, BaseSize.XP_SD);
        this.mDialogCallback = callback;
    }

    public void setImgUrl(String url) {this.mImgUrl = url;}

    public void setTitle(String title) {this.mTitle = title;}

    public void setDescribe(String describe) {this.mDescribe = describe;}

    @Override
    public LinearLayout init()
    {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);

        // Index 0 is taken as the width and index 1 as the height; every size, margin and text
        // size below is scaled from the height alone.
        layoutWidth = mDevicesWHPercent[0];
        layoutHeight = mDevicesWHPercent[1];

        mContentImg = new ImageView(mContext);
        Glide.with(mContext).load(mImgUrl).into(mContentImg);
        // Example with layoutHeight 1000: the image is 418 by 418 px with a 240 px gap above it,
        // the title text is 104 px, the description text is 83 px, and the button further down is
        // 627 by 200 px.
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams((int) (layoutHeight * 0.4184), (int) (layoutHeight * 0.4184));
        imgLp.topMargin = (int) (layoutHeight * 0.2400);
        addView(mContentImg, imgLp);

        mTitleTv = new TextView(mContext);
        // Text sizes are given in raw pixels with COMPLEX_UNIT_PX, so they follow layoutHeight and
        // are not scaled by the system font size.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutHeight * 0.1046));
        mTitleTv.setText(mTitle);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = (int) (layoutHeight * 0.0627);
        addView(mTitleTv, titleLp);

        mDescribeTv = new TextView(mContext);
        mDescribeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutHeight * 0.0836));
        mDescribeTv.setText(mDescribe);
        mDescribeTv.setGravity(Gravity.CENTER);
        mDescribeTv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams describeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        describeLp.topMargin = (int) (layoutHeight * 0.0418);
        addView(mDescribeTv, describeLp);

        mConfirmBtn = new Button(mContext);
        mConfirmBtn.setGravity(Gravity.CENTER);
        // The label and the background are looked up by resource type and name through
        // XiPuUtil.selectFindRes each time the card is built.
        mConfirmBtn.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_game_dialog_small_download")));
        mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutHeight * 0.0836));
        mConfirmBtn.setPadding(0, (int) (layoutHeight * 0.04184), 0, (int) (layoutHeight * 0.04184));
        mConfirmBtn.setTextColor(Color.WHITE);
        mConfirmBtn.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_game_dialog_small_download_btn_bg"));
        RelativeLayout.LayoutParams confirmLp = new RelativeLayout.LayoutParams((int) (layoutHeight * 0.6276), (int) (layoutHeight * 0.2000));
        mConfirmBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no callback the button does nothing; onConfirm is passed null, so no data
                // travels with the click.
                if (mDialogCallback != null)
                    mDialogCallback.onConfirm(null);
            }
        });
        confirmLp.topMargin = (int) (layoutHeight * 0.0627);
        addView(mConfirmBtn, confirmLp);

        TextView mTipsTv = new TextView(mContext);
        mTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (layoutHeight * 0.0836));
        mTipsTv.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_game_dialog_small_download_tips")));
        mTipsTv.setGravity(Gravity.CENTER);
        mTipsTv.setTextColor(Color.GRAY);
        RelativeLayout.LayoutParams tipsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsLp.topMargin = (int) (layoutHeight * 0.02092);
        addView(mTipsTv, tipsLp);

        return this;
    }

    @Override
    public LinearLayout build()
    {
        // Clearing first keeps a repeated build from adding a second set of children after the
        // first.
        removeAllViews();
        return init();
    }

}
