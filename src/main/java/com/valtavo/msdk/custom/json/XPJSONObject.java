package com.valtavo.msdk.custom.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject，增加取不到值时返回 "" 的 getStringDef
 */
public class XPJSONObject extends JSONObject {

    public XPJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * @return key 对应的字符串；key 不存在或值为 null 时返回 ""
     */
    public String getStringDef(String key) {
        if (isNull(key)) {
            return "";
        }
        return optString(key, "");
    }
}
