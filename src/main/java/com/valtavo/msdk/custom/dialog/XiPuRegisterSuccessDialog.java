/*
 * Shows a fixed registration-success card: a centred white panel with a top strip, a title, an
 * icon, a message and a confirm button. Every size and margin is a fraction of the panel, and the
 * panel itself is a fraction of the screen's shorter side. The dialog is not cancelable, so
 * pressing confirm is the only way to close it. Confirm dismisses the dialog, then calls onConfirm
 * on the callback with this dialog.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.view.ElevationButton;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.device.SODensityUtil;

/**
 * 注册成功对话框
 */
public class XiPuRegisterSuccessDialog extends Dialog {

    private static final String TAG = XiPuRegisterSuccessDialog.class.getName();

    private Activity mActivity;

    private XiPuDialogCallback mXiPuDialogCallback;

    private RelativeLayout mRootLayout;

    private LinearLayout mCenterLayout;

    private ElevationButton mConfirm;

    public XiPuRegisterSuccessDialog(@NonNull Activity context, XiPuDialogCallback xiPuDialogCallback) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mActivity = context;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // Must run after initView, because it sets the click listener on mConfirm, which initView
        // creates.
        initListener();
        // With the dialog not cancelable, the back key and outside taps are ignored.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        mCenterLayout = new LinearLayout(mActivity);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mCenterLayout.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable", "xp_round_bg_white"));
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);

        int height = SODensityUtil.getScreenHeight(mActivity);
        int width = SODensityUtil.getScreenWidth(mActivity);

        int layoutHeight;
        int layoutWidth;
        // Sizes the panel from the shorter screen side: the width in portrait, the height
        // otherwise; a square screen takes the else branch with the same result. For a 1080x1920
        // screen, layoutHeight = (int)(1080*0.728) = 786 and layoutWidth = (int)(1080*0.89) = 961.
        // A 1920x1080 landscape screen gives the same panel.
        if (height > width) {
            layoutHeight = (int) ((double) width * 0.728);
            layoutWidth = (int) ((double) width * 0.89);
        } else {
            layoutHeight = (int) ((double) height * 0.728);
            layoutWidth = (int) ((double) height * 0.89);
        }

        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
        // Centres the panel in the full-screen root layout.
        centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCenterLayout.setLayoutParams(centerLayoutParams);

        View topView = new View(mActivity);
        topView.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "drawable", "xp_bg_login_top_view"));
        // The strip spans the panel width and is 4% of its height, which is 31 px for the 786 px
        // example panel.
        LinearLayout.LayoutParams topViewLayoutParams = new LinearLayout.LayoutParams(layoutWidth, (int) ((double) layoutHeight * 0.04));
        mCenterLayout.addView(topView, topViewLayoutParams);

        // The message width is 83% of the panel width, 797 px for a 961 px panel; the title and
        // icon wrap their content instead.
        int viewWidth = (int) ((double) layoutWidth * 0.83);

        //标题
        TextView title = new TextView(mActivity);
        title.setGravity(Gravity.CENTER);
        title.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_register_success")));
        title.setIncludeFontPadding(false);
        // Text size is set in raw pixels so it scales with the panel rather than with the user's
        // font scale: 961*0.045 gives 43 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) layoutWidth * 0.045));
        title.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Vertical spacing is a fraction of the panel height: 7.7% here, which is 60 px for a 786
        // px panel. The icon below gets 51 px above it and 57 px below it.
        titleLayoutParams.topMargin = (int) ((double) layoutHeight * 0.077);
        mCenterLayout.addView(title, titleLayoutParams);

        //图标
        ImageView icon = new ImageView(mActivity);
        icon.setBackgroundResource(XiPuUtil.selectFindRes(mActivity, "mipmap", "xp_icon_register_success"));
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.topMargin = (int) ((double) layoutHeight * 0.066);
        iconLayoutParams.bottomMargin = (int) ((double) layoutHeight * 0.073);
        mCenterLayout.addView(icon, iconLayoutParams);

        //内容
        TextView content = new TextView(mActivity);
        content.setGravity(Gravity.CENTER);
        content.setIncludeFontPadding(false);
        content.setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_register_content")));
        // The text size is 3.6% of the panel width, 34 px for a 961 px panel.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((double) layoutWidth * 0.036));
        content.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCenterLayout.addView(content, contentLayoutParams);

        mConfirm = new ElevationButton(mActivity);
        // The button is given the panel's width and height before build(). Its own layout params,
        // set below, are match-parent wide and 18% of the panel height (141 px in the example),
        // with a 10% top margin (78 px).
        mConfirm.setLayoutWidth(layoutWidth)
                .setLayoutHeight(layoutHeight)
                .setText(mActivity.getString(XiPuUtil.selectFindRes(mActivity, "string", "xp_space_confirm")))
                .build();
        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((double) layoutHeight * 0.18));
        loginLayoutParams.topMargin = (int) ((double) layoutHeight * 0.1);
        mCenterLayout.addView(mConfirm, loginLayoutParams);

        mRootLayout.addView(mCenterLayout);

        return mRootLayout;
    }

    private void initListener() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling back, so the callback sees a dismissed dialog. With a
                // null callback, the button only closes the dialog.
                dismiss();
                if (mXiPuDialogCallback != null) {
                    mXiPuDialogCallback.onConfirm(XiPuRegisterSuccessDialog.this);
                }
            }
        });
    }

    @Override
    public void show() {
        // Hides the system UI before showing; any exception from either call is caught and
        // ignored.
        try {
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }
}
