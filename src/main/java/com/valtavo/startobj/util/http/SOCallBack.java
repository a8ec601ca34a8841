package com.valtavo.startobj.util.http;

/**
 * SOHttpConnection 的回调类型
 */
public class SOCallBack {

    /**
     * 请求回调，全部在主线程执行：先是 onSuccess / onHttpError / onCodeError 之一，最后 onFinished
     */
    public interface SOCommonCallBack<T> {

        /** HTTP 2xx，result 为响应体 */
        void onSuccess(T result);

        /** 网络异常(isOnCallback=false)，或 onSuccess 中抛出的异常(isOnCallback=true) */
        void onHttpError(Throwable ex, boolean isOnCallback);

        /** HTTP 状态码不是 2xx */
        void onCodeError(CodeErrorException cex);

        /** 每次请求结束时执行一次 */
        void onFinished();
    }

    /**
     * HTTP 状态码错误，message 含状态码
     */
    public static class CodeErrorException extends RuntimeException {

        public CodeErrorException(String message) {
            super(message);
        }
    }
}
