/* Stand-in for Glide's RequestManager (see Glide.java): starts a request for a URL or a resource id. */
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** An http(s) URL, fetched off the main thread. */
    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url);
    }

    /** A drawable or mipmap resource id, set at once. */
    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, resourceId);
    }
}
