/*
 * Runs a background loop that repeatedly sends a GET request to the configured transmit URL, then
 * sleeps for the configured interval, for as long as a shared run flag is on. Each request carries
 * the common parameters, the app id, the access token, transmit data from FGSWPkgConfig and the
 * user's openid, and its response is logged. onRunThreadStatus sets the static flag that the loop
 * checks before each round. It must therefore be called with true before onFGSWGameInfo, or the
 * submitted task exits at once. Setting it to false stops the loop only after the current request
 * and sleep finish.
 */
package com.valtavo.msdk.manager.thread.fgsw.m.l;

import android.text.TextUtils;

import com.valtavo.msdk.manager.invoke.fgsw.FGSWPkgConfig;
import com.valtavo.msdk.manager.thread.fgsw.callback.FGSWM;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HttpsURLConnection;

/**
 * 类说明：子线程获取游戏信息 执行层
 */

public class FGSWMImpl implements FGSWM {
    private static final String TAG = FGSWMImpl.class.getName();
    /**
     * Static, so one value is shared by every instance and by every loop they start. Volatile, so
     * a change made on the caller's thread is seen by the worker at its next loop check. It starts
     * false.
     */
    private static volatile boolean mIsRun;

    @Override
    public void onRunThreadStatus(boolean isRun) {
        mIsRun = isRun;
    }

    @Override
    public void onFGSWGameInfo(ExecutorService executorService) {
        // Both checks run only once, before the task is submitted. The loop re-reads the config
        // each round, so a config that later becomes null surfaces as an exception inside the loop
        // rather than stopping it.
        if(ParamUtil.getConfigModel() == null){
            SOLogUtil.e(XiPuUtil.TAG, "onFGSWGameInfo config is null");
            return;
        }

        if(TextUtils.isEmpty(ParamUtil.getConfigModel().getFg_transmit_url())){
            SOLogUtil.e(XiPuUtil.TAG, "onFGSWGameInfo url is null");
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                while(mIsRun){
                    HttpURLConnection conn = null;
                    try{
                        // The parameter map is rebuilt each round, so a token or user that changes
                        // between rounds is picked up by the next request.
                        HashMap<String, String> m_params = new HashMap<>();
                        m_params.putAll(ParamUtil.getCommonParams(XiPuUtil.mActivity));
                        m_params.put("app_id", ParamUtil.getAppID());
                        m_params.put("accesstoken", ParamUtil.getAccessToken());
                        m_params.put("encData", FGSWPkgConfig.getInstance().getTransmitData());
                        // If no user model is set, this throws and the catch below logs it. The
                        // round is skipped, but the loop still sleeps and tries again.
                        m_params.put("roleAccount", ParamUtil.getUserModel().getOpenid());
                        // 请求封装参数
                        RequestModel requestModel = new RequestModel.Builder()
                                .setMethod("GET")
                                .setUrl(ParamUtil.getConfigModel().getFg_transmit_url())
                                .setParams(m_params)    // URL拼接的字符串
                                .setTimes(System.currentTimeMillis())
                                .setCount(0)
                                .build();
                        SORequestParams params = new SORequestParams(requestModel.getUrl(), requestModel.getParams());
                        String url_path = null;
                        URL url = null;
                        if (requestModel.getMethod().equalsIgnoreCase("POST")) {
                            url_path = params.getUrl();
                            url = new URL(url_path);
                        } else {
                            // The method is set to GET above, so this branch is taken and the
                            // parameters are appended to the query string after a question mark.
                            url_path = params.getUrl() + "?" + params.getParamsStr();
                            url = new URL(url_path);
                        }

                        if(params.getUrl().contains("http")) {
                            // 使用HttpURLConnection打开连接
                            conn = (HttpURLConnection) url.openConnection();
                        }else if(params.getUrl().contains("https")){
                            //因为这个是https请求，HTTPS的固定格式
                            conn = (HttpsURLConnection) url.openConnection();
                        }
                        //设置请求方式
                        conn.setRequestMethod(requestModel.getMethod());
                        //默认为true   post不能使用缓存
                        conn.setUseCaches(false);
                        //设置连接主机超时时间
                        conn.setConnectTimeout(8000);
                        //设置从主机读取数据超时时间
                        conn.setReadTimeout(8000);
                        if (requestModel.getMethod().equalsIgnoreCase("POST")) {
                            // 当有数据需要提交时   写入传入参数
                            if (params.getParamsStr() != null) {
                                OutputStream os = conn.getOutputStream();
                                os.write(params.getParamsStr().getBytes());
                                os.flush();
                                os.close();
                            }
                        }
                        //获取响应码
                        final int code = conn.getResponseCode();
                        // For error status codes HttpURLConnection throws here, so their body is
                        // never read or logged; the catch logs the exception message instead.
                        InputStream is = conn.getInputStream();
                        //InputStreamReader相当于一个转换流，就是将字节流中转换成字符流
                        InputStreamReader reader = new InputStreamReader(is, "UTF-8");
                        //相当于读入换存器   往缓存中写数据
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        //StringBuffer相当于创造一个存放字符的地方
                        StringBuffer buffer = new StringBuffer();
                        //接收一行数据的一个变量
                        String temp = null;
                        //只要是不为空就拼接
                        while ((temp = bufferedReader.readLine()) != null) {
                            //拼接后的字符串放入字符容器中
                            buffer.append(temp);
                        }
                        //关闭流
                        is.close();
                        // 只记录不带参数的地址，避免访问令牌写入日志
                        SOLogUtil.d(TAG, "FGSWMImpl.onFGSWGameInfo()"
                                + "\nurl:" + params.getUrl()
                                + "\nTag: " + requestModel.getTag()
                                + "\ncode: " + code
                                + "\nmsg: " + buffer.toString());
                    }catch (Exception e){
                        // Any failure while building, sending or reading a round is only logged,
                        // and the loop goes on to its sleep.
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                    }finally {
                        // 断开请求，释放资源
                        if (conn != null) {
                            // Disconnecting in finally frees the connection whether the round
                            // succeeded or threw.
                            conn.disconnect();
                        }
                    }
                    try {
                        // The configured interval is in seconds, e.g. 30 gives 30 × 1000 = 30000
                        // ms between rounds. A null config, a negative value or an interrupted
                        // sleep throws here, and the catch below takes over.
                        Thread.sleep(ParamUtil.getConfigModel().getFg_transmit_interval() * 1000);
                        SOLogUtil.d(TAG, "onFGSWGameInfo interval: " + ParamUtil.getConfigModel().getFg_transmit_interval());
                    } catch (Exception e1) {
                        SOLogUtil.e(TAG, "onFGSWGameInfo sleep Exception: " + e1.getMessage());
                        try {
                            // Fallback wait of 5 × 60 × 1000 = 300000 ms, or five minutes. An
                            // interrupt during this wait is only logged, and the loop goes on
                            // while the flag is set.
                            Thread.sleep(5 * 60 * 1000);
                            SOLogUtil.d(TAG, "onFGSWGameInfo default interval: " + (5 * 60));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            SOLogUtil.e(TAG, "onFGSWGameInfo default sleep Exception: " + e.getMessage());
                        }
                    }
                }
            }
        });

    }
}
