/*
 * Shows a game recommendation in two stages: first a 30-frame animation centered on screen, then
 * the advertised image with a close button once the animation reports its end. The ad image is
 * loaded with Glide from the given URL and the close icon from a mipmap, and both stay invisible
 * until onAnimEnd reveals them and removes the animation view. A tap on the content layout calls
 * the callback's onConfirm. The close button stops the animation, if one exists, and calls
 * onCancel. The animation is loaded from onWindowFocusChanged, with this dialog as its frame
 * listener.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.AnimationImageView;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

public class XiPuGameRecommendBigDialog extends Dialog implements AnimationImageView.OnFrameAnimationListener {

    private static final String TAG = XiPuGameRecommendBigDialog.class.getName();
    private Context mContext;
    private String adImgUrl;
    private RelativeLayout mRootLayout;
    private AnimationImageView mGameRecommendImg;
    private List<Integer> resourceIdList;
    private XiPuDialogCallback xiPuDialogCallback;
    private ImageView adImg;
    private ImageView closeImg;

    public XiPuGameRecommendBigDialog(Context context, String adImgUrl, XiPuDialogCallback xiPuDialogCallback) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_Mask_NavigateDialog"));
        mContext = context;
        this.adImgUrl = adImgUrl;
        this.xiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        setCancelable(false);
    }

    /**
     * Drops the current views and builds a fresh set, so the animation, ad image and close button
     * start over in their initial state.
     */
    public void resetView() {
        if (mRootLayout != null) {
            mRootLayout.removeAllViews();
        }
        setContentView(initView());
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);
        int screenHeight = SODensityUtil.getScreenHeight(mContext);
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        // Sizes scale with screen height: for a height of 1080 pixels the content is (int)(1080 ×
        // 0.67133 × 2) = 1450 wide, and the ad image is 1415 × 940, placed at the top left.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams((int) (screenHeight * 0.67133 * 2), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adImg = new ImageView(mContext);
        RelativeLayout.LayoutParams adImgParams = new RelativeLayout.LayoutParams((int) (screenHeight * 1.31066), (int)(screenHeight * 0.87066));
        adImg.setLayoutParams(adImgParams);
        Glide.with(mContext).load(adImgUrl).into(adImg);
        relativeLayout.addView(adImg, adImgParams);
        // adImg has no listener of its own and an ImageView is not clickable by default, so a tap
        // on the ad reaches this container listener and confirms.
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                xiPuDialogCallback.onConfirm(XiPuGameRecommendBigDialog.this);
            }
        });

        closeImg = new ImageView(mContext);
        closeImg.setImageResource(SOCommonUtil.getRes4Mip(mContext,"xp_icon_game_recomment_close"));
        // For a 1080-pixel height the close button is 71 pixels square, 129 from the right edge
        // and 100 from the top, which places it over the ad image's upper right corner.
        RelativeLayout.LayoutParams closeImgParams = new RelativeLayout.LayoutParams((int) (screenHeight * 0.0666), (int) (screenHeight * 0.0666));
        closeImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeImgParams.rightMargin = (int) (screenHeight * 0.12);
        closeImgParams.topMargin = (int) (screenHeight * 0.09333);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the frame animation, if there is one, before telling the caller.
                if (mGameRecommendImg.getAnimationDrawable() != null) {
                    mGameRecommendImg.getAnimationDrawable().stop();
                }
                xiPuDialogCallback.onCancel(XiPuGameRecommendBigDialog.this);
            }

        });
        relativeLayout.addView(closeImg, closeImgParams);
        // Hidden until onAnimEnd, so only the animation shows at first.
        adImg.setVisibility(View.INVISIBLE);
        closeImg.setVisibility(View.INVISIBLE);

        mGameRecommendImg = new AnimationImageView(mContext);
        int screenWidth = SODensityUtil.getScreenWidth(mContext);
        // The square takes 80% of the shorter screen side; a 1920 × 1080 screen gives (int)(1080 ×
        // 0.8) = 864.
        int sizeLength = screenHeight > screenWidth ? (int)(screenWidth * 0.8) : (int)(screenHeight * 0.8);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(sizeLength, sizeLength);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        resourceIdList = new ArrayList<>();
        // Frame ids are looked up by name from xp_explode_1 to xp_explode_30, and that list order
        // is what setAnimation receives.
        for (int i = 1; i <= 30; i++) {
            resourceIdList.add(XiPuUtil.selectFindRes(mContext,"mipmap",  "xp_explode_"+ i));
        }
        mGameRecommendImg.getAnimationDrawable().setAnimation(mGameRecommendImg, resourceIdList);
        relativeLayout.addView(mGameRecommendImg, imgParams);

        mRootLayout.addView(relativeLayout, contentParams);
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // Exceptions are caught and their stack trace printed instead of reaching the caller.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gain or loss, since hasFocus is not checked; the dialog is
        // passed in as the OnFrameAnimationListener, so onAnimEnd below is called back here.
        mGameRecommendImg.loadAnimation(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAnimStart() {

    }

    @Override
    public void onAnimEnd() {
        // Switches stages: the ad and close button appear and the animation view is removed from
        // the layout.
        adImg.setVisibility(View.VISIBLE);
        closeImg.setVisibility(View.VISIBLE);
        mGameRecommendImg.setVisibility(View.GONE);
    }

}
