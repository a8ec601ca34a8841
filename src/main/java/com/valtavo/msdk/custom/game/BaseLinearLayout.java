/*
 * Abstract base for LinearLayout screens whose size is a fraction of the device. Every constructor
 * converts whPercent, read as width then height and needing at least two entries, into pixels once
 * through SODensityUtil. The result is stored in mDevicesWHPercent for subclasses. Callers use
 * build(), which empties the layout and then returns whatever the subclass's init() produces.
 */
package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valtavo.startobj.util.device.SODensityUtil;

public abstract class BaseLinearLayout extends LinearLayout {
    protected Context mContext;

    //需要调整尺寸后的 宽 高
    protected int[] mDevicesWHPercent;

    public BaseLinearLayout(Context context, double[] whPercent) {
        super(context);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, whPercent[0], whPercent[1]);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, double[] whPercent) {
        super(context, attrs);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, whPercent[0], whPercent[1]);
    }

    public BaseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, double[] whPercent) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, whPercent[0], whPercent[1]);
    }

    public LinearLayout build() {
        // Removing the existing children first means repeated builds replace the content instead
        // of stacking a second copy.
        removeAllViews();
        return init();
    }

    public abstract LinearLayout init();

    //根布局初始化
    protected void initRootLayout(LinearLayout rootLayout) {
        //对齐方式
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        //排列方式
        rootLayout.setOrientation(VERTICAL);
        //设置宽高及其获取方式
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mDevicesWHPercent[0],
                mDevicesWHPercent[1]);
        //此处对齐方式
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setLayoutParams(layoutParams);
    }
}
