/*
 * Runs a background polling loop that asks the server for a pay amount every two minutes and
 * forwards any positive amount to the first enabled ad-media reporter. onRunPayReportHeartBeat
 * checks its preconditions once on the calling thread, then submits a Runnable to the given pool.
 * That loop repeats until the shared volatile flag mIsRunPayReport, set through onPayReportStatus,
 * becomes false. One priority order among the media (jrtt, baidu, gdt, kuaishou, uc) picks both
 * the media query parameter and the reporter that receives the amount.
 */
package com.valtavo.msdk.manager.thread.report.m.l;

import android.text.TextUtils;

import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.custom.json.XPJSONObject;
import com.valtavo.msdk.manager.thread.report.m.PayReportM;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.util.BaiDuUtils;
import com.valtavo.msdk.util.GDTUtils;
import com.valtavo.msdk.util.JRTTUtils;
import com.valtavo.msdk.util.KSUtils;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.UCUtils;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SOJsonMapper;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HttpsURLConnection;

/**
 * PayReportMImpl
 *
 */
public class PayReportMImpl implements PayReportM {


    /**
     * Used for the request and response debug logs, while precondition failures log under
     * XiPuUtil.TAG.
     */
    private static final String TAG = PayReportMImpl.class.getName();


    /**
     * whether the pay report loop keeps running
     */
    public volatile boolean mIsRunPayReport = true;


    /**
     * set pay report status
     */
    @Override
    public void onPayReportStatus(boolean status) {
        // The volatile write makes the pool thread see the change at its next loop check. The loop
        // only checks between cycles, so stopping can lag by a request in progress plus a full
        // 120-second sleep. Because the flag starts true and is never reset by the loop, a loop
        // scheduled after it is set false exits at once unless it is set true again first.
        mIsRunPayReport = status;
    }


    /**
     * pay report heart beat
     */
    @Override
    public void onRunPayReportHeartBeat(ExecutorService mThreadPool) {
        //not logged in
        if (ParamUtil.getUserModel() == null) {
            // These four checks run once, on the caller's thread, and failing any of them returns
            // without scheduling anything. A running loop does not re-read the
            // open_query_pay_report switch.
            SOLogUtil.e(XiPuUtil.TAG, "onRunPayReportHeartBeat no login success");
            return;
        }
        //config is null
        if (ParamUtil.getConfigModel() == null) {
            SOLogUtil.e(XiPuUtil.TAG, "onRunPayReportHeartBeat config is null");
            return;
        }
        //query pay report switch off
        if (ParamUtil.getConfigModel().getOpen_query_pay_report() == 0) {
            // Only 0 counts as off; any other int, including a negative one, lets the loop start.
            SOLogUtil.e(XiPuUtil.TAG, "onRunPayReportHeartBeat query pay report switch off");
            return;
        }
        //media switch off
        if (!ParamUtil.isUseJrtt() && !ParamUtil.isUseGDT() && !ParamUtil.isUseBaiDu() && !ParamUtil.isUseKS() && !ParamUtil.isUseUC()) {
            // At least one of the five media flags must be set, or a request would carry no media
            // parameter and no reporter would receive the amount.
            SOLogUtil.e(XiPuUtil.TAG, "onRunPayReportHeartBeat media switch off");
            return;
        }

        // Each call submits a new Runnable, so calling this twice starts two loops that poll
        // independently but share the one stop flag.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The flag is checked only before each cycle, never during the request or the
                // sleep.
                while (mIsRunPayReport) {
                    // This is a fixed pause of 120 seconds between cycles, and nothing in the loop
                    // changes it.
                    int interval = 120;
                    HttpURLConnection conn = null;
                    try {

                        //request params
                        HashMap<String, String> params = new HashMap<>();
                        params.put("app_id", ParamUtil.getAppID());
                        // The user model is read again each cycle. If it has since become null,
                        // the resulting NullPointerException lands in the catch below and the loop
                        // retries after the sleep.
                        params.put("open_id", ParamUtil.getUserModel().getOpenid());

                        // Media are checked in priority order. For example, with both GDT and KS
                        // enabled, media=gdt is sent and later GDTUtils receives the amount. If
                        // every flag has turned off since scheduling, the media parameter is left
                        // out.
                        String useWhat = "";
                        if (ParamUtil.isUseJrtt()) {
                            useWhat = "jrtt";
                        } else if (ParamUtil.isUseBaiDu()) {
                            useWhat = "baidu";
                        } else if (ParamUtil.isUseGDT()) {
                            useWhat = "gdt";
                        } else if (ParamUtil.isUseKS()) {
                            useWhat = "kuaishou";
                        } else if (ParamUtil.isUseUC()) {
                            useWhat = "uc";
                        }
                        SOLogUtil.d(TAG, "get pay report: " + useWhat);
                        if (!TextUtils.isEmpty(useWhat)) {
                            params.put("media", useWhat);
                        }

                        //request model
                        RequestModel model = new RequestModel.Builder()
                                .setMethod("GET")
                                .setUrl(XiPuConfigInfo.QUERY_PAY_REPORT)
                                .setParams(params)
                                .setTimes(System.currentTimeMillis())
                                .build();
                        //request url and params
                        SORequestParams requestParams = new SORequestParams(model.getUrl(), model.getParams());
                        // Parameters go into the query string because the request is a GET.
                        URL url = new URL(requestParams.getUrl() + "?" + requestParams.getParamsStr());
                        if (requestParams.getUrl().contains("http")) {
                            conn = (HttpURLConnection) url.openConnection();
                        } else if (requestParams.getUrl().contains("https")) {
                            conn = (HttpsURLConnection) url.openConnection();
                        }
                        conn.setRequestMethod(model.getMethod());
                        conn.setUseCaches(false);
                        // Each phase gives up after 8000 ms, and the resulting exception is
                        // handled by the catch like any other failed cycle.
                        conn.setConnectTimeout(8000);
                        conn.setReadTimeout(8000);
                        //read response
                        int code = conn.getResponseCode();
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuffer sb = new StringBuffer();
                        String line;
                        // readLine strips line terminators, so a multi-line body is joined into
                        // one string before parsing.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        is.close();
                        SOLogUtil.d(TAG, "onRunPayReportHeartBeat()\nurl:" + url + "\nTag: " + model.getTag() + "\ncode: " + code + "\nmsg: " + sb.toString());

                        // Only a 200 leads to reporting. Other codes end the cycle after the log
                        // above, or in the catch if reading the body already threw.
                        if (HttpURLConnection.HTTP_OK == code) {
                            //handle response
                            String[] result = SOJsonMapper.fromJson(sb.toString());
                            // The second element of the mapped array is parsed as the JSON object
                            // that carries amount.
                            XPJSONObject jsonObject = new XPJSONObject(result[1]);
                            long amount = jsonObject.getLong("amount");
                            // Zero or negative means nothing to report. For example, amount 600
                            // with both JRTT and UC enabled goes only to jrttPayReport, because
                            // the else-if chain stops at the first enabled medium.
                            if (amount > 0) {
                                //use jrtt
                                if (ParamUtil.isUseJrtt()) {
                                    JRTTUtils.getInstance().jrttPayReport(XiPuUtil.mActivity, null, amount);
                                }
                                //use bai du
                                else if (ParamUtil.isUseBaiDu()) {
                                    BaiDuUtils.getInstance().baiduPurchaseReport(amount);
                                }
                                //use gdt
                                else if (ParamUtil.isUseGDT()) {
                                    GDTUtils.getInstance().gdtPayReport(amount);
                                }
                                //use ks
                                else if (ParamUtil.isUseKS()) {
                                    KSUtils.getInstance().onKSPayReport(amount);
                                }
                                //use uc
                                else if (ParamUtil.isUseUC()) {
                                    UCUtils.getInstance().ucPayReport(XiPuUtil.mActivity, null, amount);
                                }
                            } else {
                                SOLogUtil.d(XiPuUtil.TAG, "no need pay report");
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in a cycle, including parsing or a null user model, is
                        // logged and swallowed so the loop keeps polling.
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                    } finally {
                        // conn can still be null if the failure happened before the connection was
                        // opened. Otherwise each cycle releases its connection whether it
                        // succeeded or not.
                        if (null != conn) {
                            conn.disconnect();
                        }
                    }
                    try {
                        // 120 * 1000 = 120000 ms. The sleep follows every cycle, success or
                        // failure, so failed requests are also retried at a two-minute pace.
                        Thread.sleep(interval * 1000);
                        SOLogUtil.d(TAG, "interval: " + interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                    }
                }
            }
        });
    }

}
