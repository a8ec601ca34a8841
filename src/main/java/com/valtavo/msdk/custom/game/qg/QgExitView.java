/*
 * Builds the body of an exit confirmation dialog: one message line and a row with cancel and
 * confirm buttons, sized from mDevicesWHPercent. The message is the text given to setContent, or a
 * string resource looked up by name when that text is empty, so setContent must run before init().
 * Button taps go through private ButCallback fields, which forward them to the ExitViewCallback
 * from setCallback and do nothing while none is set.
 */
package com.valtavo.msdk.custom.game.qg;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class QgExitView extends BaseLinearLayout {
    /**
     * Starts empty, so init() shows the resource message unless setContent supplied text.
     */
    private String mContent = "";

    public QgExitView(Context context) {
        super(context , BaseSize.QG_SW_SH);
    }

    public QgExitView(Context context, AttributeSet attrs) {
        super(context, attrs , BaseSize.QG_SW_SH);
    }

    public QgExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr , BaseSize.QG_SW_SH);
    }

    public QgExitView setContent(String content) {
        mContent = content;
        return this;
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext , "mipmap" , "xp_qg_bg_sw_sh"));

        //内容
        TextView content = new TextView(mContext);
        content.setIncludeFontPadding(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
        // The message sits 0.3101 of the height base from the top; a base of 500 puts it 155 px
        // down.
        params.topMargin = (int)(mDevicesWHPercent[1] * 0.3101);
        content.setGravity(Gravity.CENTER);
        // TextUtils.isEmpty treats both null and "" as unset, so setContent(null) also gives the
        // default message.
        content.setText(!TextUtils.isEmpty(mContent) ? mContent : mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_exit")));
        content.setTextColor(Color.parseColor("#C98555"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int)(mDevicesWHPercent[1] * 0.0969));
        addView(content , params);

        //按钮组
        LinearLayout butLay = new LinearLayout(mContext);
        butLay.setOrientation(LinearLayout.HORIZONTAL);
        // The button row has a fixed pixel box; both buttons have width 0 and weight 1, so they
        // split the row once the confirm button's margin is subtracted.
        params = new LayoutParams((int)(mDevicesWHPercent[0] * 0.7784) , (int)(mDevicesWHPercent[1] * 0.2132));
        params.topMargin = (int)(mDevicesWHPercent[1] * 0.1744);
        addView(butLay , params);

        //取消按钮
        LayoutParams butParam = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
        butParam.weight = 1.0f;
        QgButView cancelView = new QgButView(mContext);
        cancelView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext , "string" , "xp_cancel")))
                .setTextColor(Color.parseColor("#fbfbfd"))
                .setBg(XiPuUtil.selectFindRes(mContext , "mipmap" , "xp_qg_btn_cancel"))
                .setWidth((int)(mDevicesWHPercent[0] * 0.3593))
                .setHeight((int)(mDevicesWHPercent[0] * 0.2132))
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
        // This is the only space between the two buttons; a width base of 1000 gives 59 px.
        butParam.leftMargin = (int)(mDevicesWHPercent[0] * 0.0599);
        butLay.addView(confirmView , butParam);
        return this;
    }

    /**
     * Null until setCallback; the button callbacks check it each time they are tapped.
     */
    private ExitViewCallback mExitViewCallback;

    public QgExitView setCallback(ExitViewCallback exitViewCallback) {
        mExitViewCallback = exitViewCallback;
        return this;
    }

    /**
     * 取消按钮
     */
    private ButCallback mCancelButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if(mExitViewCallback != null) {
                mExitViewCallback.onCancel(v);
            }
        }
    };

    /**
     * 确定按钮
     */
    private ButCallback mConfirmButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if(mExitViewCallback != null) {
                // Without a callback, confirm is ignored rather than failing.
                mExitViewCallback.onConfirm(v);
            }
        }
    };
}
