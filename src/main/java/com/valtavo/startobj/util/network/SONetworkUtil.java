/*
 * Reports whether the active network is connected. A null context, a missing service or any
 * exception counts as no network.
 */
package com.valtavo.startobj.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class SONetworkUtil {

    /**
     * 当前是否有已连接的网络；context 为 null 或查询失败时返回 false
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is not yet connected gives false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
