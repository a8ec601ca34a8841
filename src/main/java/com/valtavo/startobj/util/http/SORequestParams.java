/*
 * Holds a base URL and a parameter map and renders the map as a URL-encoded string, used both for
 * GET queries and POST form bodies.
 */
package com.valtavo.startobj.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求地址与参数
 */
public class SORequestParams {

    private final String url;
    private final Map<String, ?> params;

    public SORequestParams(String url, Map<String, ?> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * 不带参数的地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * k1=v1&k2=v2 (UTF-8 URL 编码)，null 值记为空串，无参数时返回 ""
     */
    public String getParamsStr() {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // Pairs follow the map's own iteration order.
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are both encoded; e.g. {"name": "a b", "n": 1} gives "name=a+b&n=1",
            // in map order.
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
