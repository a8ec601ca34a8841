/*
 * Keeps one process-wide instance that creates, reuses and dismisses the SDK's dialogs. These
 * include the login and registration screens, the VIP and game-recommend prompts, the loading
 * spinner, and the SSL, network-failure, upgrade, heartbeat and exit prompts. Most show methods
 * cache their dialog in a field: the first call builds it, and later calls either call resetView
 * or just show it again. Text, Activity and callbacks captured at construction therefore stay in
 * force until the field is replaced. Button presses reach callers through an XiPuDialogCallback or
 * as fixed message codes sent to a Handler, and releaseDialog() dismisses most cached dialogs
 * without clearing their fields.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.webkit.SslErrorHandler;

import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.custom.dialog.XiPuClearAccDialog;
import com.valtavo.msdk.custom.dialog.XiPuDevelopDialog;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.dialog.XiPuExitDialog;
import com.valtavo.msdk.custom.dialog.XiPuGameRecommendBigDialog;
import com.valtavo.msdk.custom.dialog.XiPuGameRecommendSmallDialog;
import com.valtavo.msdk.custom.dialog.XiPuLoadingProgressDialog;
import com.valtavo.msdk.custom.dialog.XiPuLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuOneKeyRegisterDialog;
import com.valtavo.msdk.custom.dialog.XiPuQuickAccountLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuRegisterDialog;
import com.valtavo.msdk.custom.dialog.XiPuRuleDialog;
import com.valtavo.msdk.custom.dialog.XiPuSelectLoginDialog;
import com.valtavo.msdk.custom.dialog.XiPuVipDialog;
import com.valtavo.msdk.custom.dialog.XiPuWithImageDialog;
import com.valtavo.msdk.model.QuitModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹窗管理
 *
 */
public class DialogUtil {

    private static final String TAG = DialogUtil.class.getName();

    /**
     * Single shared instance, created on the first getInstance call and never replaced.
     */
    private static DialogUtil mInstance = null;

    /**
     * Reused across showProgressDialog calls and only touched inside runnables posted with
     * runOnUiThread.
     */
    private XiPuLoadingProgressDialog mXiPuLoadingProgressDialog;

    /**
     * Timer from the most recent showProgressDialog call with a positive delay; each later call
     * cancels and drops it.
     */
    private Timer mProgressTimer;

    /**
     * One-off prompts cached after their first build and re-shown on later calls.
     */
    private XiPuDialog mCheckPolicyDialog, mCheckUpgradeDialog, mChangePawSuccessDialog, mHeartbeatDialog;

    private XiPuWithImageDialog mExitWithImageDialog;

    private XiPuExitDialog mExitDialog;

    private XiPuDialog mSSLHintDialog;

    /**
     * Handler from the latest showSSlErrorDialog call. The cached dialog's callback reads this
     * field rather than a captured argument, so each show cancels the current page's handler.
     */
    private SslErrorHandler mSSLErrorHandler;

    /**
     * Activity the cached policy dialog was built with; a call with a different Activity forces a
     * rebuild.
     */
    private Activity mCheckPolicyActivity;

    private XiPuDevelopDialog mDevelopDialog;

    private XiPuClearAccDialog mClearAccDialog;

    private XiPuOneKeyRegisterDialog mKeyRegisterDialog;

    private XiPuLoginDialog mXiPuLoginDialog;

    private XiPuVipDialog mVipDialog;

    /**
     * Overwritten on every showMultiVipCertificationDialog call, so releaseDialog() can reach only
     * the latest instance.
     */
    private XiPuVipDialog mMultVipDialog;

    private XiPuSelectLoginDialog mSelectLoginDialog;

    private XiPuRegisterDialog mXiPuPhoneLoginDialog;

    private XiPuQuickAccountLoginDialog mQuickPhoneLoginDialog;

    private XiPuGameRecommendBigDialog mGameRecommendBigDialog;

    private XiPuGameRecommendSmallDialog mGameRecommendSmallDialog;

    /**
     * Latest is_quit value from showHeartbeatDialog. The cached dialog's confirm button reads it,
     * so each call changes what confirm does.
     */
    private int mHeartbeat_Is_quit = 0;

    /**
     * Handler from the latest heartbeat call, read by the cached confirm button in the same way.
     */
    private Handler mHeartbeat_Handler;

    /**
     * Static page marker written by setLastPage and read by getLastPage; no other code in this
     * class reads it.
     */
    private static String mLastPage;

    /**
     * Double-checked lazy creation. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both passed the first
     * check from each building an instance.
     */
    public static DialogUtil getInstance() {
        if (mInstance == null) {
            synchronized (DialogUtil.class) {
                if (mInstance == null) {
                    mInstance = new DialogUtil();
                }
            }
        }
        return mInstance;
    }

    public static void setLastPage(String page) {
        mLastPage = page;
    }

    public static String getLastPage() {
        return mLastPage;
    }

    /**
     * Page key usable with setLastPage; nothing else in this class refers to it.
     */
    public static final String PAGE_SELECT_LOGIN = "page_select_login";

    /**
     * Built once from the first Activity and then only re-shown, with no resetView, so whatever
     * state it had at its last display remains.
     */
    public void showSelectSDKLoginView(Activity activity) {
        if (mSelectLoginDialog == null) {
            mSelectLoginDialog = new XiPuSelectLoginDialog(activity);
        }
        mSelectLoginDialog.show();
    }

    /**
     * The first call builds the dialog. Later calls reset the cached one before showing it, so it
     * keeps the Activity it was first built with.
     */
    public void showQuickAccountLoginView(Activity activity) {
        if (mQuickPhoneLoginDialog == null) {
            mQuickPhoneLoginDialog = new XiPuQuickAccountLoginDialog(activity);
        } else {
            mQuickPhoneLoginDialog.resetView();
        }
        mQuickPhoneLoginDialog.show();
    }

    /**
     * Each call dismisses the previous dialog and builds a new one bound to this call's image and
     * callback.
     */
    public void showVipCertificationDialog(Activity activity, String adImgUrl, XiPuDialogCallback xiPuDialogCallback) {
        releaseDialog(mVipDialog);
        mVipDialog = new XiPuVipDialog(activity, adImgUrl, xiPuDialogCallback);
        mVipDialog.show();
    }

    /**
     * Unlike showVipCertificationDialog, this builds a new dialog on every call and does not
     * dismiss the one held before. is_alert is applied through setShowVoice before show.
     */
    public void showMultiVipCertificationDialog(Activity activity, String adImgUrl, Boolean is_alert, XiPuDialogCallback xiPuDialogCallback) {
        mMultVipDialog = new XiPuVipDialog(activity, adImgUrl, xiPuDialogCallback);
        mMultVipDialog.setShowVoice(is_alert);
        mMultVipDialog.show();
    }

    /**
     * description and callback are fixed by the first call; later calls only resetView and
     * re-show, so their arguments have no effect.
     */
    public void showGameRecommendBigDialog(Activity activity, String description, XiPuDialogCallback xiPuDialogCallback) {
        if (mGameRecommendBigDialog == null) {
            mGameRecommendBigDialog = new XiPuGameRecommendBigDialog(activity, description, xiPuDialogCallback);
        } else {
            mGameRecommendBigDialog.resetView();
        }
        mGameRecommendBigDialog.show();
    }

    /**
     * title, isEnforced, url and the callback all come from the first call; later calls only reset
     * and re-show the cached dialog.
     */
    public void showGameRecommendSmallDialog(Activity activity, String title, String isEnforced, String url, XiPuDialogCallback xiPuDialogCallback) {
        if (mGameRecommendSmallDialog == null) {
            mGameRecommendSmallDialog = new XiPuGameRecommendSmallDialog(activity, title, isEnforced, url, xiPuDialogCallback);
        } else {
            mGameRecommendSmallDialog.resetView();
        }
        mGameRecommendSmallDialog.show();
    }

    /**
     * 一键注册 弹窗
     *
     * @param activity
     * @param xiPuDialogCallback
     */
    public void showOneKeyRegisterView(Activity activity, XiPuDialogCallback xiPuDialogCallback) {
        // The callback passed on the first call stays bound; later calls reset and re-show the
        // same dialog.
        if (mKeyRegisterDialog == null) {
            mKeyRegisterDialog = new XiPuOneKeyRegisterDialog(activity, xiPuDialogCallback);
        } else {
            mKeyRegisterDialog.resetView();
        }
        mKeyRegisterDialog.show();
    }

    /**
     * 显示xp SDK 登录弹窗
     */
    public void showSDKLoginView(Activity activity) {
        // Cached after the first build and reset on every reuse, so each display starts from the
        // dialog's reset state.
        if (mXiPuLoginDialog == null) {
            mXiPuLoginDialog = new XiPuLoginDialog(activity);
        } else {
            mXiPuLoginDialog.resetView();
        }
        mXiPuLoginDialog.show();
    }

    /**
     * 显示手机号登录弹窗
     */
    public void showPhoneLoginDialog(Activity activity) {
        // The phone login screen is an XiPuRegisterDialog, cached in mXiPuPhoneLoginDialog and
        // reset on reuse.
        if (mXiPuPhoneLoginDialog == null) {
            mXiPuPhoneLoginDialog = new XiPuRegisterDialog(activity);
        } else {
            mXiPuPhoneLoginDialog.resetView();
        }
        mXiPuPhoneLoginDialog.show();
    }

    /**
     * 显示规则弹窗
     *
     * @param activity
     * @param description
     * @param title
     * @param xiPuDialogCallback
     */
    public void showRuleDialog(Activity activity, String title, String description, XiPuDialogCallback xiPuDialogCallback) {
        // Not cached: each call shows a fresh dialog, so several can stack up and releaseDialog()
        // reaches none of them.
        new XiPuRuleDialog(activity, title, description, xiPuDialogCallback).show();
    }

    /**
     * 显示测试用弹窗
     *
     * @param activity
     */
    public void showDevelopDialog(Activity activity) {
        // Built once and never reset; releaseDialog() does not dismiss it.
        if (mDevelopDialog == null) {
            mDevelopDialog = new XiPuDevelopDialog(activity);
        }
        mDevelopDialog.show();
    }

    /**
     * 清除信息
     *
     * @param activity
     * @param xiPuDialogCallback
     */
    public void showClearAccDialog(Context activity, XiPuDialogCallback xiPuDialogCallback) {
        // Not cached: a new dialog per call, outside the reach of releaseDialog().
        new XiPuClearAccDialog(activity, xiPuDialogCallback).show();
    }

    /**
     * 显示加载中弹窗
     */
    public void showProgressDialog(final Context context, final boolean canCancel, final long delayMillis) {
        try {
            // Does nothing while XiPuUtil.mActivity is null. Otherwise all dialog and timer work
            // runs on that Activity's UI thread, even though the dialog is built from the passed
            // context.
            if (XiPuUtil.mActivity != null) {
                XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cached dialog keeps the context of its first build; canCancel is
                        // reapplied on every call.
                        if (mXiPuLoadingProgressDialog == null) {
                            mXiPuLoadingProgressDialog = new XiPuLoadingProgressDialog(context);
                        }
                        mXiPuLoadingProgressDialog.setCancelable(canCancel);
                        mXiPuLoadingProgressDialog.show();
                        // A positive delay auto-dismisses, e.g. 1000 hides it about one second
                        // later; zero or below leaves it up until dismissProgressDialog is called.
                        // A later call cancels the timer of an earlier one, so only the latest
                        // delay can hide the dialog.
                        if (mProgressTimer != null) {
                            mProgressTimer.cancel();
                            mProgressTimer = null;
                        }
                        if (delayMillis > 0) {
                            mProgressTimer = new Timer();
                            mProgressTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's own thread; dismissProgressDialog posts
                                    // the dismiss back to the UI thread.
                                    dismissProgressDialog();
                                }
                            }, delayMillis);
                        }
                    }
                });
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "showProgressDialog Exception: " + e.getMessage());
        }
    }

    /**
     * 销毁加载中弹窗
     */
    public void dismissProgressDialog() {
        try {
            // Only dismisses; the cached dialog object is kept for the next show. Posting through
            // runOnUiThread lets the timer thread call this method.
            if (XiPuUtil.mActivity != null) {
                XiPuUtil.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dismiss before any show finds the field null and does nothing.
                        if (mXiPuLoadingProgressDialog != null) {
                            mXiPuLoadingProgressDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "dismissProgressDialog Exception: " + e.getMessage());
        }
    }

    /**
     * https安全弹框
     *
     * @param context
     * @param handler
     */
    public void showSSlErrorDialog(final Context context, final SslErrorHandler handler) {

        // Built once from the first Context. Non-cancelable, so the user has to pick a button; the
        // certificate failed, so either button cancels the load.
        mSSLErrorHandler = handler;
        if (mSSLHintDialog == null) {
            mSSLHintDialog = new XiPuDialog.Builder(context)
                    .setTitleContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_dialog_tip")))
                    .setContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_notification_error_ssl_cert_invalid")))
                    .setCancel(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_no")))
                    .setConfirm(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_yes")))
                    .setContentGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // Confirm and cancel share one path: dismiss, then cancel the load.
                            onCancel(dialog);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                            if (mSSLErrorHandler != null) {
                                mSSLErrorHandler.cancel();
                            }
                        }
                    })
                    .build();
        }
        mSSLHintDialog.show();
    }

    /**
     * 检查策略失败 自定义的 Dialog弹窗
     */
    public void showCheckPolicyDialog(final Activity activity, final Handler handle) {
        // Defaults are a generic tip title and a network-failure message, centred, with cancelText
        // left null.
        String title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_dialog_tip"));
        String content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
        String cancelText = null;
        int contentGravity = Gravity.CENTER;

        // On one device maker's phones at API level 31 or higher, the texts switch to a more
        // detailed left-aligned hint and a cancel label that leads to the app's permission
        // settings.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 31) {
            cancelText = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_permission_to_setting"));
            title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
            content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure_hint"));
            contentGravity = Gravity.START;
        }

        // The texts are worked out on every call but used only when the dialog is built for a new
        // Activity; activity and handle are captured at that point too.
        if (mCheckPolicyDialog == null || mCheckPolicyActivity != activity) {
            releaseDialog(mCheckPolicyDialog);
            mCheckPolicyActivity = activity;
            mCheckPolicyDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(title)
                    .setContent(content)
                    .setCancel(cancelText)
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tautology")))
                    .setContentGravity(contentGravity)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // Retry: dismiss, then request the policy config again with the
                            // Activity and Handler captured when the dialog was built.
                            dialog.dismiss();
                            ParamUtil.obtainPolicyConfig(activity, handle);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Opens the app's permission settings. This callback does not dismiss
                            // the dialog.
                            XiPuUtil.startAppPermissionsSettings(activity);
                        }
                    })
                    .build();
        }
        mCheckPolicyDialog.show();
    }

    /**
     * 检查版本失败 自定义的 Dialog弹窗
     */
    public void showCheckUpgradeDialog(final Activity activity, final Handler handle) {
        // Same text rules as showCheckPolicyDialog, except that the default title is the
        // upgrade-check title.
        String title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_title_checkupgrade"));
        String content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
        String cancelText = null;
        int contentGravity = Gravity.CENTER;

        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 31) {
            cancelText = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_permission_to_setting"));
            title = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure"));
            content = activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_network_failure_hint"));
            contentGravity = Gravity.START;
        }

        // Built only once, so the Activity and Handler from the first call stay inside the
        // callbacks for every later show.
        if (mCheckUpgradeDialog == null) {
            mCheckUpgradeDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(title)
                    .setContent(content)
                    .setCancel(cancelText)
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_tautology")))
                    .setContentGravity(contentGravity)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // Retry shows a non-cancelable spinner that a one-second timer hides,
                            // then runs the upgrade check again with the captured Handler.
                            DialogUtil.getInstance().showProgressDialog(activity, false, 1000);
                            NetworkUtil.getInstance().upgrade(activity, handle);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            XiPuUtil.startAppPermissionsSettings(activity);
                        }
                    })
                    .build();
        }
        mCheckUpgradeDialog.show();
    }

    /**
     * 更新弹窗
     */
    public void showUpgradeDialog(final Activity activity, final UpgradeModel model) {
        try {
            // A fresh non-cancelable dialog on every call. A null model throws while the builder
            // is being filled, and the exception is caught and logged.
            new XiPuDialog.Builder(activity)
                    .setTitleContent(model.getTitle())
                    .setContent(model.getDescription())
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                    .setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // Opens the model's download URL with ACTION_VIEW. This callback does
                            // not dismiss the dialog.
                            Uri uri = Uri.parse(model.getDownloadUrl());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    })
                    .build()
                    .show();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "showUpgradeDialog() Exception: " + e.getMessage());
        }

    }

    /**
     * 心跳返回-是否退出游戏
     */
    public void showHeartbeatDialog(final Context context, String content, final int is_quit, final Handler handle) {
        // Stored before the dialog is built or reused, because the cached confirm callback reads
        // these fields rather than the arguments.
        mHeartbeat_Is_quit = is_quit;
        mHeartbeat_Handler = handle;
        if (mHeartbeatDialog == null) {
            mHeartbeatDialog = new XiPuDialog.Builder(context)
                    .setTitleContent(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_dialog_tip")))
                    .setContent(content)
                    .setConfirm(context.getString(XiPuUtil.selectFindRes(context, "string", "xp_confirm")))
                    .setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // With is_quit 0, confirm just closes the dialog. Any other value
                            // leaves it open and sends message 4008 to the latest Handler; for
                            // example, is_quit 1 with a null Handler makes confirm do nothing.
                            if (mHeartbeat_Is_quit == 0) {
                                dialog.dismiss();
                            } else {
                                if (mHeartbeat_Handler != null) {
                                    mHeartbeat_Handler.sendEmptyMessage(4008);
                                }
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    })
                    .build();
        } else {
            // Reuse swaps only the message text; the title and button label come from the first
            // build's context.
            mHeartbeatDialog.resetView(content);
        }
        mHeartbeatDialog.show();
    }

    /**
     * 退出游戏-不使用插图退出弹窗 自定义的 Dialog弹窗
     */
    public void showExitDialog(final Activity activity, final Handler handle) {
        // Built once, so the Handler from the first call is the one that receives message 4004
        // when confirm is pressed.
        if (mExitDialog == null) {
            mExitDialog = new XiPuExitDialog(activity, new XiPuDialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    if (handle != null) {
                        handle.sendEmptyMessage(4004);
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        mExitDialog.show();
    }

    /**
     * 修改密码-修改成功
     */
    public void showChangePawSuccessDialog(final Activity activity, final XiPuDialogCallback xiPuDialogCallback) {
        // Built once: the callback passed on the first call is the one forwarded on confirm, and
        // it runs before the dismiss.
        if (mChangePawSuccessDialog == null) {
            mChangePawSuccessDialog = new XiPuDialog.Builder(activity)
                    .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_change_paw_success")))
                    .setContent(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_register_content")))
                    .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_confirm")))
                    .setContentGravity(Gravity.CENTER_VERTICAL)
                    .setCancelable(false)
                    .setXiPuDialogCallback(new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            if (xiPuDialogCallback != null) {
                                xiPuDialogCallback.onConfirm(dialog);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build();
        }
        mChangePawSuccessDialog.show();
    }

    /**
     * 退出游戏-带插图退出弹窗
     *
     * @param activity
     * @param handler
     * @param model
     * @return
     */
    private XiPuWithImageDialog createExitWithImageDialog(Activity activity, Handler handler, QuitModel model) {
        //防止创建出多个实例
        releaseDialog(mExitWithImageDialog);
        // The builder's create also takes the model, which is where the model's content reaches
        // the dialog.
        mExitWithImageDialog = createExitWithImageBuilder(activity, handler, model).create(model);
        return mExitWithImageDialog;
    }

    /**
     * The dialog is cancelable. Cancel, labelled continue game, only dismisses it; confirm,
     * labelled quit game, sends 4004 to the handler and does not dismiss here.
     */
    private XiPuWithImageDialog.Builder createExitWithImageBuilder(Activity activity, final Handler handler, QuitModel model) {
        final XiPuWithImageDialog.Builder builder = new XiPuWithImageDialog.Builder(activity);
        builder.setCancel(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_continue_game")))
                .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity, "string", "xp_quit_game")))
                .setCanceable(true)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (handler != null) {
                            handler.sendEmptyMessage(4004);
                        }
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        return builder;
    }

    /**
     * 释放 Dialog
     *
     * @param dialog Dialog弹窗
     */
    private void releaseDialog(Dialog dialog) {
        // Dismiss with a null check. The field keeps its reference, so a later show reuses the
        // same object.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 释放所有弹窗
     */
    public void releaseDialog() {
        // Dismisses the cached dialogs but leaves every field set. The develop, password-changed
        // and small game-recommend dialogs are not in this list, and the progress timer is left
        // running.
        releaseDialog(mXiPuLoadingProgressDialog);
        releaseDialog(mCheckUpgradeDialog);
        releaseDialog(mCheckPolicyDialog);
        releaseDialog(mExitWithImageDialog);
        releaseDialog(mSSLHintDialog);
        releaseDialog(mExitDialog);
        releaseDialog(mXiPuLoginDialog);
        releaseDialog(mXiPuPhoneLoginDialog);
        releaseDialog(mGameRecommendBigDialog);
        releaseDialog(mMultVipDialog);
        releaseDialog(mQuickPhoneLoginDialog);
        releaseDialog(mHeartbeatDialog);
        releaseDialog(mVipDialog);
        releaseDialog(mKeyRegisterDialog);
        releaseDialog(mSelectLoginDialog);

    }
}
