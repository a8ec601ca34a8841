/*
 * Builds a vertical card for entering a person's name and identity card number. It contains a top
 * strip, a title with no cancel action, a full-width separator, a tip, two input rows with
 * separators and a confirm button. Every size comes from the mDevicesWHPercent width and height,
 * so a 1000 x 600 card gives 830 x 84 px input rows. Confirm is the only action. It hands both
 * texts to the IdentityCallback set by setCallback, and the tap is ignored when no callback is
 * set.
 */
package com.valtavo.msdk.custom.game.def;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.custom.game.BaseLinearLayout;
import com.valtavo.msdk.custom.game.BaseSize;
import com.valtavo.msdk.custom.game.callback.IdentityCallback;
import com.valtavo.msdk.custom.view.EditAndImgLayout;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.custom.view.TitleView;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

public class IdentityView extends BaseLinearLayout {

    private EditAndImgLayout mUseNameEdit;
    private EditAndImgLayout mIdentityEdit;
    private ElevationButton mConfirm;
    /**
     * Receives confirm taps. It may be null, so the click handler checks it first.
     */
    private IdentityCallback mIdentityCallback;

    public IdentityView(Context context) {
        super(context, BaseSize.XP);
    }

    public IdentityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, BaseSize.XP);
    }

    public IdentityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, BaseSize.XP);
    }

    @Override
    public LinearLayout init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_round_bg_white"));
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mDevicesWHPercent[0], mDevicesWHPercent[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        // top bar view
        View topBarView = new View(mContext);
        topBarView.setBackgroundResource(XiPuUtil.selectFindRes(mContext, "drawable", "xp_bg_login_top_view"));
        LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(mDevicesWHPercent[0],
                (int) (mDevicesWHPercent[1] * 0.04));
        addView(topBarView, topViewParams);


        // title
        TitleView titleView = new TitleView(mContext).setShowCancel(false)
                .setTitle(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_title_bind_identity")));
        titleView.setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .build();
        addView(titleView);

        // split line1
        View lineView = new View(mContext);
        lineView.setBackgroundColor(Color.parseColor("#e3e3e3"));
        LayoutParams lineParams1 = new LayoutParams(mDevicesWHPercent[0], 1);
        // This first line spans the whole card width, unlike the inner separators, and carries a
        // bottom margin of 4.4% of the card height (26 px on a 600 px card) above the tip.
        lineParams1.bottomMargin = (int) (mDevicesWHPercent[1] * 0.044);
        addView(lineView, lineParams1);


        // content withd
        final int contentWithd = (int) (mDevicesWHPercent[0] * 0.83);

        // content height
        final int contentHeight = (int) (mDevicesWHPercent[1] * 0.14);

        // tip
        TextView tipView = new TextView(mContext);
        tipView.setIncludeFontPadding(false);
        // Adds 1 dp, converted to pixels, between wrapped lines of the tip. The 1.0 multiplier
        // leaves normal line height unchanged.
        tipView.setLineSpacing(SODensityUtil.dip2px(mContext, 1.0f), 1.0f);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        tipView.setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_tip_bind_identity")));
        // The size is 3.4% of the card width in raw pixels, so 34 px at 1000 px wide, independent
        // of the user's font scale.
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mDevicesWHPercent[0] * 0.034));
        tipView.setTextColor(Color.parseColor("#666666"));
        addView(tipView, new RelativeLayout.LayoutParams(contentWithd, LayoutParams.WRAP_CONTENT));

        // name
        mUseNameEdit = new EditAndImgLayout(mContext);
        LayoutParams lineParams2 = new LayoutParams(contentWithd, contentHeight);
        // Like the identity row below, the field is told the full card width, while its params
        // limit it to the 83% content width.
        mUseNameEdit.setHeight(contentHeight)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_user"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_name")))
                .setIsShowClear(true)
                .build();
        addView(mUseNameEdit, lineParams2);

        // split line2
        View lineView2 = new View(mContext);
        lineView2.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams lineParams3 = new RelativeLayout.LayoutParams(contentWithd, 1);
        addView(lineView2, lineParams3);

        // identity
        mIdentityEdit = new EditAndImgLayout(mContext);
        LayoutParams lineParams4 = new LayoutParams(contentWithd, contentHeight);
        mIdentityEdit.setHeight(contentHeight)
                .setLayoutWidth(mDevicesWHPercent[0])
                .setIcon(XiPuUtil.selectFindRes(mContext, "mipmap", "xp_icon_identity"))
                .setHint(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_hint_identity_card")))
                .setIsShowClear(true)
                .build();
        addView(mIdentityEdit, lineParams4);

        // split line3
        View lineView3 = new View(mContext);
        lineView3.setBackgroundColor(Color.parseColor("#e3e3e3"));
        RelativeLayout.LayoutParams lineParams5 = new RelativeLayout.LayoutParams(contentWithd, 1);
        addView(lineView3, lineParams5);

        // confirm button
        RelativeLayout buttonLayout = new RelativeLayout(mContext);
        // The wrapper is MATCH_PARENT in both directions, so it takes the space left below the
        // last separator, and the button is positioned inside it.
        addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mConfirm = new ElevationButton(mContext);
        mConfirm.setLayoutWidth(mDevicesWHPercent[0])
                .setLayoutHeight(mDevicesWHPercent[1])
                .setText(mContext.getString(XiPuUtil.selectFindRes(mContext, "string", "xp_space_confirm")))
                .build();
        // The button is 20% of the card height tall with a top margin of 6.7% of the height, 120
        // and 40 px on a 600 px card.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (mDevicesWHPercent[1] * 0.2));
        params.topMargin = (int) (mDevicesWHPercent[1] * 0.067);

        mConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIdentityCallback != null) {
                    // Both texts are read at tap time and passed unchanged. Any check of the name
                    // or ID number is left to the callback.
                    mIdentityCallback.onConfirm(v, mUseNameEdit.getEditText(), mIdentityEdit.getEditText());
                }
            }
        });
        buttonLayout.addView(mConfirm, params);
        return this;
    }


    /**
     * Replaces any earlier callback; passing null makes confirm do nothing. Returns this so calls
     * can be chained.
     */
    public IdentityView setCallback(IdentityCallback identityCallback) {
        mIdentityCallback = identityCallback;
        return this;
    }
}
