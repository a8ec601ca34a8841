/*
 * Unwraps the server's JSON envelope. An empty body yields an empty array, and a nonzero errcode
 * becomes SOServertReturnErrorException. Otherwise it returns msg, the data text and errcode.
 */
package com.valtavo.startobj.util.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的 {"errcode":0,"msg":"...","data":...}
 */
public class SOJsonMapper {

    /**
     * @return {msg, data 的 JSON 文本, errcode}；响应体为空时返回空数组
     * @throws SOServertReturnErrorException errcode != 0，message 为服务器的 msg
     * @throws JSONException 响应体不是这种 JSON
     */
    public static String[] fromJson(String body) throws SOServertReturnErrorException, JSONException {
        // Bodies with only whitespace count as empty, so callers must check the array length
        // before indexing.
        if (body == null || TextUtils.isEmpty(body.trim())) {
            return new String[0];
        }
        JSONObject json = new JSONObject(body);
        int errcode = json.getInt("errcode");
        String msg = json.optString("msg", "");
        if (errcode != 0) {
            throw new SOServertReturnErrorException(msg);
        }
        Object data = json.opt("data");
        // A missing or JSON-null data field becomes ""; an object or array becomes its JSON text.
        String dataStr = (data == null || data == JSONObject.NULL) ? "" : data.toString();
        return new String[]{msg, dataStr, String.valueOf(errcode)};
    }
}
