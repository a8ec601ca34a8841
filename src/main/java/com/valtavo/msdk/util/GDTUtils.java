/*
 * Wraps the GDTAction tracking library. It reads the user action set ID and secret key from the
 * app's manifest meta-data, passes both to GDTAction.init, and logs start, registration and
 * purchase actions. gdtRegister also sends the app, channel, user and device identifiers through
 * NetworkUtil.reportGDT. Purchases are logged only when ParamUtil.isUseGDT() is true.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qq.gdt.action.GDTAction;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class GDTUtils {
    private static final String TAG = GDTUtils.class.getName();

    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static GDTUtils instance;

    public static GDTUtils getInstance() {
        if (instance == null) {
            synchronized (GDTUtils.class) {
                if (instance == null) {
                    instance = new GDTUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reads manifest meta-data key xp_gdt_useractionsetid. An unknown package, absent meta-data or
     * missing key throws inside the try; the exception is logged and the method returns an empty
     * string.
     */
    public String getUserActionSetID(Context context) {
        String userActionSetID = "";
        try {
            //获取Application节点的Meta-data
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //获取useractionsetid值
            userActionSetID = appInfo.metaData.get("xp_gdt_useractionsetid").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到 gdt useractionsetid Exception: " + e.getMessage());
        }
        return userActionSetID;
    }

    /**
     * Same lookup for xp_gdt_appsecretkey, with the same empty-string result on failure.
     */
    public String getAppSecretKey(Context context) {
        String appSecretKey = "";
        try {
            //获取Application节点的Meta-data
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            //获取appsecretkey值
            appSecretKey = appInfo.metaData.get("xp_gdt_appsecretkey").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到 gdt appsecretkey Exception: " + e.getMessage());
        }
        return appSecretKey;
    }

    public void init(Context context) {
        // Goes through getInstance() rather than this; once the singleton exists, both refer to
        // the same object.
        GDTAction.init(context, getInstance().getUserActionSetID(context), getInstance().getAppSecretKey(context));
    }

    public void gdtRegister(Context mContext) {
        // Registration logs both START_APP and REGISTER, then reports the identifiers below.
        GDTAction.logAction("START_APP");
        GDTAction.logAction("REGISTER");

        HashMap paramsMap = new HashMap<>();
        paramsMap.put("app_id", ParamUtil.getAppID());
        paramsMap.put("channel", ParamUtil.getChannel());
        paramsMap.put("open_id", ParamUtil.getUserModel().getOpenid());
        // getCommonParams is called once for each of the two keys it supplies.
        paramsMap.put("imei", ParamUtil.getCommonParams(mContext).get("imei"));
        paramsMap.put("androidid", ParamUtil.getCommonParams(mContext).get("android_id"));
        paramsMap.put("oaid", ParamUtil.getOaid());
        NetworkUtil.getInstance().reportGDT(XiPuUtil.mActivity, paramsMap);
        SOLogUtil.d(TAG, "GDT REGISTER & START_APP");
    }

    public void gdtPayReport(long cost) {
        SOLogUtil.d(TAG, "gdtPayReport()  isUseGDT: " + ParamUtil.isUseGDT());
        if (ParamUtil.isUseGDT()) {
            try {
                JSONObject data = new JSONObject();
                // cost is passed unchanged as the PURCHASE value; the log labels it in the
                // smallest currency unit.
                data.put("value", cost);
                GDTAction.logAction("PURCHASE", data);
                SOLogUtil.d(TAG, "gdtPayReport() 单位:分 " + cost + " success");
            } catch (Exception e) {
                // JSON or logging errors are caught here, so a failed report never reaches the
                // caller.
                e.printStackTrace();
                SOLogUtil.e(TAG, "gdtPayReport() Exception: " + e.getMessage());
            }
        }
    }

}
