/*
 * Runs a retry queue of HTTP requests that a worker loop drains on an executor thread. The list
 * and the run flag are static, so all instances and workers share them. onJoinSDKRequestQueue
 * appends models, and onRunSDKRequestQueue submits a worker. The worker waits for a network and a
 * non-empty list, then looks only at the head. It sends the head when the model's attempt count
 * and the time since its own timestamp allow it. After a 200 it reports to the enabled third
 * parties through XiPuSDKP, passes the parsed result on for some tags and removes the model. Any
 * other code moves the model to the tail.
 */
package com.valtavo.msdk.manager.thread.queue.m.I;

import android.app.Activity;

import com.valtavo.msdk.manager.thread.queue.sdk.XiPuSDKM;
import com.valtavo.msdk.manager.thread.queue.p.XiPuSDKP;
import com.valtavo.msdk.model.RequestModel;
import com.valtavo.msdk.util.ParamUtil;
import com.valtavo.msdk.util.XiPuUtil;
import com.valtavo.startobj.util.http.SOJsonMapper;
import com.valtavo.startobj.util.http.SORequestParams;
import com.valtavo.startobj.util.log.SOLogUtil;
import com.valtavo.startobj.util.network.SONetworkUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class XiPuSDKMImpl implements XiPuSDKM {

    private final static String TAG = XiPuSDKMImpl.class.getName();

    /**
     * Shared by every instance and worker. synchronizedList makes single calls atomic, but steps
     * that must go together lock on the list itself, as the worker does when reading the head and
     * when moving a model to the tail.
     */
    private static List<RequestModel> mRequestEntityList = Collections.synchronizedList(new ArrayList<RequestModel>());
    /**
     * Volatile so a change made on another thread reaches the worker. Because the field is static,
     * setting it false through any instance affects workers started by all instances. The loop
     * tests it only at the top of each pass.
     */
    private static volatile boolean mIsRunThread = true;

    @Override
    public void onSDKRequestQueueStatue(boolean REQUEST_QUEUE) {
        mIsRunThread = REQUEST_QUEUE;
    }

    /**
     * Appends at the tail with no duplicate check. If the same model is added twice, each
     * remove(model) takes out only the first occurrence.
     */
    @Override
    public void onJoinSDKRequestQueue(RequestModel model) {
        mRequestEntityList.add(model);
    }

    /**
     * Each call submits one more worker. Several workers would share the same list and the same
     * run flag.
     */
    @Override
    public void onRunSDKRequestQueue(ExecutorService executorService, final XiPuSDKP xiPuSDKP) {
        executorService.execute(new Runnable() {
            // These are fields of this Runnable, not locals, so each sendRequest call overwrites
            // the URL and connection left by the previous call.
            URL mUrl;
            HttpURLConnection mConn;

            @Override
            public void run() {
                while (mIsRunThread) {
                    // Blocks here, checking once per second, until XiPuUtil.mActivity reports a
                    // network.
                    judgeNetwork(XiPuUtil.mActivity);

                    judgeHasList();

                    // Only the head is considered. It is removed by sendRequest, or by the last
                    // branch below once every delay step has been used.
                    RequestModel model;
                    // Holding the lock makes isEmpty and get(0) see the same list, so a remove on
                    // another thread cannot come between them.
                    synchronized (mRequestEntityList) {
                        if (mRequestEntityList.isEmpty()) {
                            continue;
                        }
                        model = mRequestEntityList.get(0);
                    }

                    // Worked case: count 1, timestamp 1000, now 14000. The gap is 13000 ms, below
                    // 15000, so no branch matches and the loop returns to the same head. Math.abs
                    // makes a timestamp in the future count by its distance too.
                    long times = System.currentTimeMillis();

                    // The delay is measured from model.getTimes(), not from the last attempt. For
                    // example, at count 2 the model is sent once 30 s have passed since that
                    // timestamp. At count 7 or more, the model is dropped.
                    if (model.getCount() == 0) {
                        SOLogUtil.d(TAG, "run: 0");
                        sendRequest(model);
                    } else if (Math.abs(model.getTimes() - times) >= 15 * 1000 && model.getCount() == 1) {
                        SOLogUtil.d(TAG, "run: 1");
                        sendRequest(model);
                    } else if (Math.abs(model.getTimes() - times) >= 30 * 1000 && model.getCount() == 2) {
                        SOLogUtil.d(TAG, "run: 2");
                        sendRequest(model);
                    } else if (Math.abs(model.getTimes() - times) >= 60 * 1000 && model.getCount() == 3) {
                        SOLogUtil.d(TAG, "run: 3");
                        sendRequest(model);
                    } else if (Math.abs(model.getTimes() - times) >= 5 * 60 * 1000 && model.getCount() == 4) {
                        SOLogUtil.d(TAG, "run: 4");
                        sendRequest(model);
                    } else if (Math.abs(model.getTimes() - times) >= 30 * 60 * 1000 && model.getCount() == 5) {
                        SOLogUtil.d(TAG, "run: 5");
                        sendRequest(model);
                    } else if (Math.abs(model.getTimes() - times) >= 2 * 60 * 60 * 1000 && model.getCount() == 6) {
                        SOLogUtil.d(TAG, "run: 6");
                        sendRequest(model);
                    } else if (model.getCount() > 6) {
                        // Reached after the send at count 6 raises the count to 7. The model is
                        // dropped without a further request.
                        mRequestEntityList.remove(model);
                    }
                }
            }

            // An interrupt is only printed, and waiting goes on, so an interrupt does not end this
            // wait.
            private void judgeHasList() {
                while (mRequestEntityList.isEmpty()) {
                    try {
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Same polling as judgeHasList, once per second. An interrupt does not stop it either.
            private void judgeNetwork(Activity activity) {
                while (!SONetworkUtil.isNetworkAvailable(activity)) {
                    try {
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * 队列请求时间间隔：
             * count=0: 立即发送
             * count=1: 间隔15秒
             * count=2: 间隔30秒
             * count=3: 间隔1分钟
             * count=4: 间隔5分钟
             * count=5: 间隔30分钟
             * count=6: 间隔2小时
             */
            private void sendRequest(RequestModel model) {
                // getParamsStr serves as the query string for GET and as the body for POST.
                SORequestParams params = new SORequestParams(model.getUrl(), model.getParams());

                try {
                    // The method name is matched ignoring case, while setRequestMethod later
                    // receives it as stored.
                    if (model.getMethod().equalsIgnoreCase("POST")) {
                        mUrl = new URL(params.getUrl());
                    } else if (model.getMethod().equalsIgnoreCase("GET")) {
                        mUrl = new URL(params.getUrl() + "?" + params.getParamsStr());
                    }

                    if (params.getUrl().contains("http")) {
                        mConn = (HttpURLConnection) mUrl.openConnection();
                    } else if (params.getUrl().contains("https")) {
                        mConn = (HttpsURLConnection) mUrl.openConnection();
                    }

                    //设置请求方式
                    mConn.setRequestMethod(model.getMethod());
                    //禁用缓存
                    mConn.setUseCaches(false);

                    // The connect and read timeouts are each 8 seconds. A timeout throws, so the
                    // catch below handles it.
                    mConn.setConnectTimeout(8000);     //设置超时时间
                    mConn.setReadTimeout(8000);

                    // A body is written only for POST, and only when there is a parameter string.
                    // getBytes() uses the platform default charset.
                    if (model.getMethod().equalsIgnoreCase("POST")) {
                        if (params.getParamsStr() != null) {
                            //写入POST请求的数据
                            OutputStream os = mConn.getOutputStream();
                            //拼接参数并写数据
                            os.write(params.getParamsStr().getBytes());
                            os.flush();
                            os.close();
                        }
                    }

                    // Reading the code sends the request. For a status of 400 or more,
                    // getInputStream throws, so the catch handles that case and the model stays
                    // where it is.
                    int code = mConn.getResponseCode();

                    InputStream in = mConn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    // Lines are joined without separators.
                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    in.close();

                    SOLogUtil.d(TAG, "sendRequest()"
                            + "\n" + "url:" + mUrl
                            + "\n" + "Tag: " + model.getTag()
                            + "\n" + "code: " + code
                            + "\n" + "msg: " + sb.toString());

                    // Every enabled third-party flag triggers its own report with the same model,
                    // before the body is parsed.
                    if (200 == code) {
                        //上报第三方
                        if (ParamUtil.isUseKS()) {
                            xiPuSDKP.onSDKReportThird(SDK_REPORT_KS, model);
                        }

                        if (ParamUtil.isUseJrtt()) {
                            xiPuSDKP.onSDKReportThird(SDK_REPORT_JRTT, model);
                        }

                        if (ParamUtil.isUseUC()) {
                            xiPuSDKP.onSDKReportThird(SDK_REPORT_UC, model);
                        }

                        String[] msg = SOJsonMapper.fromJson(sb.toString());

                        // Only the activate and bindIdStatus tags get a result callback. Models
                        // with other tags are removed without one.
                        if (SDK_ACTIVATE.equals(model.getTag())) {
                            xiPuSDKP.onSDKActivate(msg);
                        } else if (SDK_BIND_ID_STATUS.equals(model.getTag())) {
                            xiPuSDKP.onSDKUserBindID(msg);
                        }

                        mRequestEntityList.remove(model);
                    } else {
                        // A code other than 200 that gets this far moves the model from the head
                        // to the tail, so later models get a turn. Doing the remove and the add
                        // under one lock means no other thread sees the model missing. The model
                        // is re-added only if it was still in the list.
                        synchronized (mRequestEntityList) {
                            if (mRequestEntityList.remove(model)) {
                                mRequestEntityList.add(model);
                            }
                        }
                    }
                } catch (Exception e) {
                    // The model stays in the list where it was, and its count still rises below.
                    e.printStackTrace();
                    SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                } finally {
                    try {
                        // Runs after every attempt, whatever the outcome. For example, a first
                        // send raises the count from 0 to 1, so the next try waits until 15 s past
                        // the model's timestamp.
                        model.setCount(model.getCount() + 1);
                        mConn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                        SOLogUtil.e(TAG, "Exception: " + e.getMessage());
                    }
                }
            }
        });
    }
}
