/* Stand-in for the Tencent X5 WebChromeClient (see WebView.java): android.webkit.WebChromeClient under
 * the X5 name. */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
