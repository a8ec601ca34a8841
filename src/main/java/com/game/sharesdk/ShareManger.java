/*
 * Opens the ShareSDK one-key share dialog for a request from Unity and reports the outcome back to
 * Unity. Share stores the request JSON in shareCMD and reads the dialog's fields from it. The
 * listener then adds "res" to that same object: "0" for done, "1" for an error along with its
 * message, and "2" for cancelled. It sends the object to Unity's NativeCallback method. Each Share
 * call overwrites shareCMD.
 */
package com.game.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.game.natives.helper.Helper;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareManger {
    protected static ShareManger _Instance;

    JSONObject shareCMD;

    //取得实例
    public static ShareManger GetInstance() {
        if (_Instance == null) {
            _Instance = new ShareManger();
        }
        return _Instance;
    }

    //添加参数
    public static void JsonAddValue(JSONObject json, String key, Object value){
        // Errors from put are logged instead of thrown, so the caller keeps going.
        try {
            json.put(key, value);
        } catch (Exception e) {
            Helper.LogError(e.toString());
        }
    }

    //原生接口回调
    public static void NativeCallback(JSONObject json) {
        try {
            Helper.SendMessage2Unity("NativeCallback", json.toString());
        } catch (Exception e) {
            Helper.LogError(e.toString());
        }
    }

    //初始化Share SDK
    public void InitSDK(Context context, JSONObject json){

    }

    //分享操作结果在该方法中回调
    PlatformActionListener callback = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            JsonAddValue(shareCMD,"res","0");
            NativeCallback(shareCMD);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            JsonAddValue(shareCMD,"res","1");
            // The "error" key holds the throwable's message next to res "1".
            JsonAddValue(shareCMD,"error",throwable.getMessage());
            NativeCallback(shareCMD);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            JsonAddValue(shareCMD,"res","2");
            NativeCallback(shareCMD);
        }
    };

    //分享
    public void Share(JSONObject json) {
        shareCMD = json;
        // Keys missing from the request become empty strings.
        String shareTitle = shareCMD.optString("title","");
        String shareTitleUrl = shareCMD.optString("titleUrl","");
        String shareTextContent = shareCMD.optString("textContent","");//分享文字
        String shareImagePath = shareCMD.optString("imagePath","");
        String shareComment = shareCMD.optString("comment","");

        OnekeyShare oks = new OnekeyShare();

        // Turns off single sign-on through a platform's installed client during authorization.
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(shareTitle);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareTitleUrl);

        // text是分享文本
        oks.setText(shareTextContent);
        // imagePath是图片的本地路径
        oks.setImagePath(shareImagePath);

        // comment是我对这条分享的评论
        oks.setComment(shareComment);

        oks.setCallback(callback);

        // 启动分享GUI
        oks.show(Helper.GetInstance().MainActivity);
    }
}
