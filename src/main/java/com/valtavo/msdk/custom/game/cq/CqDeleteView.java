/*
 * Builds a small confirmation dialog for deletion: a question line, a message line, and a row with
 * cancel on the left and confirm on the right. Both buttons pass the clicked view to the
 * DeleteViewCallback set through setCallback. That field is read at click time, and a click does
 * nothing when no callback is set. init lays everything out and returns the view, and setCallback
 * can be chained after it.
 */
package com.valtavo.msdk.custom.game.cq;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.custom.view.XiPuTextView;
import com.valtavo.msdk.util.XiPuUtil;

public class CqDeleteView extends BaseLinearLayout{

    /**
     * Target for both button clicks. It stays null until setCallback is called.
     */
    private DeleteViewCallback mDeleteViewCallback;

    public CqDeleteView(Context context) {
        super(context, BaseSize.CQ_SV);
    }

    public CqDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.CQ_SV);
    }

    public CqDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.CQ_SV);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_small_bg"));
        TextView deleteLeftTip = new TextView(mContext);
        deleteLeftTip.setIncludeFontPadding(false);
        LinearLayout.LayoutParams deleteLeftTipLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The question line sits 30% of the height entry below the top. Its text size is 5.5% of
        // the width entry in pixels, for example 55 px for a width entry of 1000.
        deleteLeftTipLP.topMargin = (int)(mDevicesWHPercent[1] * 0.3);
        deleteLeftTip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_delete")));
        deleteLeftTip.setTextColor(Color.parseColor("#ffd5a5"));
        deleteLeftTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.055));
        deleteLeftTip.setTypeface(BaseTypeface.getCq_H(mContext));
        addView(deleteLeftTip, deleteLeftTipLP);
        TextView deleteTip = new TextView(mContext);
        deleteTip.setIncludeFontPadding(false);
        LinearLayout.LayoutParams deleteTipLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The message sits 7.3% of the height entry below the question, in a smaller size (4.7% of
        // the width entry) and a duller colour.
        deleteTipLP.topMargin = (int)(mDevicesWHPercent[1] * 0.073);
        deleteTip.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_acc_msg")));
        deleteTip.setTextColor(Color.parseColor("#a28566"));
        deleteTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.047));
        deleteTip.setTypeface(BaseTypeface.getCq_H(mContext));
        addView(deleteTip, deleteTipLP);
        LinearLayout handleLayout = new LinearLayout(mContext);
        handleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 80% of the width entry wide and 17% of the height entry high. Its top
        // margin is taken from the width entry, at 13%.
        LinearLayout.LayoutParams handleLP = new LinearLayout.LayoutParams((int)(mDevicesWHPercent[0] * 0.8), (int)(mDevicesWHPercent[1] * 0.17));
        handleLP.topMargin = (int)(mDevicesWHPercent[0] * 0.13);
        addView(handleLayout, handleLP);
        RelativeLayout cancel = new RelativeLayout(mContext);
        // Cancel reports through onCancel with the clicked view. The view itself takes no other
        // action on the click.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteViewCallback != null) {
                    mDeleteViewCallback.onCancel(v);
                }
            }
        });
        cancel.setGravity(Gravity.CENTER);
        // Each button fills the row's height and is 35.7% of the width entry wide. Its label is a
        // stroked, gradient XiPuTextView sized at 5.5% of the width entry.
        LinearLayout.LayoutParams cancelLP = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.357), LayoutParams.MATCH_PARENT);
        cancel.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_no_agree"));
        cancel.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.055))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_kg_cancel")))
                .build()
        );
        handleLayout.addView(cancel, cancelLP);
        RelativeLayout confirm = new RelativeLayout(mContext);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteViewCallback != null) {
                    mDeleteViewCallback.onConfirm(v);
                }
            }
        });
        confirm.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams confirmLP = new LinearLayout.LayoutParams((int) (mDevicesWHPercent[0] * 0.357), LayoutParams.MATCH_PARENT);
        // A gap of 9.9% of the width entry separates confirm from cancel.
        confirmLP.leftMargin = (int)(mDevicesWHPercent[0] * 0.099);
        confirm.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_cq_bg_agree"));
        confirm.addView(new XiPuTextView(mContext)
                .setIsNoSpacing(false)
                .setIsOpenGradual(true)
                .setIsOpenStroke(true)
                .setXiPuTextSize((int) (mDevicesWHPercent[0] * 0.055))
                .setStrokeWidth(6)
                .setXiPuTypeface(BaseTypeface.getCq_H(mContext))
                .setXiPuText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_confirm")))
                .build()
        );
        handleLayout.addView(confirm, confirmLP);

        return this;
    }

    /**
     * Returns this so the call can be chained after init.
     */
    public CqDeleteView setCallback(DeleteViewCallback listener) {
        this.mDeleteViewCallback = listener;
        return this;
    }
}
