/*
 * Shows an announcement as a dialog whose content view is picked from four layout variants by
 * ParamUtil.getSdkUI(). Fields are filled either by the Builder, which copies its title, content,
 * confirm text, cancelable flag and callback into the dialog, or by the two-argument constructor,
 * which sets only the callback. onCreate builds the view from those fields, so they must be set
 * before the dialog is first shown. Pressing confirm in the chosen view is forwarded to the
 * XiPuDialogCallback, which receives the dialog itself and decides whether to dismiss it.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.callback.AnnouncementCallback;
import com.valtavo.msdk.custom.game.cq.CqAnnouncementView;
import com.valtavo.msdk.custom.game.def.AnnouncementView;
import com.valtavo.msdk.custom.game.mr.MrAnnouncementView;
import com.valtavo.msdk.custom.game.qg.QgAnnouncementView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * <p>
 * 文件描述：公告提示框
 * <br>
 * <p>
 */
public class XiPuAnnouncementDialog extends Dialog {

    private static final String TAG = XiPuAnnouncementDialog.class.getName();

    private Context mContext;
    private int mContentGravity = Gravity.CENTER;
    private String mTitleContent;
    private String mContent;
    private String mConfirm;
    private boolean mCancelable;
    private RelativeLayout mRootLayout;
    private XiPuDialogCallback mXiPuDialogCallback;

    /**
     * Bridges the variant view's confirm action to the caller's callback; it does not dismiss the
     * dialog itself, and does nothing when no callback was given.
     */
    private AnnouncementCallback announcementCallback = new AnnouncementCallback() {
        @Override
        public void onConfirm(View view) {
            if (mXiPuDialogCallback != null){
                mXiPuDialogCallback.onConfirm(XiPuAnnouncementDialog.this);
            }
        }
    };

    /**
     * Leaves title, content and confirm text null and the dialog non-cancelable, since mCancelable
     * keeps its default of false.
     */
    public XiPuAnnouncementDialog(@NonNull Context mContext,XiPuDialogCallback mXiPuDialogCallback) {
        // The theme id comes from XiPuUtil.selectFindRes with the "style" type and this name, not
        // from a compiled R constant.
        super(mContext, XiPuUtil.selectFindRes(mContext, "style", "xp_NavigateDialog"));
        this.mXiPuDialogCallback = mXiPuDialogCallback;
        this.mContext = mContext;
    }

    public XiPuAnnouncementDialog(Builder builder) {
        super(builder.mContext, XiPuUtil.selectFindRes(builder.mContext, "style", "xp_NavigateDialog"));
        this.mContext = builder.mContext;
        this.mTitleContent = builder.mTitleContent;
        this.mContent = builder.mContent;
        this.mContentGravity = builder.mContentGravity;
        this.mConfirm = builder.mConfirm;
        this.mCancelable = builder.mCancelable;
        this.mXiPuDialogCallback = builder.mXiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built once, when the dialog is first created, so it reflects the
        // field values set before the first show.
        setContentView(initView());
        setCancelable(mCancelable);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_dialog_animation"));
    }


    private View initView() {
        // A clickable root handles touches itself, so taps on it are not passed through to what
        // lies behind.
        mRootLayout = new RelativeLayout(mContext);
        mRootLayout.setClickable(true);
        // Values 2, 3 and 4 select the three named variants; any other value falls to the default
        // view, the only one given the confirm text.
        switch (ParamUtil.getSdkUI()){
            case 2:{
                mRootLayout.addView(new CqAnnouncementView(mContext)
                        .setCallback(announcementCallback)
                        .setTitleContent(mTitleContent)
                        .setContent(mContent)
                        .build());
                break;
            }
            case 3:{
                mRootLayout.addView(new MrAnnouncementView(mContext)
                        .setCallback(announcementCallback)
                        .setTitleContent(mTitleContent)
                        .setContent(mContent)
                        .build());
                break;
            }
            case 4:{
                mRootLayout.addView(new QgAnnouncementView(mContext)
                        .setCallback(announcementCallback)
                        .setTitleContent(mTitleContent)
                        .setContent(mContent)
                        .build());
                break;
            }
            default:{
                mRootLayout.addView(new AnnouncementView(mContext)
                        .setCallback(announcementCallback)
                        .setConfirm(mConfirm)
                        .setTitleContent(mTitleContent)
                        .setContent(mContent)
                        .build());
            }
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System UI is hidden before super.show so the window opens in that mode; any
            // exception from either call is caught and ignored, so the caller is not told when
            // showing fails.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Collects announcement settings for the dialog constructor; unset strings stay null,
     * cancelable defaults to false and gravity to centered.
     */
    public static class Builder{

        private Context mContext;
        private int mContentGravity = Gravity.CENTER;
        private String mTitleContent;
        private String mContent;
        private String mConfirm;
        private boolean mCancelable;
        private XiPuDialogCallback mXiPuDialogCallback;

        public Builder (Context context){
           this.mContext = context;
        }

        public Builder setTitleContent(String titleContent){
            this.mTitleContent = titleContent;
            return this;
        }

        public Builder setContent(String content){
            this.mContent = content;
            return this;
        }

        public Builder setConfirm(String confirm){
            this.mConfirm = confirm;
            return this;
        }

        public Builder setContentGravity(int contentGravity){
            this.mContentGravity = contentGravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setXiPuDialogCallback(XiPuDialogCallback xiPuDialogCallback){
            this.mXiPuDialogCallback = xiPuDialogCallback;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public XiPuAnnouncementDialog build(){
            return new XiPuAnnouncementDialog(this);
        }

    }

}
