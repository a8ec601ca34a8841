/*
 * Builds a configurable prompt dialog whose body is one of four tips views, chosen in initView by
 * ParamUtil.getSdkUI(): 4, 3 and 2 pick the QG, MR and CQ views, and any other value picks the
 * default TipsView. Callers fill a Builder with title, content, button texts, gravity,
 * cancelability, a width flag and a callback, and build() copies these into the dialog. onCreate
 * then turns them into the view. Button taps in the chosen view reach mExitViewCallback, which
 * hands the dialog itself to the XiPuDialogCallback, so the callback decides whether the dialog
 * closes. resetView and the getters act on whichever view field initView filled.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.callback.ExitViewCallback;
import com.valtavo.msdk.custom.game.cq.CqTipsView;
import com.valtavo.msdk.custom.game.def.TipsView;
import com.valtavo.msdk.custom.game.mr.MrTipsView;
import com.valtavo.msdk.custom.game.qg.QgTipsView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 提示弹框
 */
public class XiPuDialog extends Dialog {

    private static final String TAG = XiPuDialog.class.getName();
    /**
     * Adapts the view-level button callback to the dialog-level one: the clicked View is dropped
     * and this dialog is passed instead. The dialog is not dismissed here, and with no callback
     * set a tap does nothing and the dialog stays open.
     */
    private ExitViewCallback mExitViewCallback = new ExitViewCallback() {
        @Override
        public void onConfirm(View view) {
            if (mXiPuDialogCallback != null) {
                mXiPuDialogCallback.onConfirm(XiPuDialog.this);
            }
        }

        @Override
        public void onCancel(View view) {
            if (mXiPuDialogCallback != null) {
                mXiPuDialogCallback.onCancel(XiPuDialog.this);
            }
        }
    };
    private Context mContext;
    private String mTitleContent;
    private String mContent;
    private String mCancel;
    private String mConfirm;
    /**
     * Centered by default, then overwritten from the builder, whose own default is also
     * Gravity.CENTER.
     */
    private int mContentGravity = Gravity.CENTER;
    private RelativeLayout mRootLayout;
    /**
     * Only the field matching the branch taken in initView is assigned and the other three stay
     * null; resetView and the getters rely on this to find the live view.
     */
    private TipsView mTipsView;
    private CqTipsView mCqTipsView;
    private MrTipsView mMrTipsView;
    private QgTipsView mQgTipsView;
    private XiPuDialogCallback mXiPuDialogCallback;
    /**
     * Passed only to the default TipsView; the QG, MR and CQ views never receive it.
     */
    private boolean mLargeWidth;
    /**
     * False unless the builder set it, so by default the back key cannot cancel the dialog.
     */
    private boolean mCancelable;

    public XiPuDialog(Builder mBuilder) {
        // super() has to run first, so the context and the theme id, looked up by type "style" and
        // a name, are read straight from the builder rather than from this dialog's fields.
        super(mBuilder.mContext, XiPuUtil.selectFindRes(mBuilder.mContext, "style", "xp_Mask_NavigateDialog"));
        this.mContext = mBuilder.mContext;
        this.mTitleContent = mBuilder.mTitleContent;
        this.mContent = mBuilder.mContent;
        this.mContentGravity = mBuilder.mContentGravity;
        this.mCancel = mBuilder.mCancel;
        this.mConfirm = mBuilder.mConfirm;
        this.mCancelable = mBuilder.mCancelable;
        this.mLargeWidth = mBuilder.mLargeWidth;
        this.mXiPuDialogCallback = mBuilder.mXiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here rather than in the constructor, so until the dialog is created
        // the getters return null and resetView does nothing.
        setContentView(initView());
        setCancelable(mCancelable);
        getWindow().setWindowAnimations(XiPuUtil.selectFindRes(mContext, "style", "xp_dialog_animation"));
    }

    /**
     * actively set the text content
     *
     * @param reset text content
     */
    public void resetView(String reset) {
        // At most one of these fields is non-null, so the new hint goes to the view actually
        // shown; before onCreate all four are null and nothing changes.
        if (mTipsView != null) mTipsView.resetHint(reset);
        if (mCqTipsView != null) mCqTipsView.resetHint(reset);
        if (mMrTipsView != null) mMrTipsView.resetHint(reset);
        if (mQgTipsView != null) mQgTipsView.resetHint(reset);
    }

    /**
     * This getter and the two below only work with the default TipsView; under QG, MR or CQ UI, or
     * before onCreate, they return null, so callers must check for null.
     */
    public TextView getConfirmTextView() {
        if (mTipsView != null) return mTipsView.getConfirmTextView();
        else return null;
    }

    public View getConfirmBg() {
        if (mTipsView != null) return mTipsView.getConfirmBg();
        else return null;
    }

    public View getConfirmTextViewClick() {
        if (mTipsView != null) return mTipsView.getConfirmTextViewClick();
        else return null;
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mContext);
        // Clickable, so taps on blank parts of the root layout are consumed by it.
        mRootLayout.setClickable(true);
        // Each case stores the built view in its own field before adding it, so later calls can
        // reach it; for example, a result of 3 sets only mMrTipsView, while 0 or 7 fall through to
        // the default branch.
        switch (ParamUtil.getSdkUI()) {
            case 4: // QG UI
                mQgTipsView = (QgTipsView) new QgTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallback(mExitViewCallback)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mQgTipsView);
                break;
            case 3: // MR UI
                mMrTipsView = (MrTipsView) new MrTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallback(mExitViewCallback)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mMrTipsView);
                break;
            case 2: // CQ UI
                mCqTipsView = (CqTipsView) new CqTipsView(mContext)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setCallback(mExitViewCallback)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mCqTipsView);
                break;
            default:
                // Only this default view receives mLargeWidth.
                mTipsView = (TipsView) new TipsView(mContext)
                        .setCallBack(mExitViewCallback)
                        .setConfirm(mConfirm)
                        .setCancel(mCancel)
                        .setLargeWidth(mLargeWidth)
                        .setContentGravity(mContentGravity)
                        .setTitleContent(mTitleContent)
                        .setContent(mContent)
                        .build();
                mRootLayout.addView(mTipsView);
                break;
        }
        return mRootLayout;
    }

    @Override
    public void show() {
        try {
            // System bars are hidden before super.show(); an exception from either call is caught
            // here and never reaches the caller.
            SystemUiUtils.getInstance().hideSystemUi(this);
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Collects the settings for one dialog, with each setter returning the builder for chaining.
     * Unset fields keep their defaults: null texts, false for cancelable and large width, and
     * Gravity.CENTER for content.
     */
    public static class Builder {

        private Context mContext;

        private String mTitleContent;

        private String mContent;

        private String mCancel;

        private String mConfirm;

        private int mContentGravity = Gravity.CENTER;

        private XiPuDialogCallback mXiPuDialogCallback;

        private boolean mLargeWidth;

        private boolean mCancelable;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleContent(String titleContent) {
            mTitleContent = titleContent;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setContentGravity(int contentGravity) {
            mContentGravity = contentGravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setLargeWidth(boolean largeWidth) {
            mLargeWidth = largeWidth;
            return this;
        }

        public Builder setXiPuDialogCallback(XiPuDialogCallback xiPuDialogCallback) {
            mXiPuDialogCallback = xiPuDialogCallback;
            return this;
        }

        public XiPuDialog build() {
            // The constructor copies every field, so changing the builder after build() does not
            // affect a dialog already made, and each call returns a new dialog.
            return new XiPuDialog(this);
        }

    }

}
