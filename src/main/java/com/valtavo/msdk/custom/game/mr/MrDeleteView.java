/*
 * Builds a confirmation dialog for deleting an account: a question line, an explanation line, and
 * a row holding cancel and confirm buttons. Sizes are fractions of mDevicesWHPercent under
 * BaseSize.MR_SW_SH, and text sizes are tied to index 1. Each button gets one of two fixed
 * ButCallback fields. These forward to the DeleteViewCallback only if one is set when the click
 * happens, so setCallback may come before or after init.
 */
package com.valtavo.msdk.custom.game.mr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseColor;
import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.BaseTypeface;
import com.valtavo.msdk.custom.game.callback.ButCallback;
import com.valtavo.msdk.custom.game.callback.DeleteViewCallback;
import com.valtavo.msdk.util.XiPuUtil;

public class MrDeleteView extends BaseLinearLayout {
    private DeleteViewCallback mDeleteViewCallback;

    /**
     * Created along with the view, before init, so MrButView already has a non-null callback when
     * it builds and always registers its click listener.
     */
    private ButCallback mCancelButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if (mDeleteViewCallback != null) mDeleteViewCallback.onCancel(v);
        }
    };
    private ButCallback mConfirmButCallback = new ButCallback() {
        @Override
        public void onClick(View v) {
            if (mDeleteViewCallback != null) mDeleteViewCallback.onConfirm(v);
        }
    };

    public MrDeleteView(Context context) {
        super(context, BaseSize.MR_SW_SH);
    }

    public MrDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs, BaseSize.MR_SW_SH);
    }

    public MrDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.MR_SW_SH);
    }

    @Override
    public LinearLayout init() {
        initRootLayout(this);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_bg_sw_sh"));
        //region 是否要注销
        TextView deleteText = new TextView(mContext);
        deleteText.setIncludeFontPadding(false);
        LayoutParams deleteTextLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is 18.58% of index 1; with 400 px that is 74 px.
        deleteTextLP.topMargin = (int) (mDevicesWHPercent[1]*0.1858);
        deleteText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_is_delete")));
        deleteText.setTextColor(Color.parseColor("#CC000000"));
        // Text size in px follows index 1, the height, rather than the width, so the question
        // scales with the dialog height: 10.4%, or 41 px for 400.
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1]*0.104));
        deleteText.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(deleteText, deleteTextLP);
        //endregion
        //region 注销说明
        TextView deleteMsgText = new TextView(mContext);
        deleteMsgText.setIncludeFontPadding(false);
        LayoutParams deleteMsgTextLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteMsgTextLP.topMargin = (int) (mDevicesWHPercent[1]*0.0557);
        deleteMsgText.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_delete_acc_msg")));
        deleteMsgText.setTextColor(Color.parseColor("#CC333333"));
        deleteMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[1]*0.0892));
        deleteMsgText.setTypeface(BaseTypeface.getMr_W(mContext));
        addView(deleteMsgText, deleteMsgTextLP);
        //endregion
        //region 按钮层
        LinearLayout butLayout = new LinearLayout(mContext);
        butLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row is 65.74% of index 0 wide and 22.3% of index 1 tall.
        LayoutParams butLayoutLP = new LayoutParams((int) (mDevicesWHPercent[0]*0.6574), (int) (mDevicesWHPercent[1]*0.223));
        butLayoutLP.topMargin = (int) (mDevicesWHPercent[1]*0.1115);
        addView(butLayout, butLayoutLP);
        //region 取消
        LayoutParams cancelButLayoutLP = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelButLayoutLP.weight = 1;
        MrButView cancelBut = new MrButView(mContext);
        cancelBut
                .setTypeface(BaseTypeface.getMr_W(mContext))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_cancel")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_btn_cancel"))
                .setWidth((int) (mDevicesWHPercent[0]*0.1111))
                .setHeight((int) (mDevicesWHPercent[1]*0.223))
                .setButCallback(mCancelButCallback)
                .build();
        // Passing these params to addView replaces the LinearLayout params that MrButView set in
        // init, so setWidth and setHeight do not decide the button's size within the row.
        butLayout.addView(cancelBut, cancelButLayoutLP);
        //endregion
        //region 确定
        LayoutParams confirmButLayoutLP = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        confirmButLayoutLP.weight = 1;
        MrButView confirmBut = new MrButView(mContext);
        // Unlike cancel, no height is set here, and the label outline uses BaseColor.MR_S_W2
        // instead of the default stroke colour.
        confirmBut
                .setTypeface(BaseTypeface.getMr_W(mContext))
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_mr_tips_confirm")))
                .setTextColor(Color.parseColor("#fff8f0"))
                .setWidth((int) (mDevicesWHPercent[0]*0.1111))
                .setButCallback(mConfirmButCallback)
                .setBg(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_mr_btn_confirm"))
                .setStorkColor(BaseColor.MR_S_W2)
                .build();
        // Set after build but before addView, which is when the params take effect. The weights
        // share what is left after this margin: with index 0 at 1000, the row is 657 px, the gap
        // 111 px, and each button gets (657 − 111) / 2 = 273 px.
        confirmButLayoutLP.leftMargin = (int) (mDevicesWHPercent[0]*0.1111);
        butLayout.addView(confirmBut, confirmButLayoutLP);
        //endregion
        //endregion
        return this;
    }

    /**
     * Only stored here; the two button callbacks read it on each click.
     */
    public MrDeleteView setCallback(DeleteViewCallback deleteViewCallback){
        this.mDeleteViewCallback = deleteViewCallback;
        return this;
    }
}
