/*
 * Size presets for the base layouts' whPercent argument. Each array holds exactly two fractions,
 * width then height, and they are grouped by UI style. The pixel conversion happens in
 * SODensityUtil.getDevicesWHPercent.
 */
package com.valtavo.msdk.custom.game;

public class BaseSize {
    //问题解答
    public final static double[] DEV = {0.9, 1.0};


    //精简渠道版

    //基础尺寸
    public final static double[] XP = {0.89, 0.728};
    public final static double[] XP_SV = {0.728, 0.36};

    //半高弹窗
    public final static double[] XP_BH = {0.89, 0.787};

    //短窄弹窗
    public final static double[] XP_SD = {0.4613, 0.3186};


    //九宫格版

    //基础尺寸
    public final static double[] CQ = {1.15866, 0.77466};
    /**
     * A wide, short strip of 1.06 by 0.11, unlike the other mostly boxy CQ presets.
     */
    public final static double[] CQ_SA = {1.06, 0.11};

    //二级弹窗
    public final static double[] CQ_SV = {0.672, 0.472};


    //卡牌版

    //基础尺寸
    public final static double[] MR = {0.792, 0.66266};
    public final static double[] MR_BH = {0.792, 0.81066};
    public final static double[] MR_SV = {0.72, 0.4426};
    public final static double[] MR_SW_SH = {0.72, 0.35866};

    public final static double[] MR_SH = {0.792, 0.604};
    /**
     * MR_SA and QG_SA hold the same pair of values.
     */
    public final static double[] MR_SA = {0.856, 0.13066};


    //清泉版

    //基础尺寸
    public final static double[] QG = {0.956, 0.888};
    public final static double[] QG_BH = {0.96, 0.968};
    public final static double[] QG_SW_SH = {0.668, 0.344};

    //清泉版 提示资料卡
    public final static double[] QG_TIPS = {0.804, 0.5226};


    //清泉版 标题栏的尺寸
    public final static double[] QG_SA = {0.856, 0.13066};
}
