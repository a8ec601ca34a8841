/*
 * Forwards SDK lifecycle, role, register and payment events to the Oaid library and sends a
 * matching payment report through NetworkUtil. init must configure Oaid with the app id, name and
 * channel from ParamUtil before any events are added. Role and register events are further limited
 * to users whose model has is_report set. Role data is read as Strings from the params map of a
 * RequestModel.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.valtavo.msdk.model.RequestModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import oaid.sdk.Oaid;
import oaid.sdk.OaidConfig;
import oaid.sdk.OaidSdk;
import oaid.sdk.callback.IdCallback;
import tagent.upload.DebugFlag;

import java.util.HashMap;

/**
 * Wrapper over the Oaid SDK. Every call except getOAID runs only when ParamUtil.isUseUC() is true.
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
            // Oaid.init() runs before setConfig, and the debug flag is enabled on every run that
            // takes this path.
            Oaid.init();
            Oaid.setConfig(OaidConfig.builder(application)
                    .setAppId(ParamUtil.getUCAppId()+"")
                    .setAppName(ParamUtil.getUCAppName())
                    .setChannel(ParamUtil.getUCAppChannel()) //渠道
                    .build());
            DebugFlag.enable();
        }
    }

    public void getOAID(){
        // The id arrives asynchronously in the callback and is only then stored via
        // ParamUtil.setOaid, so reading it right after this call may find no value yet.
        Oaid.getOaid(new IdCallback() {
            @Override
            public void onOaidGet(String s) {
                SOLogUtil.d(TAG, "UC回调oaid:"+s);
                ParamUtil.setOaid(s);
            }
        });
    }

    public void ucActivate() {
        if (ParamUtil.isUseUC()) {
            Oaid.resume();
        }
    }

    public void ucExitApp() {
        if (ParamUtil.isUseUC()) {
            Oaid.pause();
        }
    }

    public void ucCreateRole(RequestModel requestModel) {
        if (ParamUtil.isUseUC()){
            // Needs a current user model; the event is skipped when that user is not marked for
            // reporting.
            if(ParamUtil.getUserModel().is_report()){
                Oaid.addEvent(OaidSdk.roleEventBuilder()
                        .put("role_id", (String) requestModel.getParams().get("role_id"))
                        .put("role_name",(String) requestModel.getParams().get("role_name"))
                        .build());
                SOLogUtil.d(TAG,"ucCreateRole() success");
            }
        }
    }

    public void ucUpgradeRole(RequestModel requestModel) {
        if (ParamUtil.isUseUC()){
            if(ParamUtil.getUserModel().is_report()){
                // role_level must be a numeric String; otherwise Integer.parseInt throws, no
                // upgrade event is added, and this method does not catch the exception.
                Oaid.addEvent(OaidSdk.upgradeEventBuilder()
                        .put("role_id", (String) requestModel.getParams().get("role_id"))
                        .put("role_name",(String) requestModel.getParams().get("role_name"))
                        .setLevel(Integer.parseInt((String) requestModel.getParams().get("role_level")))
                        .build());
                SOLogUtil.d(TAG,"ucUpgradeRole() success");
            }
        }
    }

    public void ucLoginRole(RequestModel requestModel){
        if (ParamUtil.isUseUC()){
            if(ParamUtil.getUserModel().is_report()){
                // Login has no dedicated builder, so it is sent as a custom event named loginRole.
                Oaid.addEvent(OaidSdk.customEventBuilder()
                        .setEventName("loginRole")
                        .put("role_id", (String) requestModel.getParams().get("role_id"))
                        .put("role_name",(String) requestModel.getParams().get("role_name"))
                        .build());
                SOLogUtil.d(TAG,"ucLoginRole() success");
            }
        }
    }

    public void ucRegister(){
        if(ParamUtil.isUseUC()){
            if(ParamUtil.getUserModel().is_report()){
                // The open id comes from the current user model, not from a parameter.
                Oaid.addEvent(OaidSdk.registerEventBuilder()
                        .setSuccess(true)
                        .setType("xipu")
                        .put("open_id",ParamUtil.getUserModel().getOpenid()).build());
                SOLogUtil.d(TAG,"ucRegister() success");
            }
        }
    }

    public void ucPayReport(Activity activity , String out_trade_no, long amount){
        // Any failure while building the event or the report is caught and only logged.
        try {
            SOLogUtil.d(TAG,"ucPayReport() isUseUC: "+ParamUtil.isUseUC());
            if (ParamUtil.isUseUC()){
                // The money is amount/100 by integer division, so 1999 becomes 19 and fractions
                // are dropped. An empty out_trade_no is sent as id 0. A non-numeric one makes
                // Long.valueOf throw while the event is built, so neither the event nor the report
                // is sent.
                Oaid.addEvent(OaidSdk.payEventBuilder()
                        .setSuccess(true) //支付是否成功。
                        .setMoney(amount/100)
                        .setConType("type")
                        .setConName("钻石")
                        .setConId(TextUtils.isEmpty(out_trade_no) ? 0 : Long.valueOf(out_trade_no)) // the pay-report query passes none
                        .setConNum(1)
                        .setPayChannel("xipu")
                        .setMoneyType("人民币")
                        .build());
                HashMap<String, String> params = new HashMap<>();
                params.put("app_id",ParamUtil.getAppID());
                params.put("channel",ParamUtil.getChannel());
                params.put("open_id",ParamUtil.getUserModel().getOpenid());
                // getCommonParams is called once per field, so imei, oaid and ip each come from a
                // separate call.
                params.put("imei",ParamUtil.getCommonParams(activity).get("imei"));
                params.put("oaid",ParamUtil.getCommonParams(activity).get("oaid"));
                params.put("ip",ParamUtil.getCommonParams(activity).get("ip"));
                // The raw amount goes out as text without the division, e.g. 1999 as "1999".
                params.put("amount",amount+"");

                params.put("uc_appid",ParamUtil.getUCAppId()+"");
                params.put("uc_appname",ParamUtil.getUCAppName());
                params.put("uc_appchannel",ParamUtil.getUCAppChannel());

                // out_trade_no is added only when non-empty, while the event above carries 0 in
                // that case.
                if (!TextUtils.isEmpty(out_trade_no))params.put("out_trade_no",out_trade_no);
                // Runs only after the event has been added, so the report and the event describe
                // the same payment.
                NetworkUtil.getInstance().reportUC(activity ,params);
                SOLogUtil.d(TAG,"ucPayReport() 单位:元 "+(amount/100)+" success");
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG,"ucPayReport() Exception: "+e.getMessage());
        }
    }
}
