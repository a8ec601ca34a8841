/*
 * Builds the body of a confirmation dialog for deleting an account. It holds a title, a message
 * line and a horizontal row with a cancel button and a confirm button. Every size is taken from
 * mDevicesWHPercent, with index 0 scaling widths and index 1 scaling heights. init() adds the
 * children in that order and wires each button to a private ButCallback, which passes the click on
 * to the DeleteViewCallback stored by setCallback. The forwarding callbacks read
 * mDeleteViewCallback only when a button is tapped, so setCallback takes effect whether it is
 * called before or after init().
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class QgDeleteView extends BaseLinearLayout {

    /**
     * Receives the cancel and confirm clicks; while it is null, both buttons do nothing.
     */
    private DeleteViewCallback mDeleteViewCallback;

    public QgDeleteView(Context context) {
        super(context , BaseSize.QG_SW_SH);
    }

    public QgDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs , BaseSize.QG_SW_SH);
    }

    public QgDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr , BaseSize.QG_SW_SH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext , "mipmap" , "xp_qg_bg_sw_sh"));

        //标题
        TextView title = new TextView(mContext);
        title.setIncludeFontPadding(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        // Vertical spacing is a fraction of mDevicesWHPercent[1]; for example, a base of 500 gives
        // a title top margin of (int)(500 * 0.2132) = 106 px.
        params.topMargin = (int)(mDevicesWHPercent[1] * 0.2132);
        title.setText(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_is_delete")));
        title.setTextColor(Color.parseColor("#cc8b5d"));
        title.setGravity(Gravity.CENTER);
        // The size is given in raw pixels, so the text scales from the same base as the margins
        // and not with the system font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int)(mDevicesWHPercent[1] * 0.0969));
        addView(title , params);

        //内容
        TextView content = new TextView(mContext);
        content.setIncludeFontPadding(false);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)(mDevicesWHPercent[1] * 0.0969);
        content.setText(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_delete_acc_msg")));
        content.setTextColor(Color.parseColor("#cc8b5d"));
        content.setGravity(Gravity.CENTER);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int)(mDevicesWHPercent[1] * 0.0775));
        addView(content , params);

        //按钮组
        LinearLayout butLay = new LinearLayout(mContext);
        butLay.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed pixel box; each button below has width 0 and weight 1, so the
        // two split whatever width is left after the confirm button's left margin.
        params = new LayoutParams((int)(mDevicesWHPercent[0] * 0.7784) , (int)(mDevicesWHPercent[1] * 0.2132));
        params.topMargin = (int)(mDevicesWHPercent[1] * 0.0969);
        addView(butLay , params);

        //取消按钮
        LayoutParams butParam = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
        butParam.weight = 1.0f;
        QgButView cancelView = new QgButView(mContext);
        cancelView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_cancel")))
                .setTextColor(Color.parseColor("#fbfbfd"))
                .setBg(XiPuUtil.selectFindRes(mContext , "mipmap" , "xp_qg_btn_cancel"))
                .setWidth((int)(mDevicesWHPercent[0] * 0.3593))
                .setHeight((int)(mDevicesWHPercent[1] * 0.2132))
                .setXiPuLetterSpacing(0.2f)
                .setButCallback(mCancelButCallback)
                .build();
        butLay.addView(cancelView , butParam);

        //确定按钮
        butParam = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
        butParam.weight = 1.0f;
        QgButView confirmView = new QgButView(mContext);
        confirmView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_qg_tips_confirm")))
                .setTextColor(Color.parseColor("#fbfbfd"))
                .setWidth((int)(mDevicesWHPercent[0] * 0.3593))
                .setBg(XiPuUtil.selectFindRes(mContext , "mipmap" , "xp_qg_btn_confirm"))
                .setXiPuLetterSpacing(0.2f)
                .setButCallback(mConfirmButCallback)
                .build();
        // This margin, set only on the confirm button, is the sole gap between the two buttons;
        // with a width base of 1000 it is 59 px.
        butParam.leftMargin = (int)(mDevicesWHPercent[0] * 0.0599);
        butLay.addView(confirmView , butParam);
        return this;
    }

    /**
     * Returns this so the call can be chained with the other builder-style setters.
     */
    public QgDeleteView setCallback(DeleteViewCallback deleteViewCallback) {
        mDeleteViewCallback = deleteViewCallback;
        return this;
    }

    /**
     * 取消按钮
     */
    private ButCallback mCancelButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            // Checked at click time, so a dialog shown before a callback is attached simply
            // ignores the tap.
            if(mDeleteViewCallback != null) {
                mDeleteViewCallback.onCancel(v);
            }
        }
    };

    /**
     * 确定按钮
     */
    private ButCallback mConfirmButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            // A missing callback makes confirm a no-op rather than an error.
            if(mDeleteViewCallback != null) {
                mDeleteViewCallback.onConfirm(v);
            }
        }
    };
}
