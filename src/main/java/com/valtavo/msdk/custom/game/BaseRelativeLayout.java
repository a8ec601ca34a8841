/*
 * Abstract base for RelativeLayout screens sized as fractions of the device. The constructors turn
 * the width and height fractions in whPercent into pixels once through SODensityUtil and store
 * them in mDevicesWHPercent. build() clears the children before handing off to the subclass's
 * init().
 */
package com.valtavo.msdk.custom.game;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valtavo.startobj.util.device.SODensityUtil;

public abstract class BaseRelativeLayout extends RelativeLayout {
    protected Context mContext;

    //需要调整尺寸后的 宽 高
    protected int[] mDevicesWHPercent;

    public BaseRelativeLayout(Context context, double[] whPercent) {
        super(context);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, whPercent[0], whPercent[1]);
    }

    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs, double[] whPercent) {
        super(context, attrs);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, whPercent[0], whPercent[1]);
    }

    public BaseRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, double[] whPercent) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDevicesWHPercent = SODensityUtil.getDevicesWHPercent(mContext, whPercent[0], whPercent[1]);
    }

    /**
     * Clearing first lets build() be called again without duplicating views.
     */
    public RelativeLayout build() {
        removeAllViews();
        return init();
    }

    public abstract RelativeLayout init();
}
