/* Stand-in for the ByteDance (Pangle) ad SDK (an ad service, not served by any registry here; see
 * TTAdSdk.java): told how the download of an advertised app goes. The stand-in's ads download nothing,
 * so it is never called. */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
