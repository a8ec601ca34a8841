/*
 * Application subclass whose startup reads the SDK.json asset and hands its ShareSDK section to
 * the share manager singleton. Any failure is logged instead of rethrown, so startup continues.
 */
package com.game.channelsdk;

import android.os.Handler;
import android.util.Log;

import com.game.natives.helper.Helper;
import com.game.sharesdk.ShareManger;
import com.valtavo.msdk.XiPuSDKApplication;

import java.io.InputStream;

import org.json.JSONObject;

public class GameApplication extends XiPuSDKApplication {

    private Handler handler;
    
    
    // 根据 assets/SDK.json 中的 ShareSDK 配置初始化 ShareSDK
    @Override
    public void onCreate() {
        // Superclass startup runs before any of this class's work.
        super.onCreate();
        
        Log.d("ChannelSDK","onCreate "+" ");

        // 读取 assets/SDK.json
        InputStream is = null;
        try
        {
            // 读取 SDK.json ( 带ShareSDK 部份)
            Log.d("ChannelSDK","read  json");
            is = getAssets().open("SDK.json");
            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String jsonSrc = new String(buffer);
            JSONObject json = new JSONObject(jsonSrc);
            // 读取 ShareSDK 部份数据
            JSONObject subjson = json.optJSONObject("ShareSDK");
            // A missing or non-object ShareSDK entry makes optJSONObject return null, so
            // initialization is skipped without error.
            if (subjson!=null)
            {
                // 初始化 ShareSDK
                ShareManger.GetInstance().InitSDK(this, subjson);
            }
            Log.d("ChannelSDK","Init push share end");
        } catch (Exception ex) {
            Helper.LogError("Push ShareSDK init faild "+ex.getMessage());
        } finally {
            // The stream is closed on success and on failure alike, and a failing close is
            // ignored.
            if (is != null) {
                try { is.close(); } catch (Exception ignored) { }
            }
        }

        JSONObject json = GetPlatformInfo();
        // GetPlatformInfo returns an empty object here, so this falls back to the empty default.
        String pkgName = json.optString("source", "");

    }

    // 读取平台配置信息
    public JSONObject GetPlatformInfo() {
        return new JSONObject();
    }

    public void Exit() {
        System.exit(0);
    }
}
