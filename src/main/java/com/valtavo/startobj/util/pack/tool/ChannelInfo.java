/*
 * Holds the channel string, which may be null, and a map of extra fields. The map is kept and
 * returned without copying, so changes made through getExtraInfo change this object.
 */
package com.valtavo.startobj.util.pack.tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 签名块中的渠道信息：渠道号和其余的额外字段
 */
public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        // A null map becomes an empty HashMap, so getExtraInfo never returns null.
        this.extraInfo = extraInfo == null ? new HashMap<String, String>() : extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    /** 额外字段，不为 null */
    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        return "ChannelInfo{channel='" + channel + "', extraInfo=" + extraInfo + "}";
    }
}
