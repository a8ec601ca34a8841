/*
 * Builds a horizontal, centred row of menu entries from a list of models. Callers chain
 * setMenuData, setActivity, and optionally setMenuLayoutClickListener and setIsLeftOrientation,
 * and then call build. build removes all children and re-creates one inflated entry per model
 * whose is_show is 1, with scaled icon and text sizes and margins chosen by position and
 * orientation. Tapping an entry opens its base URL and then notifies the listener.
 */
package com.valtavo.msdk.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtavo.msdk.model.BallMenuModel;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * XP横向菜单ViewGroup view
 */
public class MenuLayout extends LinearLayout {

    private Activity mActivity;
    /**
     * Held by reference and filtered again on every build.
     */
    private List<BallMenuModel> mBallMenuModels;
    /*全部显示的数据*/
    private List<BallMenuModel> mShowBallMenuModels = new ArrayList<>();
    private OnMenuLayoutClickListener mOnMenuLayoutClickListener;
    /**
     * True until the first entry gets its margins; init resets it so that every build starts again
     * from the first entry.
     */
    private boolean isFristIcon = true;
    /**
     * 是否向左偏移
     */
    private boolean isLeftOrientation = false;

    /**
     * 初始化一个MenuLayout
     *
     * @param context
     */
    public MenuLayout(Context context) {
        super(context);
    }

    public MenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置MenuLayout的Data
     *
     * @param ballMenu
     * @return
     */
    public MenuLayout setMenuData(List<BallMenuModel> ballMenu) {
        this.mBallMenuModels = ballMenu;
        return this;
    }

    /**
     * 设置MenuLayout的Activity
     *
     * @param activity
     * @return
     */
    public MenuLayout setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    /**
     * 设置 MenuLayoutClickListener
     *
     * @return
     */
    public MenuLayout setMenuLayoutClickListener(OnMenuLayoutClickListener onMenuLayoutClickListener) {
        this.mOnMenuLayoutClickListener = onMenuLayoutClickListener;
        return this;
    }

    /**
     * The data and activity must be set beforehand; calling build again replaces every child.
     */
    public void build() {
        /*1.移除全部的view*/
        removeAllViews();
        /*2.初始化*/
        init();

    }

    private void init() {
        isFristIcon = true;
        /*设置水平*/
        setOrientation(HORIZONTAL);
        /*设置 居中显示*/
        setGravity(Gravity.CENTER);
        // Without an activity or any data, the layout is left empty after removeAllViews.
        if (mActivity == null) {
            Log.d(XiPuUtil.TAG, "MenuLayout mActivity is null");
            return;
        }

        /*添加全部的View*/
        if (mBallMenuModels == null || mBallMenuModels.size() <= 0) {
            return;
        }
        /*先把显示的数据重新过一遍*/
        mShowBallMenuModels.clear();
        for (int i = 0; i < mBallMenuModels.size(); i++) {
            // Only an is_show of exactly 1 shows an entry; any other value hides it.
            if (mBallMenuModels.get(i).getIs_show() == 1) {
                mShowBallMenuModels.add(mBallMenuModels.get(i));
            }
        }

        /*开始设置数据*/
        for (int i = 0; i < mShowBallMenuModels.size(); i++) {

            final BallMenuModel ballMenuModel = mShowBallMenuModels.get(i);
            // Inflating with a null root drops the item root's layout params, so the params passed
            // to addView below are the ones used.
            LinearLayout rootMenu = (LinearLayout) LayoutInflater.from(mActivity).inflate(XiPuUtil.selectFindRes(mActivity, "layout", "xp_bubble_item2"), null);
            /*设置 icon*/
            ImageView icon = rootMenu.findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_menu_icon"));
            // The icon is 28 and the text 14 in scaled pixels; the text size is applied in the raw
            // pixel unit.
            icon.setLayoutParams(new LayoutParams(SODensityUtil.fromPxWidth(mActivity, 28), SODensityUtil.fromPxWidth(mActivity, 28)));
            /*设置 名称*/
            TextView name = rootMenu.findViewById(XiPuUtil.selectFindRes(mActivity, "id", "xp_menu_name"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, SODensityUtil.fromPxWidth(mActivity, 14));
            name.setTextColor(Color.parseColor("#666666"));
            // An empty name or icon leaves whatever the item layout already shows.
            if (!TextUtils.isEmpty(ballMenuModel.getMenu_name())) {
                name.setText(ballMenuModel.getMenu_name());
            }
            /*3.通过glide加载设置图标*/
            if (!TextUtils.isEmpty(ballMenuModel.getIcon())) {
                Glide.with(mActivity).load(ballMenuModel.getIcon()).into(icon);
            }
            /*4.To 创建出icon 然后通过自适应显示大小*/
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // With left orientation and three entries, the margins are 22/11, 11/11 and 11/22
            // (left/right, scaled). With a single entry only the first-entry branch runs.
            // Otherwise the first entry gets 24/22 and each later one 0/22.
            if (isLeftOrientation) {
                if (isFristIcon) {    //第一个Icon
                    params.setMargins(SODensityUtil.fromPxWidth(mActivity, 22), 0, SODensityUtil.fromPxWidth(mActivity, 11), 0);
                    isFristIcon = false;
                } else {

                    // i indexes the filtered list, so "last" means the last shown entry.
                    if (i == mShowBallMenuModels.size() - 1) {    //最后一个Icon
                        params.setMargins(SODensityUtil.fromPxWidth(mActivity, 11), 0, SODensityUtil.fromPxWidth(mActivity, 22), 0);
                    } else {
                        params.setMargins(SODensityUtil.fromPxWidth(mActivity, 11), 0, SODensityUtil.fromPxWidth(mActivity, 11), 0);
                    }

                }
            } else {
                if (isFristIcon) {    //第一个Icon
                    params.setMargins(SODensityUtil.fromPxWidth(mActivity, 24), 0, SODensityUtil.fromPxWidth(mActivity, 22), 0);
                    isFristIcon = false;
                } else {
                    params.setMargins(SODensityUtil.fromPxWidth(mActivity, 0), 0, SODensityUtil.fromPxWidth(mActivity, 22), 0);
                }
            }


            addView(rootMenu, params);

            /*5.注册点击事件*/
            rootMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    XiPuUtil.openUrl(mActivity, ballMenuModel.getBase_url(), true);
                    /*call接口数据*/
                    if (mOnMenuLayoutClickListener != null) {
                        mOnMenuLayoutClickListener.onMenuClick();
                    }
                }
            });

        }

    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnMenuLayoutClickListener {
        void onMenuClick();
    }

    /**
     * 设置是否向左贴边
     *
     * @param isLeftOrientation
     * @return
     */
    public boolean setIsLeftOrientation(boolean isLeftOrientation) {
        // Returns the flag, not this, so it cannot be chained; it takes effect at the next build.
        this.isLeftOrientation = isLeftOrientation;

        return this.isLeftOrientation;
    }
}
