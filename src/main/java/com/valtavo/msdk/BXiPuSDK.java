/*
 * Abstract base of the SDK facade a game calls to start up, log in, report roles, pay and forward
 * lifecycle events. Startup is a chain: welcome either fetches the policy config or treats privacy
 * as agreed and posts message 2000 to mXiPuHandler; the handler's onSDKInit runs nextInit1, whose
 * 3-second timer starts the upgrade check, and a normal result runs nextInit2 to load config,
 * start the request thread and queue activation. Login ends in userCallBack, whose queued
 * follow-up dialogs lead to loginCallBack, which hands the result to the game and starts
 * background jobs. Shared state lives in static ParamUtil and SPUtil.
 */
package com.valtavo.msdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import com.bytedance.applog.AppLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.valtavo.common.md.callback.XiPuChooseSDKCallback;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.msdk.callback.XiPuDialogCallback;
import com.valtavo.msdk.callback.XiPuHandlerCallback;
import com.valtavo.msdk.callback.XiPuNetWorkCallback;
import com.valtavo.msdk.callback.XiPuPrivacyCallback;
import com.valtavo.msdk.callback.XiPuRandomAccountCallback;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.dialog.XiPuAnnouncementDialog;
import com.valtavo.msdk.custom.dialog.XiPuBindPhoneDialog;
import com.valtavo.msdk.custom.dialog.XiPuDialog;
import com.valtavo.msdk.custom.dialog.XiPuIdentityDialog;
import com.valtavo.msdk.custom.dialog.XiPuImageNotifyDialog;
import com.valtavo.msdk.custom.dialog.XiPuWebNotifyDialog;
import com.valtavo.msdk.custom.json.XPJSONObject;
import com.valtavo.msdk.handler.XiPuHandler;
import com.valtavo.msdk.listener.XPSensorEventListener;
import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.invoke.jpush.JPUSHPkgConfig;
import com.valtavo.msdk.manager.invoke.taptap.TapTapPkgConfig;
import com.valtavo.msdk.manager.invoke.ttad.TTADPkgConfig;
import com.valtavo.msdk.manager.marquee.XiPuMarqueeManager;
import com.valtavo.msdk.manager.menu.XiPuMenuManager;
import com.valtavo.msdk.manager.thread.XiPuThreadManager;
import com.valtavo.msdk.manager.thread.game.p.GameP;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.model.AnnouncementModel;
import com.valtavo.msdk.model.AntiAddictionModel;
import com.valtavo.msdk.model.AuthenticationModel;
import com.valtavo.msdk.model.ConfigModel;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.model.UpgradeModel;
import com.valtavo.msdk.model.UserModel;
import com.valtavo.msdk.permission.PermissionsChecker;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.ui.ForumWebActivity;
import com.valtavo.msdk.ui.PermissionsSaveUserModelActivity;
import com.valtavo.msdk.ui.PrivacyPolicyActivity;
import com.valtavo.msdk.ui.WelcomeActivity;
import com.valtavo.msdk.util.ActivityUtils;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.DialogUtil;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.JRTTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.MDTimerUtils;
import com.valtavo.msdk.util.NetworkUtil;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.RoleAuthUtils;
import com.valtavo.msdk.util.SPUtil;
import com.valtavo.msdk.util.ShareUtils;
import com.valtavo.msdk.util.UCUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.check.SOCheckUtil;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.string.SOStringUtil;
import com.valtavo.startobj.util.toast.SOToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements IXiPuSDK but stays abstract, so a subclass supplies the instance the rest of the SDK
 * reaches through XiPuSDK.getInstance(). The SuppressLint("NewApi") annotation turns off lint's
 * API-level check for the whole class. The instance holds one host Activity at a time. init,
 * welcome and chooseMDSDK replace it, and onDestroy sets it to null.
 */
@SuppressLint("NewApi")
abstract class BXiPuSDK implements IXiPuSDK {

    /**
     * Screen-position codes from 100 to 106. Within this class only RIGHT_TOP_CENTER is used, as
     * the position passed to showGameView when the game view thread asks to show it.
     */
    public static final int LEFT_TOP = 100;
    public static final int LEFT_CENTER = 101;
    public static final int LEFT_BOTTOM = 102;
    public static final int RIGHT_TOP = 103;
    public static final int RIGHT_CENTER = 104;
    public static final int RIGHT_BOTTOM = 105;
    public static final int RIGHT_TOP_CENTER = 106;
    private static final String TAG=BXiPuSDK.class.getName();

    /**
     * The current host Activity, read by the handler callbacks and the dialog code at the moment
     * they run. After onDestroy it is null until init or welcome stores a new one.
     */
    private Activity mActivity;
    /**
     * Guard that makes nextInit1 run its body once. onDestroy sets it back to false so a later
     * Activity can run the init chain again.
     */
    private boolean mIsSDKInit;


    /**
     * Static, so the game callback stored by init is shared across instances. onExitAntiAddiction
     * and onSDKExit call its exit method directly, while other paths reach it through
     * XiPuSDK.getInstance().getCallback(). It is null until init runs.
     */
    private static XiPuSDKCallback mCallback;

    // 权限检测器
    private PermissionsChecker mPermissionsChecker;
    // 缺少的权限
    private static List<String> mUnPermissionsList = new ArrayList<>();
    /**
     * Account held between saveMDUserModel and inSideSaveUserModel. It is needed because the save
     * may wait for PermissionsSaveUserModelActivity to return through onActivityResult, which
     * carries no account of its own.
     */
    private UserModel mSaveUserModel;
    /**
     * Hint dialog built by saveMDUserModel. inSideSaveUserModel dismisses it before showing its
     * own result dialog.
     */
    private XiPuDialog mSaveUserModelHintDialog;


    /**
     * Exposes mXiPuHandler. The network callbacks in this class post messages such as 4066 and
     * 4090 through XiPuSDK.getInstance().getHandler() rather than through the field.
     */
    public Handler getHandler() {
        return mXiPuHandler;
    }

    // 判断是否缺少权限，true 缺少，false 不缺少
    private synchronized boolean isUnCheckPermissions(Activity activity, List<String> permissions) {
        // Rebuilds the shared static missing-permission list from scratch on each call, so it
        // holds only the result for the latest permissions argument. Returns true when at least
        // one entry remains. For example, two permissions requested with one granted leaves a list
        // of size 1, and the method returns true.
        mPermissionsChecker = ParamUtil.getPermissionsChecker(activity);
        //检测是否缺少相应的权限
        mUnPermissionsList.clear();
        // 缺少权限数量
        mUnPermissionsList.addAll(mPermissionsChecker.lacksPermissionsList(permissions));
        return mUnPermissionsList.size() > 0;
    }

    /**
     * The parameter shadows the field of the same name; the handler's onSDKInit passes the field's
     * current value. Checking and setting mIsSDKInit under the instance lock makes a second call
     * log an error and return early. That way a repeated init message neither reloads the saved
     * accounts nor schedules a second upgrade check.
     */
    private synchronized void nextInit1(Activity mActivity) {
        SOLogUtil.d(TAG, "nextInit1()");
        if (!mIsSDKInit) {
            mIsSDKInit = true;
        } else {
            SOLogUtil.e(TAG,"is already init");
            return;
        }
        XiPuUtil.init(mActivity);
        // 获取保存的账号
        ParamUtil.loadUserList(mActivity);
        // 下一步--检测更新
        final Timer upgradeTimer = new Timer();
        upgradeTimer.schedule(new TimerTask() {
            @Override
            public void run() {upgradeTimer.cancel(); upgrade();}
        }, 3000);
    }

    // 检测更新正常后调用 nextInit2()
    private synchronized void nextInit2() {
        // Reached from the handler's check_update_normal case. Config is requested and the SDK
        // request thread is started before activate enqueues its request onto that thread's queue.
        SOLogUtil.d(TAG,"nextInit2()");
        ParamUtil.obtainConfig(mActivity, mXiPuHandler);
        runRequestThread();
        //执行激活请求
        activate(mActivity);
        SOLogUtil.d(TAG, "sdk init Finish");
        // Auto background login runs here only when the app config model is loaded and enables it.
        // The handler's onAutoBackgroundLogin is the other path into sdkAutoBackgroundLogin.
        if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
            sdkAutoBackgroundLogin(mActivity);
        }
    }

    /**
     * Queue of post-login dialogs. userCallBack clears it and refills it in a fixed order:
     * identity, then bind phone, then announcement. runDialog consumes it from the front, one
     * entry per call.
     */
    private ArrayList<XiPuConfigInfo.USERCALLBACK_TYPE> dialogList = new ArrayList<>();

    /**
     * Routes the handler's named events back into this instance. It is created in the field
     * initializer, before init or welcome run. Its callbacks read mActivity when they fire, so
     * they act on whichever Activity was stored last.
     */
    private XiPuHandler mXiPuHandler = new XiPuHandler(new XiPuHandlerCallback() {
        @Override
        public void onSDKInit() {
            // Exceptions from nextInit1 are printed and swallowed. A failure there stops the init
            // chain without reaching the game's callback.
            try {
                nextInit1(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCheckPolicy(boolean hasPolicy) {
            SOLogUtil.d(TAG, "onCheckPolicy " + hasPolicy);
            // With a policy model available, its is_show value decides the branch (1 means show),
            // and that flag is also persisted for onNewIntent. Without a policy model, DialogUtil
            // shows its check-policy dialog bound to the handler.
            if (hasPolicy) {
                boolean is_show = ParamUtil.getPolicyModel().getIs_show() == 1;
                SOLogUtil.d(XiPuUtil.TAG, "show policy = " + is_show);
                SPUtil.setIsShowPolicy(mActivity, is_show);

                if (is_show) {
                    // The policy title and URL are written to preferences before
                    // PrivacyPolicyActivity starts, so that screen has them when it opens.
                    SPUtil.getInstance().put("xp_policy_title", ParamUtil.getPolicyModel().getTitle());
                    SPUtil.getInstance().put("xp_policy_url", ParamUtil.getPolicyModel().getUrl());
                    mActivity.startActivity(new Intent(mActivity, PrivacyPolicyActivity.class));
                } else {
                    //同意
                    ParamUtil.agreeMediaPrivacy();
                    // This branch repeats welcome's no-policy path: media SDK activation,
                    // third-party SDK init, the privacy callback, message 2000 and the optional
                    // splash. Here the privacy callback fires before message 2000, while welcome
                    // posts the message first.
                    ParamUtil.activateMediaSDK(mActivity);
                    ParamUtil.initThirdSDK(mActivity);

                    if (ParamUtil.getXiPuPrivacyCallback() != null) {
                        ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
                    }
                    if (mXiPuHandler != null) {
                        mXiPuHandler.sendEmptyMessage(2000);
                    }

                    if (ParamUtil.isUseSplash()) {
                        Intent intent = new Intent(mActivity, WelcomeActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            } else {
                DialogUtil.getInstance().showCheckPolicyDialog(mActivity, mXiPuHandler);
            }
        }

        @Override
        public void onCheckUpdate(String what, Object arg) {
            // The string key selects the outcome. Success shows the upgrade dialog for the
            // UpgradeModel passed as arg. Failure shows the check-upgrade dialog bound to the
            // handler. Normal continues the chain with nextInit2. Any other key does nothing, and
            // both dialogs are skipped while the Activity is null or finishing.
            switch (what) {
                case "check_update_success":
                    if (mActivity != null && !mActivity.isFinishing()) {
                        DialogUtil.getInstance().showUpgradeDialog(mActivity, (UpgradeModel) arg);
                    }
                    break;
                case "check_update_failure":
                    if (mActivity != null && !mActivity.isFinishing()) {
                        DialogUtil.getInstance().showCheckUpgradeDialog(mActivity, mXiPuHandler);
                    }
                    break;
                case "check_update_normal":
                    // 下一步--runRequestThread()
                    nextInit2();
                    break;
            }
        }
        @Override
        public void onCheckConfig(boolean hasConfig) {
            // A true result dismisses the progress dialog. A false one shows the progress dialog
            // and asks for config again with the same handler, using XiPuUtil.mActivity, which
            // init and welcome set alongside mActivity.
            if (hasConfig) {
                DialogUtil.getInstance().dismissProgressDialog();
            } else {
                DialogUtil.getInstance().showProgressDialog(mActivity, false, 0);
                ParamUtil.obtainConfig(XiPuUtil.mActivity,mXiPuHandler);
            }
        }

        @Override
        public void onRunLogin() {
            // Login proceeds only once the config model is loaded. Otherwise message 4088 is
            // posted, the same fallback login() uses.
            if (ParamUtil.getConfigModel() != null) {
                sdkLogin(mActivity);
            }else {
                mXiPuHandler.sendEmptyMessage(4088);
            }
        }

        @Override
        public void onSDKActivate(boolean activate) {
            // Keeps the activation result in ParamUtil; logoutSDK resets it to false.
            ParamUtil.setIsActivate(activate);
        }

        @Override
        public void onShowAntiAddiction() {
            // The dialog shows only when the stored model has non-empty alert text and the
            // Activity is usable. The model's is_quit value and the handler go to the dialog. The
            // heartbeat callback in loginCallBack is what replaces this model.
            AntiAddictionModel antiAddiction = ParamUtil.getAntiAddictionModel();
            if (antiAddiction != null && !TextUtils.isEmpty(antiAddiction.getAlert_text())) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    DialogUtil.getInstance().showHeartbeatDialog(mActivity, antiAddiction.getAlert_text(), antiAddiction.getIs_quit(),
                            mXiPuHandler);
                }
            }
        }

        @Override
        public void onExitAntiAddiction() {
            // Clears the started flag, then calls the game's exit through the static mCallback
            // stored by init.
            ParamUtil.setIsStart(false);
            mCallback.exit();
        }

        @Override
        public void onSDKExit() {
            // Same as onExitAntiAddiction, except UCUtils runs its exit step before the game's
            // exit callback.
            ParamUtil.setIsStart(false);
            // uc执行退出
            UCUtils.getInstance().ucExitApp();
            BXiPuSDK.mCallback.exit();
        }

        @Override
        public void onLoginSuccess() {
            // Marks login in preferences and releases DialogUtil's dialogs. When the app config
            // enables both isUseTapTap and isUseTapVerified, control passes to TapTapPkgConfig
            // verification with the user's openid and userCallBack is not called from here.
            // Otherwise userCallBack continues the post-login chain.
            SPUtil.setLoginMark(true);
            DialogUtil.getInstance().releaseDialog();
            if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isUseTapTap() && ParamUtil.getXpAppConfigModel().isUseTapVerified()) {
                TapTapPkgConfig.getInstance().verified(mActivity,ParamUtil.getUserModel().getOpenid());
            }else {
                userCallBack();
            }
        }

        @Override
        public void onHideAutoLogin() {
            // After hiding the auto-login view, shows one dialog per entry of the VIP
            // certification list, passing true only for index 0. It then may show a single
            // separate VIP certification dialog. Each confirm opens that entry's URL with an
            // ACTION_VIEW intent when the URL is non-empty. A failure to start it, such as no app
            // for the URL, is logged.
            XiPuMenuManager.getInstance().hideAutoLogin();
            if (ParamUtil.getVipcertificationModelList() != null && ParamUtil.getVipcertificationModelList().size() > 0) {
                for (int i = 0; i < ParamUtil.getVipcertificationModelList().size(); i++) {
                    // The index is copied to a final local so the anonymous callback can capture
                    // it. The list is read from ParamUtil again when confirm is pressed, so that
                    // index must still exist in it then.
                    final int finalI = i;
                    DialogUtil.getInstance().showMultiVipCertificationDialog(XiPuUtil.mActivity, ParamUtil.getVipcertificationModelList().get(finalI).getImg(), i == 0, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            if (!TextUtils.isEmpty(ParamUtil.getVipcertificationModelList().get(finalI).getUrl())) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri uri = Uri.parse(ParamUtil.getVipcertificationModelList().get(finalI).getUrl());
                                    intent.setData(uri);
                                    XiPuUtil.mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            // The single VIP dialog needs the model to be present, is_open to be true and a
            // non-empty image.
            if (ParamUtil.getVipcertificationModel() != null && ParamUtil.getVipcertificationModel().isIs_open() && !TextUtils.isEmpty(ParamUtil.getVipcertificationModel().getImg())) {
                DialogUtil.getInstance().showVipCertificationDialog(XiPuUtil.mActivity, ParamUtil.getVipcertificationModel().getImg(), new XiPuDialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        if (!TextUtils.isEmpty(ParamUtil.getVipcertificationModel().getUrl())) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.parse(ParamUtil.getVipcertificationModel().getUrl());
                                intent.setData(uri);
                                XiPuUtil.mActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public void onAutoBackgroundLogin() {
            sdkAutoBackgroundLogin(mActivity);
        }

        @Override
        public void onGameRecommendShow(GameRecommendModel gameRecommendModel) {
            // pop_type 1 with a link shows the large dialog with the image. pop_type 2 also needs
            // an image and a name, and shows the small dialog with pop_txt. Any other pop_type, or
            // a missing required field, shows nothing. Both confirm handlers open the link with
            // ACTION_VIEW and log start failures.
            if (gameRecommendModel.getPop_type() == 1 && !TextUtils.isEmpty(gameRecommendModel.getLink())) {
                DialogUtil.getInstance().showGameRecommendBigDialog(mActivity, gameRecommendModel.getImg(), new XiPuDialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(gameRecommendModel.getLink());
                            intent.setData(uri);
                            XiPuUtil.mActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            } else if (gameRecommendModel.getPop_type() == 2 && !TextUtils.isEmpty(gameRecommendModel.getLink())
                    && !TextUtils.isEmpty(gameRecommendModel.getImg()) && !TextUtils.isEmpty(gameRecommendModel.getName())) {
                DialogUtil.getInstance().showGameRecommendSmallDialog(mActivity, gameRecommendModel.getImg(), gameRecommendModel.getName(),
                        gameRecommendModel.getPop_txt(), new XiPuDialogCallback() {
                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri uri = Uri.parse(gameRecommendModel.getLink());
                                    intent.setData(uri);
                                    XiPuUtil.mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    SOLogUtil.d(TAG, "Exception: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
            }
        }

        @Override
        public void onChooseSdk() {
            // Reuses the choose callback that an earlier chooseMDSDK call stored in ParamUtil.
            chooseMDSDK(mActivity, ParamUtil.getXiPuChooseSDKCallback());
        }


    });


    /**
     * 启动请求队列线程
     */
    private synchronized void runRequestThread() {
        // Starts the SDK request thread with a listener for response types. In each listener
        // method, args[1] is parsed as the JSON body. A parse error or a missing key throws, gets
        // logged, and skips the rest of that method.
        SOLogUtil.d(TAG, "runRequestThread()");

        XiPuThreadManager.getInstance().runSDKRequestThread(new XiPuSDKP() {
            @Override
            public void onSDKActivate(String[] args) {
                try {
                    // Stores the channel, then the device id, then calls SPUtil.setActivate. If
                    // device_id is missing, the channel is already set but the activation mark is
                    // not written.
                    JSONObject json = new JSONObject(args[1]);
                    String channel = json.getString("channel");
                    ParamUtil.setChannel(channel);
                    SPUtil.getInstance().setDeviceId(XiPuUtil.mActivity, json.getString("device_id"));
                    SPUtil.setActivate(XiPuUtil.mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "onSDKActivate() Exception: " + e.getMessage());
                }
            }
            @Override
            public void onSDKUserBindID(String[] args) {
                try {
                    // Builds an AuthenticationModel from identity_status and birth. Both keys must
                    // be present, or the stored model is left as it was.
                    JSONObject json = new JSONObject(args[1]);
                    int identity_status = json.getInt("identity_status");
                    String birth = json.getString("birth");
                    AuthenticationModel model = new AuthenticationModel(identity_status, birth);
                    ParamUtil.setAuthenticationModel(model);
                } catch (Exception e) {
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "onSDKUserBindID() Exception: " + e.getMessage());
                }
            }

            @Override
            public void onSDKReportThird(String what, RequestModel model) {
                // Dispatches first by reporter key, then by request tag. KS handles only
                // createRole and upgradeRole, while JRTT and UC also handle loginRole. Unmatched
                // keys and tags are ignored.
                switch (what) {
                    case "report_ks":
                        switch (model.getTag()) {
                            case "createRole":
                                KSUtils.getInstance().onGameCreateRole(model.getParams().get("role_name"));
                                break;
                            case "upgradeRole":
                                // role_level arrives in the request params as a string and is
                                // parsed to an int for KSUtils; for example "12" becomes 12.
                                KSUtils.getInstance().onGameUpgradeRole(
                                        Integer.parseInt(model.getParams().get("role_level")));
                                break;
                        }
                        break;
                    case "report_jrtt":
                        switch (model.getTag()) {
                            case "createRole":
                                JRTTUtils.getInstance().jrttCreateRole(model);
                                break;
                            case "loginRole":
                                JRTTUtils.getInstance().jrttLoginRole(model);
                                break;
                            case "upgradeRole":
                                JRTTUtils.getInstance().jrttUpgradeRole(model);
                                break;
                        }
                        break;
                    case "report_uc":
                        switch (model.getTag()) {
                            case "createRole":
                                UCUtils.getInstance().ucCreateRole(model);
                                break;
                            case "loginRole":
                                UCUtils.getInstance().ucLoginRole(model);
                                break;
                            case "upgradeRole":
                                UCUtils.getInstance().ucUpgradeRole(model);
                                break;
                        }
                        break;
                }
            }

        });
    }

    @Override
    public synchronized XiPuSDKCallback getCallback() {
        return mCallback;
    }

    /**
     * Delegates with an empty custom-parameter array.
     */
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int screenType) {
        init(activity, callback, screenType, new String[]{});
    }

    @Override
    public synchronized void init(Activity activity, XiPuSDKCallback callback, int screenType, String[] cusParams) {
        // Stores the screen type, the Activity and the callback, each both here and in XiPuUtil,
        // and applies the requested orientation. No requests or init-chain steps start here. A
        // SERVER_URL containing "test" produces a long toast and a log line.
        SOLogUtil.d(TAG, "init()");
        // 保存屏幕方向
        ParamUtil.setScreenType(screenType);
        if (XiPuConfigInfo.SERVER_URL.contains("test")) {
            SOToastUtil.showLong("测试环境");
            SOLogUtil.d(TAG, "测试环境");
        }
        mActivity = activity;
        mCallback = callback;
        XiPuUtil.mActivity = activity;
        XiPuUtil.setCallback(callback);
        XiPuUtil.setRequestedOrientation(activity);
    }

    @Override
    public synchronized void welcome(Activity activity, int screenType) {
        // Saves the screen type, then runs the shared welcome path.
        SOLogUtil.d(TAG, "welcome()");
        // 保存屏幕方向
        ParamUtil.setScreenType(screenType);
        welcome(activity);
    }

    @Override
    public synchronized void welcome(Activity activity, int screenType, XiPuPrivacyCallback privacyCallback) {
        // Also stores the privacy callback. Both welcome and onCheckPolicy call it once privacy
        // counts as agreed.
        SOLogUtil.d(TAG, "welcome()");
        // 保存屏幕方向
        ParamUtil.setScreenType(screenType);
        ParamUtil.setXiPuPrivacyCallback(privacyCallback);
        welcome(activity);
    }

    /**
     * 处理隐私政策，同意后初始化第三方SDK并开始SDK初始化
     *
     * @param activity 视图层
     */
    public synchronized void welcome(Activity activity) {
        // Sets both Activity references and registers the Activity with ActivityUtils, then
        // branches on a stored preference. When SPUtil says to fetch the policy config, the
        // request goes out with the handler, whose onCheckPolicy decides what follows. Otherwise
        // privacy counts as agreed right away. Media and third-party SDKs start, message 2000 is
        // posted, the splash activity opens if enabled, and the privacy callback fires.
        mActivity = activity;
        XiPuUtil.mActivity = activity;
        ActivityUtils.getInstance().addActivity(mActivity);

        SOLogUtil.d(XiPuUtil.TAG, "get policy config = " + SPUtil.isGetPolicyConfig(activity));
        if (SPUtil.isGetPolicyConfig(activity)) {
            ParamUtil.obtainPolicyConfig(activity, mXiPuHandler);
        } else {
            ParamUtil.agreeMediaPrivacy();
            ParamUtil.activateMediaSDK(activity);
            ParamUtil.initThirdSDK(activity);

            if (mXiPuHandler != null) {
                mXiPuHandler.sendEmptyMessage(2000);
            }

            if (ParamUtil.isUseSplash()) {
                Intent intent = new Intent(activity, WelcomeActivity.class);
                activity.startActivity(intent);
            }

            if (ParamUtil.getXiPuPrivacyCallback() != null) {
                ParamUtil.getXiPuPrivacyCallback().onAgreePrivacy();
            }
        }
    }


    public void chooseMDSDK(Activity activity, XiPuChooseSDKCallback xiPuChooseSDKCallback) {
        // Answers through the callback whether the MD SDK path applies. With config loaded it
        // fetches the choose-MD config. On success or failure alike, it answers false when the app
        // config sets isMdTap or any saved account exists, and true only when neither holds. For
        // example, isMdTap false with zero saved accounts gives true. Without config it posts 4200
        // instead.
        SOLogUtil.d(TAG, "chooseMDSDK()");
        if (activity == null) {
            SOToastUtil.showShort("activity is null");
            return;
        }
        mActivity = activity;
        // This flag makes showLoginView open the phone login dialog instead of the SDK selection
        // view when there are no saved accounts.
        ParamUtil.setUseMDMDSDK(true);
        ParamUtil.setXiPuChooseSDKCallback(xiPuChooseSDKCallback);
        if (ParamUtil.getConfigModel() != null) {
            NetworkUtil.getInstance().getChooseMDConfig(activity, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    if (ParamUtil.getXpAppConfigModel().isMdTap()) {
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                    } else {
                        int accountCount = ParamUtil.getUserModelList().size();
                        if (accountCount > 0) {
                            xiPuChooseSDKCallback.onMDMDSdk(false);
                        } else {
                            xiPuChooseSDKCallback.onMDMDSdk(true);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    if (ParamUtil.getXpAppConfigModel().isMdTap()) {
                        xiPuChooseSDKCallback.onMDMDSdk(false);
                    } else {
                        int accountCount = ParamUtil.getUserModelList().size();
                        if (accountCount > 0) {
                            xiPuChooseSDKCallback.onMDMDSdk(false);
                        } else {
                            xiPuChooseSDKCallback.onMDMDSdk(true);
                        }
                    }
                }
            });
        } else {
            mXiPuHandler.sendEmptyMessage(4200);
        }
    }

    /**
     * Needs non-empty openid, username and password. It then shows a non-cancelable hint dialog on
     * the UI thread. Confirming either opens PermissionsSaveUserModelActivity when storage
     * permission is lacking, with the save resuming in onActivityResult, or saves straight away
     * through inSideSaveUserModel.
     */
    public void saveMDUserModel(final Activity activity, UserModel saveUserModel) {
        SOLogUtil.d(TAG, "saveMDUserModel()");
        if (activity == null) {
            SOToastUtil.showShort("activity is null");
            return;
        }
        if (saveUserModel == null || TextUtils.isEmpty(saveUserModel.getOpenid()) || TextUtils.isEmpty(saveUserModel.getUsername()) || TextUtils.isEmpty(saveUserModel.getPassword())) {
            SOToastUtil.showShort("userModel || parameter is null");
            return;
        }
        mSaveUserModel = saveUserModel;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSaveUserModelHintDialog =
                        new XiPuDialog.Builder(activity)
                                .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity,"string", "xp_dialog_tip")))
                                .setContent(SPUtil.getMDConfig().getTxt1())
                                .setContentGravity(Gravity.CENTER_VERTICAL)
                                .setCancelable(false)
                                .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity,"string", "xp_confirm")))
                                .setXiPuDialogCallback(new XiPuDialogCallback() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        if (ParamUtil.getPermissionsChecker(activity).lackStoragePermission()) {
                                            activity.startActivityForResult(new Intent(activity, PermissionsSaveUserModelActivity.class), PermissionsSaveUserModelActivity.REQUEST_CODE);
                                        } else {
                                            inSideSaveUserModel(mSaveUserModel);
                                        }
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                })
                                .build();
                mSaveUserModelHintDialog.show();
                // Usernames that are not mobile numbers get MDTimerUtils started on the hint
                // dialog with 9000 and 1. A mobile-number username shows the dialog without that
                // timer.
                if (!SOCheckUtil.isMobileNO(mSaveUserModel.getUsername())) {
                    MDTimerUtils.getInstance().initTimer(mSaveUserModelHintDialog, 9000, 1);
                    MDTimerUtils.getInstance().start();
                }
            }
        });
    }

    /**
     * Makes the account current, saves the account list and last account, and sets the
     * SaveMDMDAccountOrShowHint flag that sdkLogin checks first. The message ends in the failure
     * suffix when storage permission is still lacking and the success suffix otherwise. Any
     * exception from screenCapture replaces it with the full failure text. The result dialog's
     * single button asks the choose callback to restart the app.
     */
    private void inSideSaveUserModel(UserModel saveUserModel) {
        if (mSaveUserModelHintDialog != null) {
            mSaveUserModelHintDialog.dismiss();
        }
        ParamUtil.setUserModel(saveUserModel);
        ParamUtil.saveUserEntityList(XiPuUtil.mActivity);
        SPUtil.setLastAccount(saveUserModel.getOpenid());
        SPUtil.setSaveMDMDAccountOrShowHint(true);
        String content = "账号密码保存相册";
        if (ParamUtil.getPermissionsChecker(XiPuUtil.mActivity).lackStoragePermission()) {
            content += "失败";
        } else {
            content += "成功";
        }
        try {
            XiPuUtil.screenCapture(XiPuUtil.mActivity, saveUserModel.getUsername(), saveUserModel.getPassword());
        } catch (Exception e) {
            e.printStackTrace();
            content = "账号密码保存相册失败";
        }
        XiPuDialog dialog = new XiPuDialog.Builder(XiPuUtil.mActivity)
                .setTitleContent(XiPuUtil.mActivity.getString(XiPuUtil.selectFindRes(XiPuUtil.mActivity,"string", "xp_dialog_tip")))
                .setContent(content)
                .setContentGravity(Gravity.CENTER)
                .setCancelable(false)
                .setConfirm("重启")
                .setXiPuDialogCallback(new XiPuDialogCallback() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        if (ParamUtil.getXiPuChooseSDKCallback() != null) {
                            ParamUtil.getXiPuChooseSDKCallback().onRestartApp();
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .build();
        dialog.show();
        // The result dialog is handed to the same MDTimerUtils singleton, this time with 3000 and
        // 2.
        MDTimerUtils.getInstance().initTimer(dialog, 3000, 2);
        MDTimerUtils.getInstance().start();
    }

    /**
     * 登录
     *
     * @param activity 视图层
     */
    public synchronized void login(Activity activity) {
        // Any current user is logged out first with mark false. That skips changeAccount and keeps
        // the last account, so sdkLogin can still try a token login with it.
        SOLogUtil.d(TAG, "login()");

        if (ParamUtil.getUserModel() != null) {
            logoutSDK(false);
        }


        if (ParamUtil.getConfigModel() != null) {
            sdkLogin(activity);
        } else {
            mXiPuHandler.sendEmptyMessage(4088);
        }
    }

    /**
     * 进入登录
     *
     * @param activity
     */
    private void sdkLogin(Activity activity) {
        // Runs on the UI thread and takes one of three paths. First, when the save flag is set, it
        // shows the hint dialog, whose confirm clears the flag and shows the login view. Next,
        // when the last account has an access token, it tries a token login: success posts 4066,
        // failure shows the login view. Otherwise it shows the login view directly.
        SOLogUtil.d(XiPuUtil.TAG, "sdkLogin: " + SPUtil.getSaveMDMDAccountOrShowHint() + ";activity: " + activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserModel userModel = SPUtil.getLastAccount();
                if (SPUtil.getSaveMDMDAccountOrShowHint()) {
                    XiPuDialog dialog = new XiPuDialog.Builder(activity)
                            .setTitleContent(activity.getString(XiPuUtil.selectFindRes(activity,"string", "xp_dialog_tip")))
                            .setContent(SPUtil.getMDConfig().getTxt2())
                            .setContentGravity(Gravity.CENTER_VERTICAL)
                            .setConfirm(activity.getString(XiPuUtil.selectFindRes(activity,"string", "xp_confirm")))
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    dialog.dismiss();
                                    SPUtil.setSaveMDMDAccountOrShowHint(false);
                                    showLoginView(activity);
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            })
                            .build();
                    dialog.show();
                    // The hint's timer runs only when a last account exists and its username is
                    // not a mobile number.
                    if (userModel != null && !SOCheckUtil.isMobileNO(userModel.getUsername())) {
                        MDTimerUtils.getInstance().initTimer(dialog, 9000, 1);
                        MDTimerUtils.getInstance().start();
                    }
                } else if (userModel != null && !TextUtils.isEmpty(userModel.getAccessToken())) {
                    NetworkUtil.getInstance().tokenLogin(activity, userModel, true, new XiPuNetWorkCallback() {
                        @Override
                        public void onSuccess() {
                            XiPuSDK.getInstance().getHandler().sendEmptyMessage(4066);
                        }

                        @Override
                        public void onFailure() {
                            showLoginView(activity);
                        }
                    });
                } else {
                    showLoginView(activity);
                }
            }
        });
    }

    /**
     * Logs in without the login view. A token login with the last account is tried when it has an
     * access token, passing false where sdkLogin passes true. Otherwise a random account is
     * created and then registered. Every success posts 4066, and every failure, including
     * random-account creation, posts 4090.
     */
    private void sdkAutoBackgroundLogin(final Activity activity) {
        UserModel userModel = SPUtil.getLastAccount();
        SOLogUtil.d(TAG, "lastAccount: " + userModel);
        if (userModel != null && !TextUtils.isEmpty(userModel.getAccessToken())) {
            NetworkUtil.getInstance().tokenLogin(activity, userModel, false, new XiPuNetWorkCallback() {
                @Override
                public void onSuccess() {
                    XiPuSDK.getInstance().getHandler().sendEmptyMessage(4066);
                }

                @Override
                public void onFailure() {
                    XiPuSDK.getInstance().getHandler().sendEmptyMessage(4090);
                }
            });
        } else {
            NetworkUtil.getInstance().createRandomAccount(activity, false, new XiPuRandomAccountCallback() {
                @Override
                public void onSuccess(String access_token, String user_info) {
                    NetworkUtil.getInstance().doRegisterAccount(activity, access_token, user_info, null, false, new XiPuNetWorkCallback() {
                        @Override
                        public void onSuccess() {
                            XiPuSDK.getInstance().getHandler().sendEmptyMessage(4066);
                        }

                        @Override
                        public void onFailure() {
                            XiPuSDK.getInstance().getHandler().sendEmptyMessage(4090);
                        }
                    });
                }

                @Override
                public void onFailed(String reason) {
                    XiPuSDK.getInstance().getHandler().sendEmptyMessage(4090);
                }
            });
        }
    }

    /**
     * Any saved account leads to the quick-account view in both modes. With none, phone-only mode
     * or the MD flag set by chooseMDSDK opens the phone login dialog, and otherwise the SDK
     * selection view opens. For example, zero accounts, a null app config and the MD flag unset
     * gives the selection view.
     */
    private void showLoginView(Activity activity) {
        if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isOnlyShowPhoneLogin()) {
            if (ParamUtil.getUserModelList().size() > 0) {
                DialogUtil.getInstance().showQuickAccountLoginView(activity);
            } else {
                DialogUtil.getInstance().showPhoneLoginDialog(activity);
            }
        } else {
            if (ParamUtil.getUserModelList().size() > 0) {
                DialogUtil.getInstance().showQuickAccountLoginView(activity);
            } else if (ParamUtil.isUseMDMDSDK()) {
                DialogUtil.getInstance().showPhoneLoginDialog(activity);
            } else {
                DialogUtil.getInstance().showSelectSDKLoginView(activity);
            }
        }
    }

    /**
     * 注销当前账号，并回调 changeAccount()
     */
    public synchronized void logout() {
        // Passes mark true, so the last-account rule applies and the game's changeAccount callback
        // runs.
        SOLogUtil.d(TAG, "logout()");
        logoutSDK(true);
    }

    /**
     * Hides the menu, auto-login and game views. It clears the started, activated, user,
     * login-role and identity-job state, stops the marquee and four background threads, and clears
     * the TapTap user when enabled. With mark true it also clears the last account, unless the app
     * config enables auto background login, and then calls changeAccount. A null app config keeps
     * the last account.
     */
    private synchronized void logoutSDK(boolean mark) {
        SOLogUtil.d(TAG, "logout()");
        XiPuMenuManager.getInstance().hideAutoLogin();
        XiPuMenuManager.getInstance().hideSDKMenu();
        XiPuMenuManager.getInstance().hideGameView();
        ParamUtil.setIsStart(false);
        ParamUtil.setIsActivate(false);
        ParamUtil.setUserModel(null);
        ParamUtil.setLoginRoleEntity(null);
        ParamUtil.setIsRunIdentityJob(false);
        XiPuMarqueeManager.getInstance().setMarqueeStatus(false);
        XiPuThreadManager.getInstance().stopSDKHeartbeat();
        XiPuThreadManager.getInstance().stopShowGameViewThread();
        XiPuThreadManager.getInstance().stopPayReportThread();
        XiPuThreadManager.getInstance().stopGameRecommendThread();
        if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isUseTapTap()) {
            TapTapPkgConfig.getInstance().clearUser();
        }
        if (mark) {
            if (ParamUtil.getXpAppConfigModel() != null && !ParamUtil.getXpAppConfigModel().isAutoBackgroundLogin()) {
                SPUtil.setLastAccount(null);
            }
            XiPuSDK.getInstance().getCallback().changeAccount();
        }
    }

    @Override
    public synchronized void activate(Activity activity) {
        // Returns at once when SPUtil reports the device as activated. Otherwise it queues a GET
        // to ACTIVATE_URL with the common params plus app_id, tagged activate, with a count of 0
        // and the current time.
        SOLogUtil.d(TAG, "activate()");

        if (SPUtil.isActivate(activity)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        params.putAll(ParamUtil.getCommonParams(activity));

        params.put("app_id", ParamUtil.getAppID());

        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.ACTIVATE_URL)
                .setParams(params)
                .setTag("activate")
                .setTimes(System.currentTimeMillis())
                .setCount(0).build();
        // 执行激活请求
        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);

    }

    /**
     * 上报角色创建信息
     *
     * @param activity   视图层
     * @param roleEntity 角色信息
     */
    public synchronized void createRole(Activity activity, RoleModel roleEntity) {
        // Needs a logged-in user, and aborts when verifyRole returns true for the role.
        // verificationOrSet with the createRole key also aborts the call when it returns true.
        // upgradeRole runs the same check under its own key, while loginRole has no such check.
        // The request carries the common params, app id, access token and the seven role fields.
        SOLogUtil.d(TAG, "createRole() " + roleEntity.toString());
        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }
        if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
            SOLogUtil.d(TAG, "createRole() RoleEntity parameter not null: " + roleEntity.toString());
            return;
        }
        if (RoleAuthUtils.getInstance().verificationOrSet(activity, "createRole", roleEntity)) {
            SOLogUtil.d(TAG, "createRole() RoleEntity is already create");
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        params.putAll(ParamUtil.getCommonParams(activity));

        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());
        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.CREATEROLE_URL)
                .setParams(params)
                .setTag("createRole")
                .setTimes(System.currentTimeMillis())
                .setCount(0).build();
        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * 上报角色登录信息
     *
     * @param activity   视图
     * @param roleEntity 角色信息
     */
    public synchronized void loginRole(Activity activity, RoleModel roleEntity) {
        // With no once-only check, every call queues a request. Afterwards the role is kept as the
        // login role, which logoutSDK clears, and message 4006 is posted, the same message
        // onResume posts.
        SOLogUtil.d(TAG, "loginRole() " + roleEntity.toString());
        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }
        if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
            SOLogUtil.d(TAG, "loginRole() RoleEntity parameter not null: " + roleEntity.toString());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());
        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.LOGINROLE_URL)
                .setParams(params)
                .setTag("loginRole")
                .setTimes(System.currentTimeMillis())
                .setCount(0).build();
        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);

        ParamUtil.setLoginRoleEntity(roleEntity);


        if (mXiPuHandler != null) {
            mXiPuHandler.sendEmptyMessage(4006);
        }
    }

    /**
     * 上报角色升级信息
     *
     * @param activity   视图
     * @param roleEntity 角色信息
     */
    public synchronized void upgradeRole(Activity activity, RoleModel roleEntity) {
        // Same checks and parameters as createRole, under the upgradeRole key and sent to
        // ROLEUPGRADE_URL.
        SOLogUtil.d(TAG, "upgradeRole() " + roleEntity.toString());

        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.d(TAG, "not login , please login first");
            return;
        }
        if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
            SOLogUtil.d(TAG, "upgradeRole() RoleEntity parameter not null: " + roleEntity.toString());
            return;
        }

        if (RoleAuthUtils.getInstance().verificationOrSet(activity, "upgradeRole", roleEntity)) {
            SOLogUtil.d(TAG, "upgradeRole() RoleEntity is already upgrade");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());
        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.ROLEUPGRADE_URL)
                .setParams(params)
                .setTag("upgradeRole")
                .setTimes(System.currentTimeMillis())
                .setCount(0).build();
        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * SDK支付方法
     *
     * @param activity   视图层
     * @param roleEntity 角色信息
     * @param amount     支付金额
     * @param callback   支付回调参数
     */
    public synchronized void pay(Activity activity, RoleModel roleEntity, int amount, String callback) {
        SOLogUtil.d(TAG, "pay()");
        // Rejects a missing user, a null role or an amount of zero or less. It also rejects, with
        // a toast, a role for which verifyRole returns true. The order is then placed through
        // NetworkUtil.makePayOrder with the signed params.
        if (ParamUtil.getUserModel() == null || roleEntity == null || amount <= 0) {
            SOLogUtil.d(TAG, "pay() parameter is not complete");
            return;
        }
        if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
            SOLogUtil.d(TAG, "role data:" + roleEntity.toString());
            SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        // The timestamp is whole seconds since the epoch, cut to an int; for example 5,999 ms
        // gives "5".
        String timestamp = (int) (System.currentTimeMillis() / 1000) + "";
        params.put("amount", amount + "");
        params.put("callback", callback);
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());
        params.put("timestamp", timestamp);
        // Only four fields are signed: accesstoken, amount, app_id and timestamp, joined as
        // key=value with &, then |||appsecret= and the secret, with the whole string passed to
        // Md5. For example, token T, amount 6, app A, time 5 and secret K hash
        // "accesstoken=T&amount=6&app_id=A&timestamp=5|||appsecret=K". The callback and role
        // fields are sent unsigned.
        params.put("sign", SOStringUtil.Md5("accesstoken=" + ParamUtil.getAccessToken() + "&amount=" + amount
                + "&app_id=" + ParamUtil.getAppID() + "&timestamp=" + timestamp + "|||appsecret=" + ParamUtil.getAppsecret()));

        // 启动支付
        NetworkUtil.getInstance().makePayOrder(activity, params);
    }

    @Override
    public void pay(Activity activity, RoleModel roleEntity, HashMap<String, String> params) {
        SOLogUtil.d(TAG, "pay()");
        // The amount is read from the caller's map as a string and enters the signature exactly as
        // given. The common, role, timestamp and sign entries are then put into that same map,
        // overwriting any keys the caller had set with those names.
        String amount = params.get("amount");
        if (ParamUtil.getUserModel() == null || roleEntity == null || TextUtils.isEmpty(amount)) {
            SOLogUtil.e(TAG, "pay() parameter is not complete");
            return;
        }
        if (RoleAuthUtils.getInstance().verifyRole(roleEntity)) {
            SOLogUtil.e(TAG, "role data:" + roleEntity.toString());
            SOToastUtil.showLong("pay() RoleEntity parameter is not complete");
            return;
        }
        params.putAll(ParamUtil.getCommonParams(activity));
        String timestamp = (int) (System.currentTimeMillis() / 1000) + "";
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        params.put("server_id", roleEntity.getServerid());
        params.put("server_name", roleEntity.getServername());
        params.put("role_id", roleEntity.getRoleid());
        params.put("role_name", roleEntity.getRolename());
        params.put("role_level", roleEntity.getRolelevel());
        params.put("vip_level", roleEntity.getViplevel());
        params.put("remainder", roleEntity.getRemainder());
        params.put("timestamp", timestamp);
        params.put("sign", SOStringUtil.Md5("accesstoken=" + ParamUtil.getAccessToken() + "&amount=" + amount
                + "&app_id=" + ParamUtil.getAppID() + "&timestamp=" + timestamp + "|||appsecret=" + ParamUtil.getAppsecret()));

        // 启动支付
        NetworkUtil.getInstance().makePayOrder(activity, params);
    }

    /**
     * 打开实名认证页面
     *
     * @param activity 视图
     */
    private synchronized void identity(Activity activity) {
        // Opens the identity URL from the config model through XiPuUtil.openUrl with true. Without
        // config it only logs and shows a toast.
        SOLogUtil.d(TAG, "identity()");
        ConfigModel configModel = ParamUtil.getConfigModel();
        if (configModel != null) {
            XiPuUtil.openUrl(activity, configModel.getIdentity_url(), true);
        } else {
            SOLogUtil.d(TAG, "identity() ConfigModel null no openUrl");
            SOToastUtil.showShort("config为null");
        }
    }

    /**
     * 查询实名认证状态
     *
     * @param activity 视图
     */
    private synchronized void bindIdEntityInfo(Activity activity) {
        // Without a user it shows a toast and queues nothing. Otherwise it queues a GET to
        // QUERY_BINDIDENTITY_INFO tagged bindIdStatus.
        SOLogUtil.d(TAG, "bindIdEntityInfo()");
        if (ParamUtil.getUserModel() == null) {
            SOToastUtil.showShort(activity.getString(XiPuUtil.selectFindRes(activity,"string", "xp_tip_bind_id_not_login")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.putAll(ParamUtil.getCommonParams(activity));
        params.put("app_id", ParamUtil.getAppID());
        params.put("accesstoken", ParamUtil.getAccessToken());
        RequestModel requestModel = new RequestModel.Builder()
                .setMethod("GET")
                .setUrl(XiPuConfigInfo.QUERY_BINDIDENTITY_INFO)
                .setParams(params)
                .setTag("bindIdStatus")
                .setTimes(System.currentTimeMillis())
                .setCount(0).build();
        XiPuThreadManager.getInstance().getSDKRequestQueue().onJoinSDKRequestQueue(requestModel);
    }

    /**
     * 展现android个人中心图标按钮
     *
     * @param activity 视图
     */
    public synchronized void showBallMenu(Activity activity, int screenPosition) {
        SOLogUtil.d(TAG, "showBallMenu()");
        // The same position value is also stored as the position for game dialogs.
        XiPuMenuManager.getInstance().showSDKMenu(activity, screenPosition);
        ParamUtil.setGameDialogShowPosition(screenPosition);
    }

    /**
     * 取消悬浮按钮
     */
    public synchronized void hideBallMenu() {
        SOLogUtil.d(TAG, "hideBallMenu()");
        XiPuMenuManager.getInstance().hideSDKMenu();
    }

    /**
     * 打开个人中心H5页面
     *
     * @param activity 视图
     */
    private synchronized void showUserCenter(Activity activity) {
        // Opens BrowserActivity with the fixed USERCENTER address as its url extra.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", XiPuConfigInfo.USERCENTER);
        activity.startActivity(intent);
    }

    /**
     * 打开游戏论坛
     *
     * @param activity 视图
     */
    public synchronized void openForumView(Activity activity, Bundle bundle) {
        // Needs a logged-in user with an access token. A bundle with a non-empty url is attached
        // as extras. Without one, the activity still starts, but only if the config holds a
        // community URL; otherwise a toast shows and the method returns.
        if (ParamUtil.getUserModel() == null || TextUtils.isEmpty(ParamUtil.getUserModel().getAccessToken())) {
            SOToastUtil.showShort("Please log in first");
            return;
        }

        Intent intent = new Intent(activity, ForumWebActivity.class);
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("url"))) {
            intent.putExtras(bundle);
        } else if (ParamUtil.getConfigModel() == null || TextUtils.isEmpty(ParamUtil.getConfigModel().getCommunity_url())) {
            SOToastUtil.showShort("community_url is null");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * XiPu SDK share
     */
    public ShareUtils getShare() {
        return ShareUtils.getInstance();
    }

    /**
     * Xipu SDK 激励方法
     *
     * @param activity
     * @param adRewardedAdCallback
     */
    public synchronized void showRewardedAd(Activity activity, TTAdRewardedAdCallback adRewardedAdCallback) {
        // Both overloads load and show the reward ad through TTADPkgConfig with true; the second
        // also passes an error callback.
        TTADPkgConfig.getInstance().loadRewardAd(activity, true, adRewardedAdCallback);
    }

    /**
     * XiPu SDK 激励方法
     *
     * @param activity
     * @param adRewardedAdCallback
     * @param adErrorCallback
     */
    public synchronized void showRewardedAd(Activity activity, TTAdRewardedAdCallback adRewardedAdCallback, TTAdErrorCallback adErrorCallback) {
        TTADPkgConfig.getInstance().loadRewardAd(activity, true, adRewardedAdCallback, adErrorCallback);
    }


    /**
     * 设置 JG Intent Class
     */
    public void setJGIntentClass(Class<?> intentClass) {
        // Ignored unless the app config is loaded and enables isUseJPush.
        if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isUseJPush()) {
            JPUSHPkgConfig.getInstance().setJGIntentClass(intentClass);
        }
    }

    /**
     * 微信 app id
     */
    public String getWxAppId() {
        return ParamUtil.getWxAppID();
    }

    private void userCallBack() {
        // Without a game callback it only shows a toast and logs. With a logged-in user it refills
        // dialogList and hands it to runDialog. With no user, nothing further happens, so
        // loginCallBack is not reached.
        if (XiPuSDK.getInstance().getCallback() == null) {
            SOToastUtil.showLong(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string", "xp_no_callback")));
            SOLogUtil.d(TAG, "userCallBack() is null");
            return;
        }
        if (ParamUtil.getUserModel() != null) {
            if (dialogList != null && dialogList.size() > 0) {
                dialogList.clear();
            }
            if ("1".equals(ParamUtil.getNeedIdentity())) {
                dialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_IDENTITY);
            }
            // The bind-phone dialog is queued only when NeedBind is "1" and the user's not-remind
            // mark is absent or old enough. Queuing it also clears the mark.
            if ("1".equals(ParamUtil.getNeedBind())) {
                Long lt = SPUtil.getNotRemindBindPhone(mActivity, ParamUtil.getUserModel().getUsername());
                // Whole days since the not-remind time. A mark set 8.5 days ago gives 734,400,000
                // ms divided by 86,400,000, which is 8; that passes the 7-day test. At 6.9 days
                // the result is 6 and the dialog is skipped. A stored 0 always passes.
                long day = Math.abs((System.currentTimeMillis() - lt) / (24 * 60 * 60 * 1000));
                if (day >= 7 || lt == 0) {
                    SPUtil.removeNotRemindBindPhone(mActivity, ParamUtil.getUserModel().getUsername());
                    dialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_BIND_PHONE);
                }
            }
            if (ParamUtil.getAnnouncementModel() != null) {
                dialogList.add(XiPuConfigInfo.USERCALLBACK_TYPE.USERCALLBACK_ANNOUNCEMENT);
            }
            runDialog();
        }
    }

    public void runDialog() {
        // Shows one queued dialog per call, removing it from the front first. The identity and
        // bind-phone dialogs call runDialog again on confirm, and their onCancel does nothing, so
        // the chain advances only on confirm. The announcement, which userCallBack always queues
        // last, ends in loginCallBack itself. An empty queue goes straight to loginCallBack, so
        // loginSuccess reaches the game only after the chain ends.
        if (dialogList.size() > 0) {
            XiPuConfigInfo.USERCALLBACK_TYPE type = dialogList.remove(0);
            switch (type) {
                case USERCALLBACK_BIND_IDENTITY:
                    new XiPuIdentityDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            runDialog();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).show();
                    break;
                case USERCALLBACK_BIND_PHONE:
                    new XiPuBindPhoneDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            runDialog();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).show();
                    break;
                case USERCALLBACK_ANNOUNCEMENT:
                    showAnnouncement();
                    break;
                default:
                    loginCallBack();
                    break;
            }
        } else {
            loginCallBack();
        }
    }

    private void showAnnouncement() {
        // Picks a dialog by type: txt, img or html. The img and html dialogs dismiss and call
        // loginCallBack on confirm. Any other type shows nothing, and loginCallBack is not reached
        // from here. Exceptions are printed and swallowed.
        try {
            AnnouncementModel announcementModel = ParamUtil.getAnnouncementModel();
            if (announcementModel != null) {
                String type = announcementModel.getType();

                String title = announcementModel.getTitle();

                String content = announcementModel.getContent();

                String can_close = announcementModel.getCan_close();

                String url = announcementModel.getUrl();

                if ("txt".equals(type)) {
                    new XiPuAnnouncementDialog.Builder(mActivity)
                            .setTitleContent(title)
                            .setContent(content)
                            .setConfirm(mActivity.getString(XiPuUtil.selectFindRes(mActivity,"string", "xp_confirm")))
                            .setContentGravity(Gravity.CENTER_VERTICAL)
                            .setCancelable(false)
                            .setXiPuDialogCallback(new XiPuDialogCallback() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    // Confirm opens the URL first when one is set.
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri uri = Uri.parse(url);
                                        intent.setData(uri);
                                        XiPuUtil.mActivity.startActivity(intent);
                                    }
                                    // Only can_close "1" dismisses the dialog and continues the
                                    // login. With any other value the dialog stays open after
                                    // confirm, and loginCallBack is not called from it.
                                    if ("1".equals(can_close)) {
                                        dialog.dismiss();
                                        loginCallBack();
                                    }
                                }
                            }).build().show();
                } else if ("img".equals(type)) {
                    new XiPuImageNotifyDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            loginCallBack();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).show();
                } else if ("html".equals(type)) {
                    new XiPuWebNotifyDialog(mActivity, new XiPuDialogCallback() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            loginCallBack();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginCallBack() {

        // With a user present, this records the last account, builds the map for the game (sign,
        // openid, timestamp, is_newuser, identity_status) and fires the enabled ad and analytics
        // reports. It then marks the SDK started, calls loginSuccess and starts the marquee,
        // heartbeat, game view, recommendation, pay report and FGSW info jobs. An exception in
        // that block is logged, and later jobs in it do not start.
        UserModel userModel = ParamUtil.getUserModel();
        HashMap<String, Object> map = new HashMap<>();
        if (userModel != null) {
            SPUtil.setLastAccount(userModel.getOpenid());
            map.put("sign", userModel.getSign());
            map.put("openid", userModel.getOpenid());
            // Falls back to the current time in whole seconds when the model has no time, e.g.
            // 5,999 ms gives "5".
            map.put("timestamp", TextUtils.isEmpty(userModel.getTimes()) ? (System.currentTimeMillis() / 1000 + "") : userModel.getTimes());
            map.put("is_newuser", userModel.is_newuser());
            map.put("identity_status", ParamUtil.getIdentityStatus());
            // Registration reports for JRTT, GDT, UC, KS and BaiDu each depend on the model's
            // is_report flag. KS also sends app-active on every login and a next-day event when
            // is_next_retain is set. The BaiDu login report follows is_login_report.
            if (ParamUtil.isUseJrtt() && userModel.is_report()) {
                JRTTUtils.getInstance().jrttRegister(mActivity);
                if (ParamUtil.isSetJrttUID() && !TextUtils.isEmpty(userModel.getOpenid())) {
                    try {
                        // A failure setting the AppLog unique id is logged and does not stop the
                        // rest of the login step.
                        AppLog.setUserUniqueID(userModel.getOpenid());
                    } catch (Exception e) {
                        SOLogUtil.e(TAG, "AppLog setUserUniqueID Exception: " + e.getMessage());
                    }
                }
            }

            if (ParamUtil.isUseGDT() && userModel.is_report()) {
                GDTUtils.getInstance().gdtRegister(mActivity);
            }

            if (ParamUtil.isUseUC() && userModel.is_report()) {
                UCUtils.getInstance().ucRegister();
            }

            if (ParamUtil.isUseKS()) {
                KSUtils.getInstance().onAppActive();
                if (userModel.is_report()) {
                    KSUtils.getInstance().onRegister();
                }
                if (userModel.isIs_next_retain()) {
                    KSUtils.getInstance().onNextDayStay();
                }
            }

            if (ParamUtil.isUseBaiDu()) {
                if(userModel.is_report()){
                    BaiDuUtils.getInstance().baiduRegister();
                }
                if(userModel.isIs_login_report()){
                    BaiDuUtils.getInstance().baiduLogin();
                }
            }

            if(ParamUtil.isIsUseBugly()){
                CrashReport.setUserId(userModel.getOpenid());
            }
            if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isUseTapTap()) {
                TapTapPkgConfig.getInstance().login(userModel.getOpenid());
            }
        }
        // Set before loginSuccess is called, even when there is no user. logoutSDK and both exit
        // handlers clear it.
        ParamUtil.setIsStart(true);
        try {
            XiPuSDK.getInstance().getCallback().loginSuccess(map);
            XiPuMarqueeManager.getInstance().startMarqueeTimedJob();
            SOLogUtil.d(TAG, "---" + ParamUtil.getIdentityStatus() + "---" + ParamUtil.getShowIdentity());
            XiPuThreadManager.getInstance().runSDKHeartbeat(new XiPuSDKHBP() {
                @Override
                public void onSDKHeartBeat(String[] args) {
                    try {
                        // Each heartbeat response replaces the anti-addiction model with
                        // alert_text, is_quit and hour, which onShowAntiAddiction reads. Message
                        // 4009 is posted only while started and when the alert text is non-empty.
                        XPJSONObject json = new XPJSONObject(args[1]);
                        ParamUtil.setAntiAddictionModel(
                                new AntiAddictionModel(json.getStringDef("alert_text"), json.getInt("is_quit"),
                                        json.getStringDef("hour")));
                        if (ParamUtil.isIsStart() && ParamUtil.getAntiAddictionModel() != null &&
                                !TextUtils.isEmpty(ParamUtil.getAntiAddictionModel().getAlert_text()) && mXiPuHandler != null) {
                            mXiPuHandler.sendEmptyMessage(4009);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "sendHeartbeat() Exception " + e.getMessage());
                    }
                }
            });
            XiPuThreadManager.getInstance().runShowGameViewThread(new GameP() {
                @Override
                public void onShowGameView() {
                    // Shows the game view at RIGHT_TOP_CENTER. The hide callback also stops the
                    // thread that drives these callbacks.
                    XiPuMenuManager.getInstance().showGameView(RIGHT_TOP_CENTER);
                }

                @Override
                public void onHideGameView() {
                    XiPuMenuManager.getInstance().hideGameView();
                    XiPuThreadManager.getInstance().stopShowGameViewThread();
                }
            });
            XiPuThreadManager.getInstance().runGameRecommendThread(new GameRecommendP() {
                @Override
                public void onShowGameRecommend(GameRecommendModel model) {
                    // Posts 4091 only for a non-null model with is_pop 1. The model itself is not
                    // attached to the message.
                    if (model != null && model.getIs_pop() == 1) {
                        mXiPuHandler.sendEmptyMessage(4091);
                    }
                }
            });
            XiPuThreadManager.getInstance().runPayReportThread();
            XiPuMenuManager.getInstance().showAutoLogin(mActivity);

            TTADPkgConfig.getInstance().setUserId(userModel.getOpenid());

            if (ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isUseJPush()) {
                // The registration id is reported only when JPush is enabled and the id is
                // non-empty.
                String registrationID = JPUSHPkgConfig.getInstance().getRegistrationID(mActivity);
                if (!TextUtils.isEmpty(registrationID)) {
                    NetworkUtil.getInstance().reportJPushRid(mActivity, registrationID);
                }
            }
            FGSWPkgConfig.getInstance().setUserInfo(userModel.getOpenid());

            XiPuThreadManager.getInstance().runFGSWGameInfoThread();

        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "loginCallBack Exception: " + e.getMessage());
        }
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        // onCreate, onStart and onRestart only log.
        SOLogUtil.d(TAG, "onCreate()");
    }

    @Override
    public void onStart() {
        SOLogUtil.d(TAG, "onStart()");
    }

    @Override
    public void onRestart(Activity activity) {
        SOLogUtil.d(TAG, "onRestart()");
    }

    public void onResume(Activity activity) {
        SOLogUtil.d(TAG, "onResume()");
        // Posts 4006, as loginRole does. It forwards resume to AppLog and KSUtils when those are
        // enabled, and onPause forwards the matching pause calls.
        if (mXiPuHandler != null) {
            mXiPuHandler.sendEmptyMessage(4006);
        }
        if (ParamUtil.isUseJrtt()) {
            AppLog.onResume(activity);
        }
        if (ParamUtil.isUseKS()) {
            KSUtils.getInstance().onResume(activity);
        }

    }

    public void onPause(Activity activity) {
        SOLogUtil.d(TAG, "onPause()");
        if (ParamUtil.isUseJrtt()) {
            AppLog.onPause(activity);
        }
        if (ParamUtil.isUseKS()) {
            KSUtils.getInstance().onPause(activity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        SOLogUtil.d(TAG, "onNewIntent()");
        // Reopens the privacy policy screen while the persisted show flag from onCheckPolicy is
        // true.
        if (mActivity != null && SPUtil.isShowPolicy(mActivity)) {
            mActivity.startActivity(new Intent(mActivity, PrivacyPolicyActivity.class));
        }
    }

    /**
     * 检测是否存在最新版本
     */
    private void upgrade() {
        // Runs on nextInit1's timer thread. The handler is passed in, and its onCheckUpdate is the
        // callback that continues init on a normal result.
        NetworkUtil.getInstance().upgrade(mActivity, mXiPuHandler);
    }

    /**
     * 显示退出对话框
     */
    public void exitShow() {
        // Shows the exit dialog bound to the handler unless the Activity is finishing. mActivity
        // must be non-null, which it is not after onDestroy.
        if (!mActivity.isFinishing()) {
            DialogUtil.getInstance().showExitDialog(mActivity, mXiPuHandler);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d(TAG, "onActivityResult()");
        // Every result goes to the menu manager first. The permission request code resumes the
        // pending save whatever the resultCode; inSideSaveUserModel checks storage permission
        // again to choose the success or failure text.
        XiPuMenuManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionsSaveUserModelActivity.REQUEST_CODE) {
            inSideSaveUserModel(mSaveUserModel);
        }
    }

    public void onStop(Activity activity) {
        SOLogUtil.d(TAG, "onStop()");
        // Posts 4007, the counterpart to the 4006 posted in onResume.
        if (mXiPuHandler != null) {
            mXiPuHandler.sendEmptyMessage(4007);
        }
    }

    public void onDestroy(Activity activity) {
        SOLogUtil.d(TAG, "onDestroy()");

        // Removes pending handler messages and callbacks, resets the init guard so nextInit1 can
        // run again and drops the Activity. It then releases the dialogs, sensor listener, menu,
        // marquee, thread manager and ad module. The static callback and ParamUtil state are kept.
        // An exception is printed, and the steps after it are skipped.
        try {
            if (mXiPuHandler != null) {
                mXiPuHandler.removeCallbacksAndMessages(null);
            }

            mIsSDKInit = false;
            mActivity = null;
            mPermissionsChecker = null;

            DialogUtil.getInstance().releaseDialog();
            XPSensorEventListener.getInstance(activity).stop();
            XiPuMenuManager.getInstance().onDestroy();
            XiPuMarqueeManager.getInstance().onDestroy();
            XiPuThreadManager.getInstance().onDestroy();
            TTADPkgConfig.getInstance().onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Empty here; a subclass can override it.
     */
    public void thirdInit(){}
}
