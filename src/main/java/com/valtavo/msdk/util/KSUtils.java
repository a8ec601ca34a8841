/*
 * Forwards install, registration, payment, role and page-lifecycle events to the TurboAgent SDK.
 * The SDK's app id, app name and channel are read from the app's manifest meta-data. Every event
 * method is gated by canReport, which requires all three values to be non-empty, and by
 * ParamUtil.isUseKS. initKSConfig runs TurboAgent.init at most once per instance through the
 * isInit flag. canReport reads the manifest through XiPuUtil.mActivity, so that field must be set
 * for any event to be sent.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.valtavo.startobj.util.log.SOLogUtil;

/**
 * Kuaishou (TurboAgent) reporting.
 */
public class KSUtils {

    private static KSUtils instance;
    private static final String TAG = KSUtils.class.getName();
    /**
     * Becomes true only after TurboAgent.init returns without an exception, so a failed init is
     * retried on the next initKSConfig call.
     */
    private boolean isInit;

    public static KSUtils getInstance() {
        if (instance == null) {
            synchronized (KSUtils.class) {
                if (instance == null) {
                    instance = new KSUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reads xp_ks_appid from the manifest meta-data, or "" if missing.
     */
    public String getKSAppid(Context context) {
        String appId = "";
        try {
            // A missing meta-data bundle or key makes this chain throw NullPointerException, which
            // the catch turns into the "" default.
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("xp_ks_appid").toString();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "\u672a\u8bfb\u53d6\u5230 xp_ks_appid");
        }
        return appId;
    }

    /**
     * Reads xp_ks_appname from the manifest meta-data, or "" if missing.
     */
    public String getKSAppName(Context context) {
        String appName = "";
        try {
            appName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("xp_ks_appname").toString();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "\u672a\u8bfb\u53d6\u5230 xp_ks_appname");
        }
        return appName;
    }

    /**
     * Reads xp_ks_channel from the manifest meta-data, or "" if missing.
     */
    public String getKSChannel(Context context) {
        String appChannel = "";
        try {
            appChannel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("xp_ks_channel").toString();
        } catch (Exception e) {
            e.printStackTrace();
            SOLogUtil.e(TAG, "\u672a\u8bfb\u53d6\u5230 xp_ks_channel");
        }
        return appChannel;
    }

    /**
     * Initializes TurboAgent once.
     */
    public void initKSConfig(Context context) {
        // canReport re-reads the manifest three times on each call, here and in every event
        // method.
        if (canReport() && ParamUtil.isUseKS()) {
            try {
                if (!isInit) {
                    TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(getKSAppid(context))
                            .setAppName(getKSAppName(context))
                            .setAppChannel(getKSChannel(context))
                            .setEnableDebug(true)
                            .build());
                    // Set after init so that an exception from TurboAgent.init leaves the flag
                    // false.
                    isInit = true;
                    SOLogUtil.d(TAG, "initKSConfig() success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "initKSConfig() Exception: " + e.getMessage());
            }
        }
    }

    public void onRegister() {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onRegister();
            SOLogUtil.d(TAG, "ks onRegister()");
        }

    }

    public void onAppActive() {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onAppActive();
            SOLogUtil.d(TAG, "ks onAppActive()");
        }
    }

    /**
     * Reports a payment; the price is given in fen and reported in yuan.
     */
    public void onKSPayReport(long payPrice) {
        try {
            SOLogUtil.d(XiPuUtil.TAG, "onKSPayReport() isUseKS: " + ParamUtil.isUseKS());
            if (canReport() && ParamUtil.isUseKS()) {
                // Long division from fen to yuan truncates, e.g. 250 fen is reported as 2, and
                // anything under 100 fen as 0.
                TurboAgent.onPay(payPrice / 100);
                SOLogUtil.d(TAG, "onKSPayReport() \u5355\u4f4d:\u5143 " + (payPrice / 100) + " success");
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "onKSPayReport() Exception " + e.getMessage());
        }
    }

    public void onGameCreateRole(String roleName) {
        if (canReport() && ParamUtil.isUseKS()) {
            // An empty or null name is replaced by a fixed placeholder so the SDK always receives
            // some name.
            if (TextUtils.isEmpty(roleName)) roleName = "role_name";
            TurboAgent.onGameCreateRole(roleName);
            SOLogUtil.d(TAG, "ks onGameCreateRole() success " + roleName);
        }
    }

    public void onGameUpgradeRole(int roleLevel) {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onGameUpgradeRole(roleLevel);
            SOLogUtil.d(TAG, "ks onGameUpgradeRole() success " + roleLevel);
        }
    }

    public void onNextDayStay() {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onNextDayStay();
            SOLogUtil.d(TAG, "ks onNextDayStay() success");
        }
    }

    /**
     * Reporting is only possible when appid, app name and channel are all set.
     */
    private boolean canReport() {
        boolean dealReport = false;
        // If XiPuUtil.mActivity is null, each getter catches the resulting exception and returns
        // "", so this returns false and no events are sent.
        if (TextUtils.isEmpty(getKSAppid(XiPuUtil.mActivity)) ||
                TextUtils.isEmpty(getKSAppName(XiPuUtil.mActivity)) ||
                TextUtils.isEmpty(getKSChannel(XiPuUtil.mActivity))) {
            SOLogUtil.d(TAG, "canReport() KS\u53c2\u6570\u6709\u7a7a\uff0c\u65e0\u6cd5\u6b63\u5e38\u4e0a\u62a5");
        } else {
            dealReport = true;
        }
        return dealReport;
    }

    /**
     * Page pause and resume are forwarded to TurboAgent only under the same checks as the other
     * events.
     */
    public void onPause(Activity activity) {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onPagePause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (canReport() && ParamUtil.isUseKS()) {
            TurboAgent.onPageResume(activity);
        }
    }
}
