/*
 * Polls a recommendation endpoint on an executor thread for as long as this instance's flag stays
 * true. Polling starts only if a logged-in user model and a config model exist at call time. Each
 * pass sends a GET with the common params plus app id, open id and access token, all read fresh
 * from ParamUtil. On a 200 it parses the "data" member into a GameRecommendModel, stores it in
 * ParamUtil and hands it to GameRecommendP. Between passes it sleeps for the configured interval
 * in seconds, 10 s when the config is gone, or 100 s when the sleep itself throws.
 */
package com.valtavo.msdk.manager.thread.recommend.l;

import com.alibaba.fastjson.JSON;
import com.valtavo.msdk.manager.thread.recommend.GameRecommendM;
import com.valtavo.msdk.manager.thread.recommend.p.GameRecommendP;
import com.valtavo.msdk.model.GameRecommendModel;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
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

import org.json.JSONObject;

public class GameRecommendMImpl implements GameRecommendM {

    private final static String TAG = GameRecommendMImpl.class.getName();

    /**
     * Unlike the queue's flag, this one is per instance. The loop tests it only at the top of each
     * pass, so a stop takes effect after the current request and sleep.
     */
    public volatile boolean mIsGameRecommend = true;

    @Override
    public void onGameRecommendStatus(boolean GAME_RECOMMEND) {
        mIsGameRecommend = GAME_RECOMMEND;
    }

    /**
     * The user and config are checked only here, once. If either is missing, no worker starts and
     * the method just logs and returns.
     */
    @Override
    public void onRunGameRecommend(ExecutorService executorService, final GameRecommendP gameRecommendP) {
        if (ParamUtil.getUserModel() == null) {
            SOLogUtil.e(XiPuUtil.TAG, "onRunPayReportHeartBeat no login success");
            return;
        } else if (ParamUtil.getConfigModel() == null) {
            SOLogUtil.e(XiPuUtil.TAG, "onRunPayReportHeartBeat config is null");
            return;
        }

        executorService.execute(new Runnable() {

            @Override
            public void run() {
                while (mIsGameRecommend) {
                    SOLogUtil.e(XiPuUtil.TAG, "game recommend sending");
                    // Starts as null so the finally block disconnects only a connection that was
                    // actually opened.
                    HttpURLConnection conn = null;
                    try {
                        // Built fresh each pass, so a changed token or user is picked up. The
                        // three keys are put after the common params, so they replace any common
                        // entries with the same names.
                        HashMap<String, String> map = new HashMap<>();
                        map.putAll(ParamUtil.getCommonParams(XiPuUtil.mActivity));
                        map.put("app_id", ParamUtil.getAppID());
                        map.put("open_id", ParamUtil.getUserModel().getOpenid());
                        map.put("accesstoken", ParamUtil.getAccessToken());

                        RequestModel model = new RequestModel.Builder()
                                .setMethod("GET")
                                .setUrl(ParamUtil.getConfigModel().getRecommend_url())
                                .setParams(map)
                                .setTimes(System.currentTimeMillis())
                                .build();

                        SORequestParams params = new SORequestParams(model.getUrl(), model.getParams());

                        // Every parameter goes into the query string, which is why the log below
                        // prints only the base URL.
                        URL url = new URL(params.getUrl() + "?" + params.getParamsStr());

                        if (params.getUrl().contains("http")) {
                            conn = (HttpURLConnection) url.openConnection();
                        } else if (params.getUrl().contains("https")) {
                            conn = (HttpsURLConnection) url.openConnection();
                        }

                        //设置请求方式
                        conn.setRequestMethod(model.getMethod());
                        //禁用缓存
                        conn.setUseCaches(false);

                        // The connect and read timeouts are each 8 seconds. A timeout lands in the
                        // catch, and the loop goes on to the sleep.
                        conn.setConnectTimeout(8000);     //设置超时时间
                        conn.setReadTimeout(8000);

                        // For a status of 400 or more, getInputStream throws, so the catch logs it
                        // and nothing is stored.
                        int code = conn.getResponseCode();

                        InputStream in = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        StringBuffer sb = new StringBuffer();
                        String line = "";
                        // Lines are joined without separators.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }

                        in.close();

                        // 只记录不带参数的地址，避免访问令牌写入日志
                        SOLogUtil.d(TAG, "onRunGameRecommend()"
                                + "\n" + "url:" + params.getUrl()
                                + "\n" + "Tag: " + model.getTag()
                                + "\n" + "code: " + code
                                + "\n" + "msg: " + sb.toString());

                        // For any other code, the model stored earlier in ParamUtil stays as it
                        // was.
                        if (200 == code) {
                            // The "data" member is read as a string and then parsed by fastjson. A
                            // body that is not a JSON object throws and skips the store and the
                            // callback.
                            GameRecommendModel recommendModel = JSON.parseObject(new JSONObject(sb.toString())
                                    .optString("data"), GameRecommendModel.class);

                            // Stored before the callback: the 4091 handler reads it from ParamUtil.
                            ParamUtil.setGameRecommendModel(recommendModel);

                            gameRecommendP.onShowGameRecommend(recommendModel);

                            SOLogUtil.e(TAG, recommendModel.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }

                    // The config is read again on every pass, so a changed interval applies from
                    // the next sleep.
                    try {
                        if (ParamUtil.getConfigModel() != null) {
                            SOLogUtil.d(TAG, "recommend interval: " + ParamUtil.getConfigModel().getRecommend_interval());
                            // The interval is in seconds. For example, 60 gives a sleep of 60000
                            // ms.
                            Thread.sleep(ParamUtil.getConfigModel().getRecommend_interval() * 1000);
                        } else {
                            // Covers a config that became null after polling started.
                            Thread.sleep(10 * 1000);
                            SOLogUtil.d(TAG, "interval: 10");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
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
