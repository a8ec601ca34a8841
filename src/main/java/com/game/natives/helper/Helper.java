/*
 * Connects a Unity game to its host Android activity. Log lines and results go to the Unity object
 * NativeInterfaceHelper through UnitySendMessage. Activity launches and permission requests are
 * stored with their callbacks in the single instance, so the activity's result hooks can pass each
 * result back to the matching callback. Init must be given the activity before any method that
 * reaches MainActivity, including GetPackageName, GetFileUri, RunOnUiThread and StartActivity.
 */
package com.game.natives.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;

public class Helper {
    public Activity MainActivity;
    public static Helper _instance;
    //静态构造实例
    public static Helper GetInstance() {
        // Created on the first call, and every later call returns that same object.
        if (_instance == null) {
            _instance = new Helper();
        }
        return _instance;
    }

    //打印Log
    public static void Log(String log) {
        UnityPlayer.UnitySendMessage("NativeInterfaceHelper","NativeLog",log);
    }

    //打印错误Log
    public static void LogError(String log) {
        UnityPlayer.UnitySendMessage("NativeInterfaceHelper","NativeLogError",log);
    }

    /**
     * funcName names the method on the Unity NativeInterfaceHelper object that receives result.
     */
    public static void SendMessage2Unity(String funcName,String result) {
        UnityPlayer.UnitySendMessage("NativeInterfaceHelper",funcName,result);
    }

    //获取包名
    public static String GetPackageName() {
        return GetInstance().MainActivity.getPackageName();
    }

    //获取Uri
    public static Uri GetFileUri(String filePath) {
        File file = new File(filePath);
        Uri uri;
        if(Build.VERSION.SDK_INT>=24){
            uri = FileProvider.getUriForFile(Helper.GetInstance().MainActivity,GetPackageName()+".provider", file);
        }else{
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    //启动Activity回调
    public interface ActivityCallBack {
        void run(int requestCode, int resultCode, Intent data);
    }

    //启动Activity索引
    int mIdIndex = 0;
    //Activity回调列表
    HashMap<Integer, ActivityCallBack> mActivityCallBacks = new HashMap<>();
    //权限回调列表
    HashMap<Integer, PermissionsCallback> mPermissionsCallbacks = new HashMap<>();
    //总是回调
    ActivityCallBack mAlwaysCallback;

    public ActivityCallBack getmAlwaysCallback() {
        return mAlwaysCallback;
    }

    public void setmAlwaysCallback(ActivityCallBack mAlwaysCallback) {
        this.mAlwaysCallback = mAlwaysCallback;
    }

    public void Init(Activity _Activity) {
        MainActivity = _Activity;
    }

    //在UI线程执行
    public void RunOnUiThread(Runnable action){
        // An exception from action is caught and sent to Unity as an error log, so it never leaves
        // the UI-thread runnable.
        MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (Exception e) {
                    Helper.LogError(e.toString());
                }
            }
        });
    }

    //启动Activity
    public void StartActivity(Intent intent, ActivityCallBack callBack) {
        // Request codes start at 1 and go up by one per launch, so each launch gets its own key in
        // mActivityCallBacks.
        mIdIndex++;
        MainActivity.startActivityForResult(intent, mIdIndex);
        mActivityCallBacks.put(mIdIndex, callBack);
    }

    //收到结果后回调
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // mAlwaysCallback runs first for every result and is not wrapped in try/catch. The return
        // value is true when either it or a registered request code took the result.
        boolean result = false;
        if(mAlwaysCallback != null){
            mAlwaysCallback.run(requestCode, resultCode, data);
            result = true;
        }
        // containsKey is checked rather than the value from get, so a request registered with a
        // null callback still counts as handled.
        if (mActivityCallBacks.containsKey(requestCode)) {
            ActivityCallBack callBack = mActivityCallBacks.get(requestCode);
            if(callBack != null) {
                try {
                    callBack.run(requestCode, resultCode, data);
                } catch (Exception e) {
                    Helper.LogError(e.toString());
                }
            }
            result = true;
        }
        return result;
    }

    public interface PermissionsCallback {
        void run(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    //请求权限
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions, int requestCode, PermissionsCallback callBack){
        // Here requestCode comes from the caller, not from mIdIndex, so reusing a code replaces
        // the earlier callback.
        MainActivity.requestPermissions(permissions, requestCode);
        mPermissionsCallbacks.put(requestCode, callBack);
    }

    //收到结果后回调
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unknown request codes are ignored, and an exception from the callback is logged rather
        // than thrown.
        if (mPermissionsCallbacks.containsKey(requestCode)) {
            PermissionsCallback callBack = mPermissionsCallbacks.get(requestCode);
            if(callBack != null) {
                try {
                    callBack.run(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    Helper.LogError(e.toString());
                }
            }
        }
    }
}
