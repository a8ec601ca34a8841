/* Stand-in for the Tencent X5 browser engine's WebView (an engine, not rebuilt): the platform's
 * android.webkit.WebView under the X5 name. Settings, loadUrl and the client setters are the
 * platform's. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
