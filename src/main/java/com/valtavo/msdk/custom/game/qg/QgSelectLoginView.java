/*
 * Builds the screen for choosing how to log in. It shows a title bar with no cancel or service
 * link, a player image, and two stacked buttons: one for one-key register and one for other login
 * methods. init() adds the children top to bottom and sizes each from the mDevicesWHPercent
 * entries. Each button click goes to the SelectLoginCallback given through setCallback, which is
 * read only at click time, so it may be set before or after init(); until it is set, clicks do
 * nothing.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.SelectLoginCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class QgSelectLoginView extends BaseLinearLayout {
    private SelectLoginCallback mSelectLoginCallback;
    private QgTitleView mQgTitleView;

    public QgSelectLoginView(Context context) {
        super(context, BaseSize.QG);
    }

    public QgSelectLoginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.QG);
    }

    public QgSelectLoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.QG);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);

        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_bg"));

        // The title bar is kept in a field, but after it is added nothing else in this class reads
        // it.
        mQgTitleView = (QgTitleView) new QgTitleView(mContext).setShowCancel(false).setShowService(false).setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_login_or_register"))).build();
        addView(mQgTitleView);

        ImageView topBg = new ImageView(mContext);
        topBg.setImageResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_qg_icon_player"));
        // Both sides scale from mDevicesWHPercent[0], so the image keeps its shape whatever the
        // height; with 1000 there it is 259 by 270 px.
        LinearLayout.LayoutParams topBgLp = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.259), (int) (mDevicesWHPercent[0] * 0.270));
        topBgLp.topMargin = ((int) (mDevicesWHPercent[1] * 0.036));
        addView(topBg, topBgLp);

        // Only the top margin and text are set here, so this button uses QgButView's own size and
        // look.
        addView(new QgButView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.037)).setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_register_one_key_login"))).setButCallback(new ButCallback() {
            @Override
            public void onClick(View view) {
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onOneKeyRegister(view);
                }
            }
        }).build());

        // The second button is styled as a plain text link: background 0, no stroke, its own
        // smaller size, text size and colour.
        addView(new QgButView(mContext).setTopMargin((int) (mDevicesWHPercent[1] * 0.015)).setHeight((int) (mDevicesWHPercent[1] * 0.1)).setWidth((int) (mDevicesWHPercent[0] * 0.488)).setTextColor(Color.parseColor("#C98555")).setTextSize((int) (mDevicesWHPercent[0] * 0.033)).setBg(0).setIsOpenStroke(false).setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_other_login"))).setButCallback(new ButCallback() {
            @Override
            public void onClick(View view) {
                if (mSelectLoginCallback != null) {
                    mSelectLoginCallback.onOther(view);
                }
            }
        }).build());

        return this;
    }

    /**
     * Stores the listener for both buttons; passing null turns both clicks back into no-ops.
     */
    public QgSelectLoginView setCallback(SelectLoginCallback SelectLoginCallback) {
        mSelectLoginCallback = SelectLoginCallback;
        return this;
    }
}
