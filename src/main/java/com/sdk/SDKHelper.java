/*
 * Receives JSON command strings from the native bridge, parses them and dispatches on the "type"
 * field to the channel SDK, sharing or platform-info handlers. ExecuteNativeFunction is the entry
 * point and may hop to the UI thread before CallFunction does the parsing and dispatch. Handlers
 * that answer hand the same JSON object to NativeCallback, which forwards it to Unity. Every
 * failure is logged and swallowed, so callers never see an exception.
 */
package com.sdk;

import android.util.Log;

import com.game.channelsdk.APIManager;
import com.game.natives.helper.Helper;
import com.game.sharesdk.ShareManger;
import com.sdk.channels.ChannelSDKManager;

import org.json.JSONObject;

public class SDKHelper {
	// 方便调试
	public static String curCmdString;

	public static void ExecuteNativeFunction(final String jsonCmd) {
		try {
			// Stored before dispatch so the catch below can log which command failed; it is shared
			// static state that each call overwrites.
			curCmdString = jsonCmd;
			// 需要时切换到UI线程执行
			if (APIManager.GetInstance().NeedRunOnUiThread()) {
				Helper.GetInstance().MainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SDKHelper.CallFunction(jsonCmd);
					}
				});
			} else {
				CallFunction(jsonCmd);
			}
		} catch (Exception ex) {
			Helper.LogError(ex.toString());
			Log.e("ExecuteNativeFunction", curCmdString);
		}
	}

	public static void CallFunction(String jsonCmd) {
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(jsonCmd);
			// A command without a "type" key is logged and dropped, while an unrecognised type
			// value matches no branch and is ignored without any log.
			if (jsonData.has("type")) {
				String type = jsonData.optString("type", "");
				Log.d("CallFunction type", type);
				// 配置sdk的接口
				if ("login".equals(type)) {
					APIManager.GetInstance().Login(jsonData);
				} else if ("logout".equals(type)) {
					APIManager.GetInstance().Logout(jsonData);
				} else if ("switchaccount".equals(type)) {
					APIManager.GetInstance().SwitchAccount(jsonData);
				} else if ("recharge".equals(type)) {
					APIManager.GetInstance().Recharge(jsonData);
				} else if ("getplatform".equals(type)) {
					ChannelSDKManager.GetPlantform(jsonData);
				} else if ("gameeventrecord".equals(type)) {
					APIManager.GetInstance().GameEventRecord(jsonData);
				} else if ("getquitmode".equals(type)) {
					APIManager.GetInstance().GetQuitmode(jsonData);
				} else if ("quitapp".equals(type)) {
					APIManager.GetInstance().QuitApp(jsonData);
				}
				// 配置分享的接口
				else if ("share".equals(type)) {
					ShareManger.GetInstance().Share(jsonData);
				}
				// 推送接口（未实现）
				else if ("isstoppush".equals(type)) {

				} else if ("startpush".equals(type)) {

				} else if ("pushstop".equals(type)) {

				} else if ("cleanlocalpush".equals(type)) {

				} else if ("addlocalpush".equals(type)) {

				} else if ("getpushid".equals(type)) {

				}
			} else {

				Helper.LogError("The type is empty!\t" + jsonCmd);
			}
		} catch (Exception e) {
			Log.e("CallFunction", e.toString());
			Helper.LogError(e.toString());
		}
	}

	/**
	 * Wraps JSONObject.put so callers need not handle JSONException; a failed put is logged and
	 * the key is left unset.
	 */
	public static void JsonAddValue(JSONObject dict, String key, Object val) {
		try {
			dict.put(key, val);
		} catch (Exception e) {
			Helper.LogError(e.toString());
		}
	}

	public static void NativeCallback(JSONObject data) {
		try {
			// The whole object is serialised, so any fields from the original request, such as
			// "type", travel back to Unity too.
			Helper.SendMessage2Unity("NativeCallback", data.toString());
		} catch (Exception e) {
			Helper.LogError(e.toString());
		}
	}
}
