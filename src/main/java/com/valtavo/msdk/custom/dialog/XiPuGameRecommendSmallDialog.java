/*
 * Builds and shows a small centered game-recommendation card whose size scales with screen height.
 * The card holds a background image, a close button and a GameRecommendSmallView filled with the
 * given title, image URL and description. Close and confirm taps are passed to the caller's
 * XiPuDialogCallback with this dialog as the argument, and the dialog does not dismiss itself on
 * those taps. Before each show, the window is anchored left or right. The side comes from a saved
 * menu location, or from the configured position code when none is saved.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.GameRecommendSmallView;
import com.valtavo.msdk.model.MenuLocationModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.common.SOCommonUtil;
import com.valtavo.startobj.util.device.SODensityUtil;
import com.valtavo.startobj.util.log.SOLogUtil;

public class XiPuGameRecommendSmallDialog extends Dialog {
    private static final String TAG = XiPuGameRecommendSmallDialog.class.getName();

    private Context mContext;
    /**
     * Placeholder side flag that show overwrites through initCoordinate before it is read; 0 means
     * left and any other value means right.
     */
    private int mMarginLeft = -2;

    private RelativeLayout mRootLayout;

    private String mDescribe;
    private String mImgUrl;
    private String mTitle;
    private ImageView mBgImg;
    private ImageView mCloseImg;

    private XiPuDialogCallback xiPuDialogCallback;

    /**
     * Only stores the arguments, because the views are built later in onCreate, so the title,
     * image URL and description must be supplied here.
     */
    public XiPuGameRecommendSmallDialog(Context mContext, String mImgUrl, String mTitle, String mDescribe, XiPuDialogCallback xiPuDialogCallback) {
        super(mContext, XiPuUtil.selectFindRes(mContext, "style", "XpDialog"));
        this.mContext = mContext;
        this.mImgUrl = mImgUrl;
        this.mDescribe = mDescribe;
        this.mTitle = mTitle;
        this.xiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(initView());
        setCancelable(true);
    }


    /**
     * Empties the previous root and builds a fresh one so the card picks up the current field
     * values; mBgImg and mCloseImg then point to the new views.
     */
    public void resetView() {
        if (mRootLayout != null) mRootLayout.removeAllViews();
        setContentView(initView());
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);

        int screenHeight = SODensityUtil.getScreenHeight(mContext);

        RelativeLayout content = new RelativeLayout(mContext);
        // Card size depends only on screen height; for example, a height of 1080 gives 344 by 498
        // pixels after the int casts truncate.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams((int) (0.3186 * screenHeight), (int) (0.4613 * screenHeight));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //背景
        mBgImg = new ImageView(mContext);
        Glide.with(mContext).load(SOCommonUtil.getRes4Mip(mContext, "xp_icon_game_recommend_small_bg")).into(mBgImg);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBgImg.setLayoutParams(bgParams);
        content.addView(mBgImg);
        //关闭按钮
        mCloseImg = new ImageView(mContext);
        mCloseImg.setImageResource(SOCommonUtil.getRes4Mip(mContext, "xp_icon_game_recomment_close"));
        // With a screen height of 1080 the button is 32 pixels square and sits 43 pixels from the
        // card's top and right edges.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (0.03 * screenHeight), (int) (0.03 * screenHeight));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.topMargin = closeParams.rightMargin = (int) (0.04 * screenHeight);
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the caller; closing the dialog is left to the callback.
                if (xiPuDialogCallback != null) xiPuDialogCallback.onCancel(XiPuGameRecommendSmallDialog.this);
            }
        });
        content.addView(mCloseImg, closeParams);

        //游戏推荐主View
        GameRecommendSmallView gameRecommendSmallView = new GameRecommendSmallView(mContext, new XiPuDialogCallback() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                if (xiPuDialogCallback != null) xiPuDialogCallback.onConfirm(XiPuGameRecommendSmallDialog.this);
            }
        });
        gameRecommendSmallView.setTitle(mTitle);
        gameRecommendSmallView.setImgUrl(mImgUrl);
        gameRecommendSmallView.setDescribe(mDescribe);
        gameRecommendSmallView.build();
        content.addView(gameRecommendSmallView);


        mRootLayout.addView(content, contentParams);

        return mRootLayout;
    }

    // 初始化浮标位置 左0 右1
    private void initCoordinate() {
        //是否已保存状态，如果已保存则使用保存状态
        MenuLocationModel menuLocationModel = SPUtil.getSpMenuLocation();
        // A saved location takes priority over the configured default each time show runs.
        if (menuLocationModel != null) {
            mMarginLeft = menuLocationModel.getLeft();
            SOLogUtil.d(TAG, "当前spMenuLocation" + mMarginLeft);
        } else {
            // 未保存则使用配置默认状态
            switch (ParamUtil.getGameDialogShowPosition()) {
                case 100:
                case 101:
                case 102:
                    mMarginLeft = 0;
                    break;
                case 103:
                case 104:
                case 105:
                    mMarginLeft = 1;
                    break;
                default:
                    // Codes outside 100 to 105 throw here, and show's catch swallows the
                    // exception, so the dialog simply does not appear.
                    throw new RuntimeException("Params Error in position");
            }
        }
    }

    @Override
    public void show() {
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            // Clears dimming so the game stays fully visible behind the card.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            initCoordinate();
            // Only 0 anchors the window left; a saved value of 1 or any other value anchors it
            // right.
            if (mMarginLeft == 0) {
                getWindow().setGravity(Gravity.LEFT);
            } else {
                getWindow().setGravity(Gravity.RIGHT);
            }
            super.show();
        } catch (Exception e) {
            // 显示失败时忽略
        }
    }
}
