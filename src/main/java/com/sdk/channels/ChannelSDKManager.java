/*
 * Answers the "getplatform" command by adding the SDK name, platform, source, channel name and a
 * device identifier to the request JSON, then returning it to Unity through
 * SDKHelper.NativeCallback. The channel name comes from the APIManager extras config first,
 * falling back to a string resource.
 */
package com.sdk.channels;

import com.game.channelsdk.APIManager;
import com.game.natives.helper.Helper;
import com.longyou.cwqmx2.R;
import com.sdk.SDKHelper;

import org.json.JSONObject;

public class ChannelSDKManager {
	/**
	 * 聚合SDK获取信息内容
	 */
	public static void GetPlantform(JSONObject dict) {
		SDKHelper.JsonAddValue(dict, "sdk", APIManager.GetInstance().GetSDKName());
		String sPlatformName = Helper.GetInstance().MainActivity.getResources().getString(R.string.platform);
		String source = Helper.GetInstance().MainActivity.getResources().getString(R.string.source);
		String cChannelName = APIManager.GetInstance().GetExtrasConfig("CwqmxSDKChannelName");
		// 如果CwqmxSDKChannelName没有配置则读取资源目录下
		if (cChannelName.equals(null) || cChannelName.equals("")) {
			cChannelName = Helper.GetInstance().MainActivity.getResources().getString(R.string.CWTSDKChannelName);
		}

		SDKHelper.JsonAddValue(dict, "platform", sPlatformName);
		SDKHelper.JsonAddValue(dict, "source", source);
		SDKHelper.JsonAddValue(dict, "SDKCahnnelName", cChannelName);
		// The "IDFA" key carries the value APIManager.getIMEI returns for the main activity.
		SDKHelper.JsonAddValue(dict, "IDFA", APIManager.getIMEI(Helper.GetInstance().MainActivity));
		// The same object that arrived with the command is enriched and sent back, so Unity
		// receives its original fields plus these keys.
		SDKHelper.NativeCallback(dict);
	}

}
