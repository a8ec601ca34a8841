/*
 * Builds an account-deletion confirmation panel in code: a heading, a description, and a row with
 * cancel and confirm labels. All sizes come from the shorter screen side, so the panel keeps the
 * same size in portrait and landscape. Each label passes the clicked view to the
 * DeleteViewCallback stored by setCallback(). The callback is checked for null when the click
 * happens, so taps before a callback is set are ignored.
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
import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * Describe:游戏账号注销
 */
public class DeleteView extends BaseLinearLayout
{
    public DeleteView(Context context)
    {
        super(context, BaseSize.XP);
    }

    public DeleteView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs, BaseSize.XP);
    }

    public DeleteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    /**
     * Read at click time by both labels; setCallback may run before or after init().
     */
    private DeleteViewCallback mDeleteViewCallback;

    @Override
    public LinearLayout init()
    {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        // The branch picks the shorter side as the base, so equal sides also use the height. On a
        // 1080 x 1920 screen, either orientation gives viewWidth 961, viewHeight 786, layoutWidth
        // 852 and layoutHeight 388.
        int screenHeight = SODensityUtil.getScreenHeight(mContext);
        int screenWidth = SODensityUtil.getScreenWidth(mContext);

        int layoutWidth;
        int layoutHeight;
        int viewWidth;
        int viewHeight;

        if (screenHeight > screenWidth)
        {
            viewWidth = (int) (screenWidth * 0.89);
            viewHeight = (int) (screenWidth * 0.728);
            layoutWidth = (int) (screenWidth * 0.789);
            layoutHeight = (int) (screenWidth * 0.36);
        }
        else
        {
            viewWidth = (int) (screenHeight * 0.89);
            viewHeight = (int) (screenHeight * 0.728);
            layoutWidth = (int) (screenHeight * 0.789);
            layoutHeight = (int) (screenHeight * 0.36);
        }

        // These params are set last and decide the panel size, layoutWidth x layoutHeight, centred
        // when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params1);

        //提示
        TextView tipText = new TextView(mContext);
        tipText.setPadding(0, 0, 0, 0);
        tipText.setIncludeFontPadding(false);
        tipText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_delete")));
        // Text sizes and margins scale from viewWidth and viewHeight rather than the panel's own
        // size. For example, 961*0.042 gives 40 px.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.042));
        tipText.setTextColor(Color.parseColor("#333333"));
        ViewGroup.LayoutParams parLeft = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) parLeft).topMargin = (int) (viewHeight * 0.087);
        addView(tipText, parLeft);

        //描述
        TextView tipText2 = new TextView(mContext);
        tipText2.setPadding(0, 0, 0, 0);
        tipText2.setIncludeFontPadding(false);
        tipText2.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_acc_msg")));
        tipText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.036));
        tipText2.setTextColor(Color.parseColor("#666666"));
        ViewGroup.LayoutParams parLeft2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) parLeft2).topMargin = (int) (viewHeight * 0.036);
        addView(tipText2, parLeft2);

        //取消、确定操作
        int layoutWidth2 = (int) (layoutWidth * 0.66);
        int layoutHeight2 = (int) (layoutHeight * 0.2);
        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(layoutWidth2, layoutHeight2);
        params2.topMargin = (int) (viewHeight * 0.076);
        addView(buttonLayout, params2);

        //左边
        TextView cancelText2 = new TextView(mContext);
        cancelText2.setPadding(0, 0, 0, 0);
        cancelText2.setIncludeFontPadding(false);
        cancelText2.setGravity(Gravity.CENTER);
        cancelText2.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_cancel")));
        cancelText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.042));
        cancelText2.setTextColor(Color.parseColor("#df3435"));
        cancelText2.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_no"));
        // Zero width with weight 1 on both labels splits the row between them.
        LinearLayout.LayoutParams parRight2 = new LinearLayout.LayoutParams(0, layoutHeight2);
        parRight2.weight = 1;
        buttonLayout.addView(cancelText2, parRight2);
        // Only forwards the click; closing the panel is left to the callback.
        cancelText2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mDeleteViewCallback != null)
                {
                    mDeleteViewCallback.onCancel(v);
                }
            }
        });

        //右边
        TextView confirmText = new TextView(mContext);
        confirmText.setPadding(0, 0, 0, 0);
        confirmText.setIncludeFontPadding(false);
        confirmText.setGravity(Gravity.CENTER);
        confirmText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_confirm")));
        confirmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (viewWidth * 0.042));
        confirmText.setTextColor(Color.parseColor("#FFFFFF"));
        confirmText.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_policy_bg_yes"));
        LinearLayout.LayoutParams parRight = new LinearLayout.LayoutParams(0, layoutHeight2);
        parRight.weight = 1;
        // LinearLayout removes margins before sharing out weight, so both buttons stay equal: (562
        // - 96) / 2 = 233 px each when viewWidth is 961.
        parRight.leftMargin = (int) (viewWidth * 0.1);
        buttonLayout.addView(confirmText, parRight);
        confirmText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mDeleteViewCallback != null)
                {
                    mDeleteViewCallback.onConfirm(v);
                }
            }
        });
        return this;
    }

    /**
     * Returns this for chaining.
     */
    public DeleteView setCallback(DeleteViewCallback callback)
    {
        mDeleteViewCallback = callback;
        return this;
    }
}
