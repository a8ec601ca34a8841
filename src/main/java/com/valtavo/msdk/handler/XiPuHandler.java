/*
 * Routes Android messages by their what code to one callback, turning each code into a single call
 * on it. The callback lives in a static field, so each new handler replaces it for all existing
 * instances too. The no-argument Handler constructor binds to the Looper of the constructing
 * thread, so dispatch runs on that thread. Update codes forward the message's obj with a status
 * string, and the config, policy and recommendation codes read models from ParamUtil when the
 * message is handled. Unknown codes are dropped, and so is every message while the callback is
 * null.
 */
package com.valtavo.msdk.handler;

import android.os.Handler;
import android.os.Message;

import com.valtavo.msdk.callback.XiPuHandlerCallback;
import com.valtavo.msdk.util.ParamUtil;

public class XiPuHandler extends Handler {

	/**
	 * 内部code号
	 */
	private static final int HANDLER_CODE = 4000;

	/**
	 * Sits outside the 4001 to 4200 range built from HANDLER_CODE, so it cannot clash with those
	 * codes.
	 */
	public static final int SDK_INIT_CODE = 2000;

	/**
	 * 检查更新
	 */
	public static final String CHECK_UPDATE_SUCCESS = "check_update_success";

	/**
	 * 更新失败
	 */
	public static final String CHECK_UPDATE_FAILURE = "check_update_failure";

	/**
	 * 正常更新到最新版本
	 */
	public static final String CHECK_UPDATE_NORMAL = "check_update_normal";

	/**
	 * 更新成功
	 */
	public static final int UPGRADE_SUCCESS = HANDLER_CODE + 1;

	/**
	 * 更新失败
	 */
	public static final int UPGRADE_FAILURE = HANDLER_CODE + 2;

	/**
	 * 正常更新到最新版本
	 */
	public static final int UPGRADE_NORMAL = HANDLER_CODE + 3;

	/**
	 * 成功退出游戏之后在这里加上自己的处理
	 */
	public static final int EXIT_SUCCESS = HANDLER_CODE + 4;

	/**
	 * 检查配置文件下发的数据
	 */
	public static final int CHECK_CONFIG_DATA = HANDLER_CODE + 5;

	/**
	 * 开始发送心跳
	 */
	public static final int HEARTBEAT_SEND_START = HANDLER_CODE + 6;

	/**
	 * 停止发送心跳
	 */
	public static final int HEARTBEAT_SEND_STOP = HANDLER_CODE + 7;

	/**
	 * 退出防沉迷
	 */
	public static final int ANTIADDICTION_EXIT = HANDLER_CODE + 8;

	/**
	 * 显示防沉迷
	 */
	public static final int ANTIADDICTION_SHOW = HANDLER_CODE + 9;

	/**
	 * 绑定身份状态
	 */
	public static final int BIND_IDENTIFY_STATUES = HANDLER_CODE + 10;

	/**
	 * 隐私政策注意弹窗
	 */
	public static final int PRIVATE_POLICY = HANDLER_CODE + 11;

	/**
	 * 登录成功回调
	 */
	public static final int SDK_LOGIN_SUCCESS = HANDLER_CODE + 66;

	/**
	 * 隐藏sdk启动时登录的提示
	 */
	public static final int HIDE_AUTO_SDK_LOGIN_HINT = HANDLER_CODE + 77;

	/**
	 * 运行sdk登录
	 */
	public static final int RUN_LOGIN = HANDLER_CODE + 88;

	/**
	 * sdk后台自动登录
	 */
	public static final int AUTO_BACKGROUND_LOGIN = HANDLER_CODE + 90;

	/**
	 * 推荐位展示
	 */
	public static final int GAME_RECOMMEND_SHOW = HANDLER_CODE + 91;

	/**
	 * 选择sdk
	 */
	public static final int RUN_CHOOSE_SDK = HANDLER_CODE + 200;

	/**
	 * Static and public, so it is shared by every handler and any code may reassign or clear it.
	 */
	public static XiPuHandlerCallback mXiPuHandlerCallback;

	public XiPuHandler(XiPuHandlerCallback mXiPuHandlerCallback) {
		// Overwrites the callback set by any earlier handler rather than keeping one per instance.
		XiPuHandler.mXiPuHandlerCallback = mXiPuHandlerCallback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// With no callback registered, the message is consumed and discarded, not queued for
		// later.
		if (mXiPuHandlerCallback != null) {
			switch (msg.what) {

			case SDK_INIT_CODE:
				mXiPuHandlerCallback.onSDKInit();
				break;

			case UPGRADE_SUCCESS:
				// msg.obj goes through unchanged and may be null if the sender set no object.
				mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_SUCCESS, msg.obj);
				break;

			case UPGRADE_FAILURE:
				mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_FAILURE, msg.obj);
				break;

			case UPGRADE_NORMAL:
				mXiPuHandlerCallback.onCheckUpdate(CHECK_UPDATE_NORMAL, msg.obj);
				break;

			case CHECK_CONFIG_DATA:
				// Reports only whether a config model exists at the moment the message is handled,
				// not when it was sent.
				mXiPuHandlerCallback.onCheckConfig(ParamUtil.getConfigModel() != null);
				break;

			// 最终退出sdk
			case EXIT_SUCCESS:
				mXiPuHandlerCallback.onSDKExit();
				break;

			case HEARTBEAT_SEND_START:
				// Both heartbeat codes share onSDKActivate, with true for start and false for
				// stop.
				mXiPuHandlerCallback.onSDKActivate(true);
				break;

			case HEARTBEAT_SEND_STOP:
				mXiPuHandlerCallback.onSDKActivate(false);
				break;

			// 退出防沉迷
			case ANTIADDICTION_EXIT:
				mXiPuHandlerCallback.onExitAntiAddiction();
				break;

			// 显示防沉迷
			case ANTIADDICTION_SHOW:
				mXiPuHandlerCallback.onShowAntiAddiction();
				break;

			// 隐私政策注意弹窗
			case PRIVATE_POLICY:
				mXiPuHandlerCallback.onCheckPolicy(ParamUtil.getPolicyModel() != null);
				break;

			// 登录成功回调
			case SDK_LOGIN_SUCCESS:
				mXiPuHandlerCallback.onLoginSuccess();
				break;

			// 隐藏sdk启动登录的提示
			case HIDE_AUTO_SDK_LOGIN_HINT:
				mXiPuHandlerCallback.onHideAutoLogin();
				break;

			// 运行sdk登录
			case RUN_LOGIN:
				mXiPuHandlerCallback.onRunLogin();
				break;

			// sdk后台自动登录
			case AUTO_BACKGROUND_LOGIN:
				mXiPuHandlerCallback.onAutoBackgroundLogin();
				break;

			// 游戏推荐
			case GAME_RECOMMEND_SHOW:
				// Unlike the config and policy cases, the model itself is passed, so the callback
				// may receive null.
				mXiPuHandlerCallback.onGameRecommendShow(ParamUtil.getGameRecommendModel());
				break;

			// 选择sdk
			case RUN_CHOOSE_SDK:
				mXiPuHandlerCallback.onChooseSdk();
				break;
			}
		}
	}
}
