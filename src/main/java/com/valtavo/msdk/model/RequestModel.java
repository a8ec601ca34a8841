/*
 * Describes one HTTP request for the SDK's queue or loops: method, URL, params, tag, time of the
 * first attempt and attempt count. It is made through Builder. Only count can change afterwards,
 * through setCount, so a retry path updates the count in place while the other fields stay as
 * built. The getters return the fields raw, not through retString.
 */
package com.valtavo.msdk.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * RequestModel: one queued or looped HTTP request.
 */
public class RequestModel extends BaseModel implements Serializable {

    /**
     * GET / POST
     */
    private String method;

    /**
     * url
     */
    private String url;

    /**
     * params
     */
    private HashMap<String, String> params;

    /**
     * tag (activate, createRole, loginRole, upgradeRole, bindIdStatus, heartbeat)
     */
    private String tag;

    /**
     * time of the first attempt, in milliseconds
     */
    private long times;

    /**
     * attempts made so far
     */
    private int count;

    public RequestModel() {
    }

    public RequestModel(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        // The map is stored by reference, so later changes to the caller's map show in this
        // request.
        this.params = builder.params;
        this.tag = builder.tag;
        // Stays 0 when the builder never set a time.
        this.times = builder.times;
        this.count = builder.count;
    }

    /**
     * Each setter returns the same Builder so calls chain; every field the builder did not set
     * keeps its Java default.
     */
    public static class Builder {

        private String method;
        private String url;
        private HashMap<String, String> params;
        private String tag;
        private long times;
        private int count;

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTimes(long times) {
            this.times = times;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public RequestModel build() {
            return new RequestModel(this);
        }
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null when the builder set no params; the same map object is returned, not a copy.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public String getTag() {
        // Null when the builder set no tag.
        return tag;
    }

    public long getTimes() {
        return times;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "RequestModel{" +
                "method='" + method + '\'' +
                ", url='" + url + '\'' +
                ", params=" + params +
                ", tag='" + tag + '\'' +
                ", times=" + times +
                ", count=" + count +
                '}';
    }
}
