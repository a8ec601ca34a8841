/*
 * Runs GET and POST requests on a shared daemon thread pool and posts the outcome to the main
 * looper. Both get and post lead into request. It builds the URL or form body from SORequestParams
 * and opens an HttpURLConnection with 8-second timeouts, then sorts the result. A 2xx body goes to
 * deliverSuccess. A non-2xx status becomes a CodeErrorException, and any thrown exception is
 * passed as it is; both go to deliverError. Each posted delivery runs its outcome callback and
 * then one onFinished on the main thread.
 */
package com.valtavo.startobj.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valtavo.startobj.util.log.SOLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步 HTTP 请求：在工作线程中请求，回调在主线程执行
 */
public class SOHttpConnection {

    private static final String TAG = SOHttpConnection.class.getSimpleName();
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 8000;

    /**
     * A cached pool gives each request an idle or new thread, so concurrent requests don't queue
     * behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * GET：参数拼在地址后面
     *
     * @param context 调用方，可为 null
     */
    public static void get(Context context, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
        // The context is not passed on; the request depends only on params and callBack.
        request("GET", params, callBack);
    }

    /**
     * POST：参数以表单形式写入请求体
     *
     * @param context 调用方，可为 null
     */
    public static void post(Context context, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
        request("POST", params, callBack);
    }

    private static void request(final String method, final SORequestParams params,
                                final SOCallBack.SOCommonCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // getParamsStr returns "" when there are no params, so the length check below
                    // then adds no '?'.
                    String query = params.getParamsStr();
                    String url = params.getUrl();
                    if ("GET".equals(method) && query.length() > 0) {
                        // If the URL already has a query, the separator is '&', otherwise '?';
                        // e.g. "a?x=1" plus "y=2" gives "a?x=1&y=2".
                        url += (url.contains("?") ? "&" : "?") + query;
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setUseCaches(false);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream os = conn.getOutputStream();
                        // The form body is the same encoded string used for GET queries, so an
                        // empty map sends an empty body.
                        os.write(query.getBytes("UTF-8"));
                        os.close();
                    }
                    // getResponseCode sends the request and reads the status; exceptions thrown
                    // here or while writing go to the catch below.
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        // A failure while reading the body also lands in the catch, so the caller
                        // gets onHttpError instead of onSuccess.
                        deliverSuccess(callBack, readBody(conn.getInputStream()));
                    } else {
                        String message = conn.getResponseMessage();
                        // E.g. status 404 with reason "Not Found" gives "HTTP 404 Not Found"; a
                        // null reason gives just "HTTP 404".
                        deliverError(callBack, new SOCallBack.CodeErrorException(
                                "HTTP " + code + (message == null ? "" : " " + message)));
                    }
                } catch (Exception e) {
                    // SOLogUtil.e reaches logcat only when debug is on, but it still reaches the
                    // log file when file logging is enabled.
                    SOLogUtil.e(TAG, method + " " + params.getUrl() + " failed: " + e);
                    deliverError(callBack, e);
                } finally {
                    if (conn != null) {
                        // The callback has only been posted at this point and receives the body as
                        // a String, so it never needs the connection.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            // The whole body is decoded as UTF-8 whatever charset the response declares.
            return bos.toString("UTF-8");
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }

    private static void deliverSuccess(final SOCallBack.SOCommonCallBack<String> callBack, final String body) {
        // A new Handler on the main looper is made per delivery.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        callBack.onSuccess(body);
                    } catch (Throwable t) {
                        // An exception thrown by onSuccess goes to onHttpError with
                        // isOnCallback=true instead of escaping on the main thread.
                        callBack.onHttpError(t, true);
                    }
                } finally {
                    // onFinished still runs if onHttpError itself throws.
                    callBack.onFinished();
                }
            }
        });
    }

    /**
     * CodeErrorException 交给 onCodeError，网络异常交给 onHttpError
     */
    private static void deliverError(final SOCallBack.SOCommonCallBack<String> callBack, final Throwable ex) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the status errors built in request are CodeErrorException; URL parsing
                    // failures and timeouts go to onHttpError.
                    if (ex instanceof SOCallBack.CodeErrorException) {
                        callBack.onCodeError((SOCallBack.CodeErrorException) ex);
                    } else {
                        callBack.onHttpError(ex, false);
                    }
                } finally {
                    callBack.onFinished();
                }
            }
        });
    }
}
