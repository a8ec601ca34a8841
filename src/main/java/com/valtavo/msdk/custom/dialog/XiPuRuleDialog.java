/*
 * Shows a rule page with a caller-supplied title and URL inside one of four rule views chosen by
 * ParamUtil.getSdkUI(). The choice uses the same 2/3/4/default mapping as the other dialogs here.
 * The dialog is not cancelable. Its only exit is the view's cancel event, which dismisses this
 * dialog and then calls onCancel on the callback given to the constructor. XiPuRegisterDialog uses
 * that call to show itself again.
 */
package com.valtavo.msdk.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.game.callback.RuleViewCallback;
import com.valtavo.msdk.custom.game.cq.CqRuleInnerView;
import com.valtavo.msdk.custom.game.def.RuleView;
import com.valtavo.msdk.custom.game.mr.MrRuleInnerView;
import com.valtavo.msdk.custom.game.qg.QgRuleInnerView;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.SystemUiUtils;
import com.valtavo.msdk.util.XiPuUtil;

/**
 * 用户协议对话框
 */
public class XiPuRuleDialog extends Dialog {

    private static final String TAG = XiPuRuleDialog.class.getName();

    private Activity mActivity;

    private String mTitleContent;

    private String mRuleUrl;

    private XiPuDialogCallback mXiPuDialogCallback;

    private RelativeLayout mRootLayout;

    /**
     * The callback must be non-null, because the cancel handler calls it without a null check.
     */
    public XiPuRuleDialog(@NonNull Activity context, String titleContent, String ruleUrl, XiPuDialogCallback xiPuDialogCallback) {
        super(context, XiPuUtil.selectFindRes(context, "style", "xp_NavigateDialog"));
        mActivity = context;
        mTitleContent = titleContent;
        mRuleUrl = ruleUrl;
        mXiPuDialogCallback = xiPuDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // The back key and outside taps are ignored, leaving the view's cancel event as the only
        // way out.
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(XiPuUtil.selectFindRes(mActivity, "style", "xp_dialog_animation"));
    }

    private View initView() {
        mRootLayout = new RelativeLayout(mActivity);
        mRootLayout.setClickable(true);
        // 2 picks CqRuleInnerView, 3 MrRuleInnerView, 4 QgRuleInnerView, and anything else
        // RuleView. Each gets the callback, title and URL before build(), and the built view is
        // added to the root.
        switch (ParamUtil.getSdkUI()) {
            case 2: {
                mRootLayout.addView(new CqRuleInnerView(mActivity).setCallback(mRuleViewCallback).setTitle(mTitleContent).setUrl(mRuleUrl).build());
                break;
            }
            case 3: {
                mRootLayout.addView(new MrRuleInnerView(mActivity).setCallback(mRuleViewCallback).setTitle(mTitleContent).setUrl(mRuleUrl).build());
                break;
            }
            case 4: {
                mRootLayout.addView(new QgRuleInnerView(mActivity).setCallback(mRuleViewCallback).setTitle(mTitleContent).setUrl(mRuleUrl).build());
                break;
            }
            default: {
                mRootLayout.addView(new RuleView(mActivity).setCallback(mRuleViewCallback).setTitle(mTitleContent).setUrl(mRuleUrl).build());
                break;
            }
        }
        return mRootLayout;
    }

    /**
     * 界面事件回调
     */
    private RuleViewCallback mRuleViewCallback = new RuleViewCallback() {
        @Override
        public void onCancel() {
            // Dismisses before the callback runs, so a dialog the callback shows appears after
            // this one is gone.
            dismiss();
            mXiPuDialogCallback.onCancel(XiPuRuleDialog.this);
        }
    };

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
