/*
 * Builds an exit confirmation panel in code: a prompt above a row with cancel and confirm labels.
 * The panel width comes from the shorter screen side and its height wraps its children. Text sizes
 * and margins scale with mDevicesWHPercent instead. Clicks pass the clicked view to the
 * ExitViewCallback from setCallBack(), which is read at click time and skipped while null. The
 * button labels use the same string names as the deletion panel.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class ExitView extends BaseLinearLayout
{
    public ExitView(Context context)
    {
        super(context, BaseSize.XP);
    }

    public ExitView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, BaseSize.XP);
    }

    public ExitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Read inside both click listeners, so it can be set before or after init().
     */
    private ExitViewCallback mExitViewCallBack;

    @Override
    public LinearLayout init()
    {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);

        int screenHeight = SODensityUtil.getScreenHeight(mContext);
        int screenWidth = SODensityUtil.getScreenWidth(mContext);

        int layoutWidth;
        int layoutHeight;

        // The shorter side is the base, so a 1080 x 1920 screen gives layoutWidth 852 and
        // layoutHeight 388 in either orientation. Here layoutHeight only feeds the button row
        // height.
        if (screenHeight > screenWidth)
        {
            layoutWidth = (int) (screenWidth * 0.789);
            layoutHeight = (int) (screenWidth * 0.36);
        }
        else
        {
            layoutWidth = (int) (screenHeight * 0.789);
            layoutHeight = (int) (screenHeight * 0.36);
        }

        // The height wraps the prompt, the button row and their margins. Centring needs a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params1);

        // The button row is 66% x 20% of these values, 562 x 77 px for 852 x 388.
        int layoutWidth2 = (int) (layoutWidth * 0.66);
        int layoutHeight2 = (int) (layoutHeight * 0.2);

        //提示
        TextView tipText = new TextView(mContext);
        tipText.setIncludeFontPadding(false);
        tipText.setGravity(Gravity.CENTER);
        tipText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_exit")));
        // Unlike the panel width, font sizes come from mDevicesWHPercent[0], so the two scale from
        // different bases. A value of 1000 gives 45 px here.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.045));
        tipText.setTextColor(Color.parseColor("#333333"));
        // The prompt wraps within the button-row width and centres its text. Its top margin is
        // 14.65% and its bottom margin 9.89% of mDevicesWHPercent[1].
        ViewGroup.LayoutParams parLeft = new LinearLayout.LayoutParams(layoutWidth2, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) parLeft).topMargin = (int) (mDevicesWHPercent[1] * 0.1465);
        ((LinearLayout.LayoutParams) parLeft).bottomMargin = (int) (mDevicesWHPercent[1] * 0.0989);
        addView(tipText, parLeft);

        //取消、确定操作
        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(layoutWidth2, layoutHeight2);
        // Matches the prompt's bottom margin, for example (int)(600*0.0989) = 59 px, so the row
        // has the same space below it.
        params2.bottomMargin = (int) (mDevicesWHPercent[1] * 0.0989);
        addView(buttonLayout, params2);

        //左边
        TextView cancelText2 = new TextView(mContext);
        cancelText2.setPadding(0, 0, 0, 0);
        cancelText2.setIncludeFontPadding(false);
        cancelText2.setGravity(Gravity.CENTER);
        cancelText2.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_cancel")));
        cancelText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        cancelText2.setTextColor(Color.parseColor("#df3435"));
        cancelText2.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
        LinearLayout.LayoutParams parRight2 = new LinearLayout.LayoutParams(0, layoutHeight2);
        parRight2.weight = 1;
        buttonLayout.addView(cancelText2, parRight2);
        // Only forwards the click; dismissing the panel is up to the callback.
        cancelText2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mExitViewCallBack != null)
                {
                    mExitViewCallBack.onCancel(v);
                }
            }
        });

        //右边
        TextView confirmText = new TextView(mContext);
        confirmText.setPadding(0, 0, 0, 0);
        confirmText.setIncludeFontPadding(false);
        confirmText.setGravity(Gravity.CENTER);
        confirmText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_confirm")));
        confirmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.042));
        confirmText.setTextColor(Color.parseColor("#FFFFFF"));
        confirmText.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
        LinearLayout.LayoutParams parRight = new LinearLayout.LayoutParams(0, layoutHeight2);
        parRight.weight = 1;
        // Weight is shared after this margin is taken out, so both labels get equal width: (562 -
        // 100) / 2 = 231 px when mDevicesWHPercent[0] is 1000.
        parRight.leftMargin = (int) (mDevicesWHPercent[0] * 0.1);
        buttonLayout.addView(confirmText, parRight);
        confirmText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mExitViewCallBack != null)
                {
                    mExitViewCallBack.onConfirm(v);
                }
            }
        });
        return this;
    }

    /**
     * Returns this for chaining.
     */
    public ExitView setCallBack(ExitViewCallback callBack)
    {
        mExitViewCallBack = callBack;
        return this;
    }

}
