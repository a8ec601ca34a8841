/*
 * Sends game analytics events to the AppLog SDK and mirrors registration and purchase records to
 * the backend through NetworkUtil. Callers reach the shared instance through getInstance;
 * initRangersAppLog is expected to run before the event methods so that GameReportHelper has an
 * initialized SDK to report into. Each method first checks the flags in ParamUtil, and most also
 * check the current user model's is_report flag. Registration and purchase build the same set of
 * app, user and AppLog identifiers, and the purchase adds the order number when one is given.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.util.HashMap;

/**
 * Toutiao (Rangers AppLog) reporting.
 */
public class JRTTUtils {

    private static final String TAG = JRTTUtils.class.getName();
    /**
     * Created lazily by getInstance and shared for the life of the process.
     */
    private static JRTTUtils instance;

    /**
     * Double-checked locking, so concurrent first callers normally get the same single instance.
     */
    public static JRTTUtils getInstance() {
        if (instance == null) {
            synchronized (JRTTUtils.class) {
                if (instance == null) {
                    instance = new JRTTUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Initializes the AppLog SDK with the configured aid and channel.
     */
    public void initRangersAppLog(Activity context) {
        // When AppLog use is off, nothing is initialized, and later event calls are skipped by the
        // same flag.
        if (ParamUtil.isUseJrtt()) {
            SOLogUtil.d(TAG, "initRangersAppLog()");
            try {
                // Concatenating with "" turns the numeric aid into the string that InitConfig
                // takes.
                InitConfig config = new InitConfig("" + ParamUtil.getJrttAid(), ParamUtil.getJrttChannel());
                config.setUriConfig(0);
                // Forward SDK log output to logcat
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String msg, Throwable e) {
                        Log.d("JRTT", msg);
                    }
                });
                config.setEnablePlay(true);
                config.setAutoTrackEnabled(true);
                config.setLogEnable(true);
                // Set before AppLog.init so the setting is in place when the SDK starts.
                AppLog.setEncryptAndCompress(true);
                // Any exception from configuration or init is caught below and only logged, so the
                // app keeps running without AppLog.
                AppLog.init(context, config);
                SOLogUtil.d(TAG, "initRangersAppLog() success ");
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.e(TAG, "initRangersAppLog() Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Stores the OAID once the SDK has loaded it.
     */
    public void getOAID() {
        // Only registers a callback; the OAID arrives later and is then stored in ParamUtil, so
        // reading it from ParamUtil before the callback fires gives whatever value was there
        // before.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                SOLogUtil.e(XiPuUtil.TAG, "JRTT OAID \u56de\u8c03 " + oaid.id);
                ParamUtil.setOaid(oaid.id);
            }
        });
    }

    public void jrttLoginRole(RequestModel requestModel) {
        // ParamUtil.getUserModel() must be non-null here, because no exception handler surrounds
        // this check.
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            // The role_name param is cast to String, so a value of another type throws
            // ClassCastException to the caller.
            GameReportHelper.onEventLogin((String) requestModel.getParams().get("role_name"), true);
            SOLogUtil.d(TAG, "jrttLoginRole() success");
        }
    }

    public void jrttCreateRole(RequestModel requestModel) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            GameReportHelper.onEventCreateGameRole((String) requestModel.getParams().get("role_name"));
            SOLogUtil.d(TAG, "jrttCreateRole() success");
        }
    }

    public void jrttUpgradeRole(RequestModel requestModel) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            // role_level must be a numeric string; a missing or non-numeric value makes
            // Integer.parseInt throw NumberFormatException, and this method does not catch it.
            GameReportHelper.onEventUpdateLevel(Integer.parseInt((String) requestModel.getParams().get("role_level")));
            SOLogUtil.d(TAG, "jrttUpgradeRole() success");
        }
    }

    /**
     * Reports a registration to the SDK and to the register log endpoint.
     */
    public void jrttRegister(Context context) {
        if (ParamUtil.isUseJrtt() && ParamUtil.getUserModel().is_report()) {
            SOLogUtil.d(TAG, "jrttRegister()");
            // The SDK event and the backend record below are both sent under the same checks.
            GameReportHelper.onEventRegister("xipu", true);
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", ParamUtil.getAppID());
            params.put("channel", ParamUtil.getChannel());
            params.put("open_id", ParamUtil.getUserModel().getOpenid());
            // The imei comes from ParamUtil's common params for the given context and may be null
            // if that map has no entry.
            params.put("imei", ParamUtil.getCommonParams(context).get("imei"));
            params.put("jrtt_appname", ParamUtil.getJrttAppName());
            params.put("jrtt_channel", ParamUtil.getJrttChannel());
            params.put("jrtt_aid", ParamUtil.getJrttAid() + "");
            // The request runs against XiPuUtil.mActivity, not the context passed to this method.
            NetworkUtil.getInstance().reportJrtt(XiPuUtil.mActivity, params, "https://rd.gamesdk.example/jrtt/jrtt_register_log.php");
        }
    }

    /**
     * Reports a purchase; the price is given in fen and reported in yuan.
     */
    public void jrttPayReport(Activity context, String out_trade_no, long payPrice) {
        try {
            SOLogUtil.d(TAG, "jrttPayReport() isUseJrtt: " + ParamUtil.isUseJrtt());
            // This path checks only isUseJrtt, not the user model's is_report flag used by the
            // other event methods.
            if (ParamUtil.isUseJrtt()) {
                GameReportHelper.onEventPurchase("type", "\u94bb\u77f3", "1",
                        1, "xipu", "\u4eba\u6c11\u5e01", true, (int) (payPrice / 100));
                HashMap<String, String> params = new HashMap<>();
                params.put("app_id", ParamUtil.getAppID());
                params.put("channel", ParamUtil.getChannel());
                params.put("open_id", ParamUtil.getUserModel().getOpenid());
                params.put("imei", ParamUtil.getCommonParams(context).get("imei"));
                params.put("jrtt_appname", ParamUtil.getJrttAppName());
                params.put("jrtt_channel", ParamUtil.getJrttChannel());
                params.put("jrtt_aid", ParamUtil.getJrttAid() + "");
                // The order number is sent only when it is non-empty, so the server may receive
                // records without it.
                if (!TextUtils.isEmpty(out_trade_no)) {
                    params.put("out_trade_no", out_trade_no);
                }
                NetworkUtil.getInstance().reportJrtt(context, params, "https://rd.gamesdk.example/jrtt/jrtt_trade_log.php");
                SOLogUtil.d(TAG, "jrttPayReport() \u5355\u4f4d:\u5143 " + (payPrice / 100) + " success");
            }
        } catch (Exception e) {
            SOLogUtil.e(TAG, "jrttPayReport() Exception: " + e.getMessage());
        }
    }
}
