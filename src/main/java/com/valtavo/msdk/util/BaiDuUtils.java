/*
 * Connects the app to the BaiduAction conversion-tracking SDK. It reads the action set ID and app
 * secret key from the manifest meta-data and passes them to BaiduAction.init. It then forwards
 * permission, privacy-consent, register, login and purchase events. Every SDK call sits behind
 * ParamUtil.isUseBaiDu(). Register and login also require the user model's is_report flag.
 */
package com.valtavo.msdk.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.valtavo.startobj.util.log.SOLogUtil;

import org.json.JSONObject;

public class BaiDuUtils {
    /**
     * Lazily creates the shared instance, checking again inside the class lock so that two threads
     * passing the first null check together build only one.
     */
    public static BaiDuUtils getInstance(){
        if(instance == null){
            synchronized (BaiDuUtils.class){
                if(instance == null){
                    instance = new BaiDuUtils();
                }
            }
        }
        return instance;
    }

    private static final String TAG = BaiDuUtils.class.getName();

    private static BaiDuUtils instance = null;

    //全局context
    private Context context;

    //获取userActionID
    public long getUserActionSetID(Context ctx) {
        // Stays 0 when the meta-data is missing or unreadable; Bundle.getInt also returns 0 for an
        // absent key.
        long baidu_useractionsetid = 0;
        try {
            ApplicationInfo info = ctx.getPackageManager()
                .getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            baidu_useractionsetid = info.metaData.getInt("xp_baidu_useractionsetid");
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_user action id "+e.getMessage());
        }
        return baidu_useractionsetid;
    }

    //获取SecretKey
    public String getAppSecretKey(Context ctx) {
        String baidu_appsecretkey = "";
        try {
            ApplicationInfo info = ctx.getPackageManager()
                .getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // An absent key makes get return null, so toString throws and the catch leaves the
            // empty-string default.
            baidu_appsecretkey =info.metaData.get("xp_baidu_appsecretkey").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_SecretKey "+e.getMessage());
        }
        return baidu_appsecretkey;
    }

    //获取accountID
    public String getAccountId(Context ctx) {
        String accountID = null;
        try {
            ApplicationInfo info = ctx.getPackageManager()
                .getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            accountID = info.metaData.get("xp_baidu_accountid").toString();
        } catch (Exception e) {
            SOLogUtil.e(TAG, "未读取到baidu_Accountid "+e.getMessage());
        }
        // Both an empty value and a failed read give null here, unlike getAppSecretKey, which
        // returns an empty string.
        if(TextUtils.isEmpty(accountID)){
            accountID = null;
        }
        SOLogUtil.d(TAG, "baidu_Accountid "+accountID);
        return accountID;
    }

    public void grantPermissions(){
        if(ParamUtil.isUseBaiDu()){
            SOLogUtil.d(TAG,"baidu grantPermissions: ");
            // Forwards one granted result (0 is PackageManager.PERMISSION_GRANTED) with request
            // code 0 and an empty permission array.
            BaiduAction.onRequestPermissionsResult(0, new String[]{}, new int[]{0});
        }
    }

    public void init(Application application){
        if(ParamUtil.isUseBaiDu()){
            try {
                SOLogUtil.d(TAG, "baiduInit: ");
                //初始化参数
                context = application.getApplicationContext();
                long actionSetID = getUserActionSetID(context);
                String appSecretkey = getAppSecretKey(context);
                BaiduAction.init(context, actionSetID, appSecretkey);

                BaiduAction.setActivateInterval(context, 7);//设置激活与活跃激励的间隔时间

                // Turns SDK logging on and clipboard reading off.
                BaiduAction.setPrintLog(true);
                BaiduAction.enableClip(false);
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "baiduInitFailed: " + e.getMessage());
            }
        }
    }

    public void privacyAgree(){
        if(ParamUtil.isUseBaiDu()){
            //百度归因隐私协议
            BaiduAction.setPrivacyStatus(1);
        }
    }

    public void baiduRegister() {
        // Reporting needs both switches here; the purchase report below checks only isUseBaiDu.
        if (ParamUtil.isUseBaiDu()&&ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "baiduRegister: ");
            // upload the Register action to the Baidu Conversion Tracking server
            BaiduAction.logAction("REGISTER");
        }
    }

    public void baiduLogin() {
        if (ParamUtil.isUseBaiDu()&&ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "baiduLogin: ");
            // upload the Login action to the Baidu Conversion Tracking server
            BaiduAction.logAction("LOGIN");
        }
    }

    public void baiduPurchaseReport(long purchaseMoney) {
        SOLogUtil.d(TAG, "baiduPurchaseReport() isUseBaiDu: " + ParamUtil.isUseBaiDu());
        if (ParamUtil.isUseBaiDu()) {
            try {
                // upload the Purchase action to the Baidu Conversion Tracking server
                JSONObject purchaseJson = new JSONObject();
                // The amount is sent unchanged and the log labels it in fen, so a 6 yuan purchase
                // is passed as 600.
                purchaseJson.put("purchase_money", purchaseMoney);
                BaiduAction.logAction("PURCHASE", purchaseJson);
                SOLogUtil.d(TAG, "baiduPurchaseReport() 单位:分 " + purchaseMoney + " success");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
