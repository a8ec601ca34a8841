/*
 * Sends a periodic heartbeat: while an instance flag is on, an executor thread issues a GET to the
 * configured heartbeat URL with the common parameters, the app id and the access token, and logs
 * the reply. On status 200 it parses the body with SOJsonMapper into a string array and hands that
 * to XiPuSDKHBP.onSDKHeartBeat. Between rounds it sleeps for the configured status interval. The
 * flag starts true, so the loop runs as soon as onRunSDKHeartBeat submits it, and
 * onSDKHeartBeatStatus(false) ends it after the current round and sleep.
 */
package com.valtavo.msdk.manager.thread.heartbeat.m.I;

import android.text.TextUtils;

import com.valtavo.msdk.manager.thread.heartbeat.m.XiPuSDKHBM;
import com.valtavo.msdk.manager.thread.heartbeat.p.XiPuSDKHBP;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SOJsonMapper;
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
 * 类说明：心跳线程 执行层
 */

public class XiPuSDKHBMImpl implements XiPuSDKHBM {
    private static final String TAG = XiPuSDKHBMImpl.class.getName();
    /**
     * Instance field, so each instance starts and stops only the loops it submitted. Volatile, so
     * the worker thread sees changes made on other threads.
     */
    public volatile boolean mIsRunSDKHeartBeat = true;

    @Override
    public void onSDKHeartBeatStatus(boolean isRun) {
        mIsRunSDKHeartBeat = isRun;
    }

    @Override
    public void onRunSDKHeartBeat(ExecutorService executorService, final XiPuSDKHBP heartBeatP) {
        // Three guards, each checked once before submission: an app config that switches the
        // heartbeat off, a missing access token meaning no successful login, and a missing config.
        // Any of them returns without starting a thread.
        if(ParamUtil.getXpAppConfigModel() != null && ParamUtil.getXpAppConfigModel().isCloseHeartbeat()){
            SOLogUtil.e(XiPuUtil.TAG, "onRunSDKHeartBeat is close");
            return;
        }
        if(TextUtils.isEmpty(ParamUtil.getAccessToken())){
            SOLogUtil.e(XiPuUtil.TAG, "onRunSDKHeartBeat no login success");
            return;
        }
        if(ParamUtil.getConfigModel() == null){
            SOLogUtil.e(XiPuUtil.TAG, "onRunSDKHeartBeat config is null");
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                while (mIsRunSDKHeartBeat){
                    SOLogUtil.e(XiPuUtil.TAG, "sending");
                    HttpURLConnection conn = null;
                    try{
                        // The parameters are rebuilt each round, so the current access token is
                        // sent every time.
                        HashMap<String, String> m_params = new HashMap<>();
                        m_params.putAll(ParamUtil.getCommonParams(XiPuUtil.mActivity));
                        m_params.put("app_id", ParamUtil.getAppID());
                        m_params.put("accesstoken", ParamUtil.getAccessToken());
                        // 请求封装参数
                        RequestModel requestModel = new RequestModel.Builder()
                                .setMethod("GET")
                                .setUrl(ParamUtil.getConfigModel().getHeartbeat_url())
                                .setParams(m_params)    // URL拼接的字符串
                                .setTag("heartbeat")
                                .setTimes(System.currentTimeMillis())
                                .setCount(0)
                                .build();
                        // The method is fixed to GET, so the branch below appends
                        // params.getParamsStr() to the URL after a question mark.
                        SORequestParams params = new SORequestParams(requestModel.getUrl(), requestModel.getParams());
                        String url_path = null;
                        URL url = null;
                        if (requestModel.getMethod().equalsIgnoreCase("POST")) {
                            url_path = params.getUrl();
                            url = new URL(url_path);
                        } else {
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
                        // HttpURLConnection throws here for error status codes, so those replies
                        // skip both parsing and the callback, and only the exception message is
                        // logged.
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
                        SOLogUtil.d(TAG, "XiPuSDKHBMImpl.onRunSDKHeartBeat()"
                                + "\nurl:" + params.getUrl()
                                + "\nTag: " + requestModel.getTag()
                                + "\ncode: " + code
                                + "\nmsg: " + buffer.toString());
                        // Only an exact 200 reaches the callback; other success codes such as 204
                        // are logged but not passed on. If fromJson throws, the catch below logs
                        // it and the callback is skipped.
                        if (200 == code) {
                            String[] reMsg = SOJsonMapper.fromJson(buffer.toString());
                            heartBeatP.onSDKHeartBeat(reMsg);
                        }
                    }catch (Exception e){
                        // Failures are only logged, and the loop still moves on to its sleep and
                        // tries again next round.
                        e.printStackTrace();;
                        SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                    }finally {
                        // 断开请求，释放资源
                        if (conn != null) {
                            // Disconnecting in finally releases the connection on both the success
                            // path and the failure path.
                            conn.disconnect();
                        }
                    }

                    try {
                        // Unlike the request, the sleep checks the config for null. The status
                        // interval is in seconds, so 15 gives 15000 ms, and a missing config falls
                        // back to 10 × 1000 = 10000 ms.
                        if(ParamUtil.getConfigModel() != null){
                            SOLogUtil.d(TAG, "interval: " + ParamUtil.getConfigModel().getStatus_interval());
                            Thread.sleep(ParamUtil.getConfigModel().getStatus_interval() * 1000);
                        }else{
                            Thread.sleep(10 * 1000);
                            SOLogUtil.d(TAG, "interval: " + 10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            // A negative interval or an interrupt lands here and waits 100 × 1000
                            // = 100000 ms before the next round. An interrupt of this wait is only
                            // logged, and the loop keeps going while the flag is set.
                            Thread.sleep(100 * 1000);
                            SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                        }
                    }
                }
            }
        });
    }
}
