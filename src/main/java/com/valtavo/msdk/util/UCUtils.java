package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.GismSDK;
import com.elsavia.sdk.callback.onOaidGetCallback;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * Wrapper over GismSDK. Every call except getOAID runs only when ParamUtil.isUseUC() is true.
 */
public class UCUtils {
    private static UCUtils instance;
    private static final String TAG = "com.valtavo.msdk.util.UCUtils";

    public static UCUtils getInstance() {
        if (instance == null) {
            synchronized (UCUtils.class) {
                if (instance == null) {
                    instance = new UCUtils();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        if (ParamUtil.isUseUC()) {
            GismSDK.init(GismConfig.newBuilder(application)
                    .appID(ParamUtil.getUCAppId()+"")
                    .appName(ParamUtil.getUCAppName())
                    .appChannel(ParamUtil.getUCAppChannel()) //渠道
                    .build());
            // Debug mode is switched on right after init whenever UC is used.
            GismSDK.debug();
        }
    }

    public void getOAID(){
        // Not gated on isUseUC. The OAID arrives asynchronously and is stored through
        // ParamUtil.setOaid.
        GismSDK.getOaid(new onOaidGetCallback() {
            @Override
            public void onOaidGet(String s) {
                SOLogUtil.d(TAG, "UC回调oaid:"+s);
                ParamUtil.setOaid(s);
            }
        });
    }

    public void ucActivate() {
        if (ParamUtil.isUseUC()) {
            GismSDK.onLaunchApp();
        }
    }

    public void ucExitApp() {
        if (ParamUtil.isUseUC()) {
            GismSDK.onExitApp();
        }
    }

    public void ucCreateRole(RequestModel requestModel) {
        if (ParamUtil.isUseUC()){
            // Role and register events are also skipped unless the current user's is_report() is
            // true. getUserModel() must be non-null here.
            if(ParamUtil.getUserModel().is_report()){
                GismSDK.onEvent(GismEventBuilder.onRoleEVent()
                        .putKeyValue("role_id", (String) requestModel.getParams().get("role_id"))
                        .putKeyValue("role_name",(String) requestModel.getParams().get("role_name"))
                        .build());
                SOLogUtil.d(TAG,"ucCreateRole() success");
            }
        }
    }

    public void ucUpgradeRole(RequestModel requestModel) {
        if (ParamUtil.isUseUC()){
            if(ParamUtil.getUserModel().is_report()){
                GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                        .putKeyValue("role_id", (String) requestModel.getParams().get("role_id"))
                        .putKeyValue("role_name",(String) requestModel.getParams().get("role_name"))
                        .level(Integer.parseInt((String) requestModel.getParams().get("role_level")))
                        .build());
                SOLogUtil.d(TAG,"ucUpgradeRole() success");
            }
        }
    }

    public void ucLoginRole(RequestModel requestModel){
        if (ParamUtil.isUseUC()){
            if(ParamUtil.getUserModel().is_report()){
                GismSDK.onEvent(GismEventBuilder.onCustomEvent()
                        .action("loginRole")
                        .putKeyValue("role_id", (String) requestModel.getParams().get("role_id"))
                        .putKeyValue("role_name",(String) requestModel.getParams().get("role_name"))
                        .build());
                SOLogUtil.d(TAG,"ucLoginRole() success");
            }
        }
    }

    public void ucRegister(){
        if(ParamUtil.isUseUC()){
            if(ParamUtil.getUserModel().is_report()){
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType("xipu")
                        .putKeyValue("open_id",ParamUtil.getUserModel().getOpenid()).build());
                SOLogUtil.d(TAG,"ucRegister() success");
            }
        }
    }

    /**
     * amount is in hundredths of the currency unit. The event gets whole units by integer
     * division, so 1999 becomes 19. The server report sends the raw amount.
     */
    public void ucPayReport(Activity activity , String out_trade_no, long amount){
        try {
            SOLogUtil.d(TAG,"ucPayReport() isUseUC: "+ParamUtil.isUseUC());
            if (ParamUtil.isUseUC()){
                GismSDK.onEvent(GismEventBuilder.onPayEvent()
                        .isPaySuccess(true) //支付是否成功。
                        .payAmount(amount/100)
                        .contentType("type")
                        .contentName("钻石")
                        .contentID(Long.valueOf(out_trade_no))
                        .contentNum(1)
                        .payChannelName("xipu")
                        .moneyType("人民币")
                        .build());
                HashMap<String, String> params = new HashMap<>();
                params.put("app_id",ParamUtil.getAppID());
                params.put("channel",ParamUtil.getChannel());
                params.put("open_id",ParamUtil.getUserModel().getOpenid());
                // Common params are looked up separately for imei, oaid and ip.
                params.put("imei",ParamUtil.getCommonParams(activity).get("imei"));
                params.put("oaid",ParamUtil.getCommonParams(activity).get("oaid"));
                params.put("ip",ParamUtil.getCommonParams(activity).get("ip"));
                params.put("amount",amount+"");

                params.put("uc_appid",ParamUtil.getUCAppId()+"");
                params.put("uc_appname",ParamUtil.getUCAppName());
                params.put("uc_appchannel",ParamUtil.getUCAppChannel());

                if (!TextUtils.isEmpty(out_trade_no))params.put("out_trade_no",out_trade_no);
                NetworkUtil.getInstance().reportUC(activity ,params);
                SOLogUtil.d(TAG,"ucPayReport() 单位:元 "+(amount/100)+" success");
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG,"ucPayReport() Exception: "+e.getMessage());
        }
    }
}
