/*
 * Built only through Builder; the dialog keeps the builder itself and reads it in onCreate, so
 * setter calls made after create() but before the first show still take effect. The layout is
 * built in code and sized from the shorter screen side.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.model.QuitModel;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 带插图的退出弹窗: the SDK logo above a cancel and a confirm button. The buttons call the
 * builder's negative and positive listeners with this dialog; they do not dismiss it themselves.
 */
public class XiPuWithImageDialog extends Dialog {

    private Builder mBuilder;

    private XiPuWithImageDialog(Builder builder) {
        super(builder.mActivity, XiPuUtil.selectFindRes(builder.mActivity, "style", "xp_Mask_NavigateDialog"));
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // mCanceable defaults to false, so back does not cancel unless setCanceable(true) was
        // called.
        setCancelable(mBuilder.mCanceable);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mBuilder.mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        Activity activity = mBuilder.mActivity;
        // Sized like TipsView: 0.89 x 0.728 of the shorter screen side.
        int shortSide = Math.min(SODensityUtil.getScreenWidth(activity), SODensityUtil.getScreenHeight(activity));
        int cardWidth = (int) (shortSide * 0.89);
        // cardHeight is not the card's real height, since the card wraps its content; it is the
        // unit for the image, the button row and the margins. For example, a shortSide of 1080
        // gives cardWidth 961 and cardHeight 786.
        int cardHeight = (int) (shortSide * 0.728);
        RelativeLayout rootLayout = new RelativeLayout(activity);
        // Consumes taps around the card so they do nothing.
        rootLayout.setClickable(true);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundResource(XiPuUtil.selectFindRes(activity, "drawable", "xp_round_bg_white"));
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(cardWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(card, cardParams);

        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(XiPuUtil.selectFindRes(activity, "mipmap", "xp_logo"));
        // With cardWidth 961 and cardHeight 786 the logo box is 576 x 314 px with a 62 px top
        // margin; FIT_CENTER keeps the logo's proportions inside it.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (cardWidth * 0.6), (int) (cardHeight * 0.4));
        imageParams.topMargin = (int) (cardHeight * 0.08);
        card.addView(image, imageParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // For the example sizes the row is 793 x 94 px, with margins of 62 px above and 70 px
        // below.
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams((int) (cardWidth * 0.826), (int) (cardHeight * 0.12));
        buttonsParams.topMargin = (int) (cardHeight * 0.08);
        buttonsParams.bottomMargin = (int) (cardHeight * 0.09);
        card.addView(buttons, buttonsParams);
        // A pixel size taken from the card width (40 px for a 961 px card), so the text scales
        // with the screen and not with the user's font setting.
        int textSize = (int) (cardWidth * 0.042);
        // Each button appears only when its text is non-empty; if both are empty the row stays as
        // blank space.
        if (!TextUtils.isEmpty(mBuilder.mCancel)) {
            buttons.addView(createButton(mBuilder.mCancel, textSize, "#df3435", "xp_policy_bg_no",
                    mBuilder.mNegativeListener, DialogInterface.BUTTON_NEGATIVE), createButtonParams(0));
        }
        if (!TextUtils.isEmpty(mBuilder.mConfirm)) {
            // Confirm sits to the right of cancel with a 74 px gap in the example; when it is
            // alone it gets no margin and fills the row.
            buttons.addView(createButton(mBuilder.mConfirm, textSize, "#FFFFFF", "xp_policy_bg_yes",
                    mBuilder.mPositiveListener, DialogInterface.BUTTON_POSITIVE),
                    createButtonParams(TextUtils.isEmpty(mBuilder.mCancel) ? 0 : (int) (cardWidth * 0.0778)));
        }
        return rootLayout;
    }

    private LinearLayout.LayoutParams createButtonParams(int leftMargin) {
        // Zero width with weight 1 splits the row equally among the buttons present.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.leftMargin = leftMargin;
        return params;
    }

    private TextView createButton(String text, int textSize, String textColor, String background,
                                  final DialogInterface.OnClickListener listener, final int which) {
        TextView button = new TextView(mBuilder.mActivity);
        button.setGravity(Gravity.CENTER);
        // Dropping the font padding keeps the text vertically centred in the fixed-height row.
        button.setIncludeFontPadding(false);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setTextColor(Color.parseColor(textColor));
        button.setBackgroundResource(XiPuUtil.selectFindRes(mBuilder.mActivity, "drawable", background));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can serve both
                    // buttons; a null listener makes the button do nothing.
                    listener.onClick(XiPuWithImageDialog.this, which);
                }
            }
        });
        return button;
    }

    @Override
    public void show() {
        // System UI is hidden before super.show(); any exception is swallowed.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }

    public static class Builder {

        private Activity mActivity;
        private String mCancel;
        private String mConfirm;
        private boolean mCanceable;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCanceable(boolean canceable) {
            mCanceable = canceable;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        /**
         * The quit config carries nothing the dialog shows; the illustration is the SDK logo.
         */
        public XiPuWithImageDialog create(QuitModel model) {
            // Each call returns a new dialog that shares this builder.
            return new XiPuWithImageDialog(this);
        }
    }
}
