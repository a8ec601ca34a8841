/*
 * Starts the rewarded video ad SDK once, requests ads from the configured slot id list and shows
 * them, passing show, close, reward and error events to the caller's callbacks. All settings come
 * from the TTAdModel held by TTAdUtils, which must be set before init or the SDK is not started.
 * The singleton keeps the latest activity, callbacks, show flag and loaded ad in fields, so each
 * load call replaces what the previous one set. A load with isShow false preloads and keeps the
 * ad, and a later load with isShow true shows that kept ad instead of requesting another.
 */
package com.valtavo.ttad.manager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.ttad.model.AdConfig;
import com.valtavo.ttad.model.RewardBundleModel;
import com.valtavo.ttad.utils.TTAdUtils;

/**
 * @功能:广告管理
 */

public class TTAdManagerHolder {

    private static final String TAG = TTAdManagerHolder.class.getName();
    /**
     * Created once in doInit and passed to loadRewardAdInfo by every new request, so init must
     * have run before any load.
     */
    private static TTAdNative mTTAdNative;
    private static TTAdManager mTTAdManager;
    private static TTAdManagerHolder instance;
    /**
     * Set when doInit finishes setup and not reset in this class, so later init calls do nothing.
     */
    private static boolean sInit;
    /**
     * Index into the rewarded slot id list used by getAdParams; it is wrapped back to 0 when it
     * reaches the list size.
     */
    private int mAdPosition = 0;
    private Activity mActivity;
    /**
     * Ad loaded but not yet shown; cleared when it is shown and by onDestroy.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdRewardedAdCallback mTTAdRewardedAdCallback;
    private TTAdErrorCallback mTTAdErrorCallback;
    /**
     * True when the current request should show the ad as soon as one is available, false when it
     * should only preload.
     */
    private boolean mIsShow;
    private AdSlot mAdSlot;
    private AdConfig mAdConfig;

    public static TTAdManagerHolder getInstance() {
        if (instance == null) {
            synchronized (TTAdManagerHolder.class) {
                if (instance == null) {
                    instance = new TTAdManagerHolder();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        //初始化
        doInit(activity);
    }

    /**
     * 初始化
     */
    private void doInit(Activity activity) {
        // The model check comes before sInit is set, so a missing config returns without marking
        // setup done and a later init, after the model is stored, still starts the SDK.
        if (!sInit) {
            if (TTAdUtils.getInstance().getTTAdModel() == null) {
                Log.d(TAG, "no ttad config");
                return;
            }
            // The init result is only logged; the manager and native handles below are fetched
            // straight away, without waiting for success.
            TTAdSdk.init(activity, buildConfig(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.d(TAG, "init success()");
                }

                @Override
                public void fail(int code, String msg) {
                    Log.d(TAG, "init fail() " + code + " ; " + msg);
                }
            });
            if (mTTAdManager == null) {
                mTTAdManager = TTAdSdk.getAdManager();
            }
            if (mTTAdNative == null) {
                mTTAdNative = mTTAdManager.createAdNative(activity);
            }
            // Rotation through the slot ids restarts from the first one.
            mAdPosition = 0;
            sInit = true;
        }
    }

    /**
     * 配置
     */
    private TTAdConfig buildConfig() {
        // doInit has already checked that the model is non-null before this reads the app id from
        // it.
        Log.d(TAG, "buildConfig: " + TTAdUtils.getInstance().getTTAdModel());
        return new TTAdConfig.Builder()
                .appId(TTAdUtils.getInstance().getTTAdModel().getAppId())
                .appName("示例SDK")
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(1) //Sdk落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //调试模式，可以通过日志排查问题
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .build();
    }

    /**
     * 加载广告
     */
    public void loadRewardAd(final Activity activity, final boolean isShow, TTAdRewardedAdCallback ttAdRewardedAdCallback) {
        // With no model or an empty slot list, only a short toast appears and no field is changed.
        if (TTAdUtils.getInstance().getTTAdModel() == null ||
                TTAdUtils.getInstance().getTTAdModel().getRewarded().size() <= 0) {
            Toast.makeText(activity, "注意:未配置广告", Toast.LENGTH_SHORT).show();
            return;
        }
        // This overload leaves mTTAdErrorCallback as it was, so load errors from here go to the
        // error callback set by the last four-argument call, if any.
        mTTAdRewardedAdCallback = ttAdRewardedAdCallback;
        mActivity = activity;
        mAdConfig = getAdParams();
        mIsShow = isShow;
        // The position advances after each call here, so the next getAdParams picks the next slot
        // id, e.g. with ids [a, b] successive calls use a, b, a.
        loadRewardAd2();
        mAdPosition++;
    }

    /**
     * 加载广告(带回调)
     */
    public void loadRewardAd(final Activity activity, final boolean isShow, TTAdRewardedAdCallback ttAdRewardedAdCallback, TTAdErrorCallback mTTAdErrorCallback) {
        // Fields are assigned before the config check, so even a rejected call replaces the
        // callbacks, activity and show flag. This overload does not advance mAdPosition, so
        // repeated calls here keep the same slot id.
        mTTAdRewardedAdCallback = ttAdRewardedAdCallback;
        this.mTTAdErrorCallback = mTTAdErrorCallback;
        mActivity = activity;
        mAdConfig = getAdParams();
        mIsShow = isShow;
        if (TTAdUtils.getInstance().getTTAdModel() == null ||
                TTAdUtils.getInstance().getTTAdModel().getRewarded().size() <= 0) {
            // A missing config is reported through the error callback as code 0 instead of a
            // toast.
            if (this.mTTAdErrorCallback != null) {
                this.mTTAdErrorCallback.onError(0, "注意:未配置广告");
            }
            return;
        }
        loadRewardAd2();
    }

    /**
     * 加载广告
     */
    private void loadRewardAd2() {
        // A new request is built when only preloading or when no kept ad exists; isShow false
        // always requests, replacing any kept ad when the new one arrives.
        if (!mIsShow || mTTRewardVideoAd == null) {//加载广告
            // The load type is LOAD when the ad is shown on arrival and PRELOAD when it is only
            // kept.
            mAdSlot = new AdSlot.Builder()
                    .setCodeId(mAdConfig.getAd_id())
                    .setSupportDeepLink(true)
                    .setUserID(mAdConfig.getUser_id())
                    .setMediaExtra("")
                    .setOrientation(mAdConfig.getOrientation())
                    .setAdLoadType(mIsShow ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)
                    .build();
            loadRewardAdInfo(mTTAdNative);
        } else {//正常显示广告
            // Showing is posted to the UI thread, and the ad is cleared after showing so it is
            // shown at most once and the next show request loads a new one.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTTRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mTTRewardVideoAd = null;
                }
            });
        }
    }

    /**
     * 加载广告
     */
    private void loadRewardAdInfo(TTAdNative ttAdNative) {
        // The listener reads mIsShow, mActivity and the callback fields when its events arrive,
        // not when the request starts, so a load call in between changes where those events go.
        ttAdNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "loadRewardAdInfo() onError" + i + s);
                if (mTTAdErrorCallback != null) {
                    mTTAdErrorCallback.onError(i, s);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d(TAG, "onRewardVideoAdLoad() " + ttRewardVideoAd);
                // Stored before the listeners are attached so a preloaded ad can later be shown by
                // loadRewardAd2.
                mTTRewardVideoAd = ttRewardVideoAd;
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow()");
                        if (mTTAdRewardedAdCallback != null) {
                            mTTAdRewardedAdCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "onAdVideoBarClick()");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "onAdClose()");
                        if (mTTAdRewardedAdCallback != null) {
                            mTTAdRewardedAdCallback.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete()");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d(TAG, "onVideoError()");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.d(TAG, "onRewardVerify()" + rewardVerify + "/" + rewardAmount + "/" + rewardName + "/" + errorCode + "/" + errorMsg);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        Log.d(TAG, "onRewardArrived()" + isRewardValid + "/" + rewardType + "/" + extraInfo);
                        // Reward name and amount for the caller are read from extraInfo through
                        // RewardBundleModel; an invalid reward is only logged and the callback is
                        // not called.
                        RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
                        if (isRewardValid) {
                            if (mTTAdRewardedAdCallback != null) {
                                mTTAdRewardedAdCallback.onUserEarnedReward(rewardBundleModel.getRewardName(), rewardBundleModel.getRewardAmount());
                            }
                        } else {
                            Log.d(TAG, "发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n msg：" + rewardBundleModel.getServerErrorMsg());
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "onSkippedVideo()");
                    }
                });
                mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d(TAG, "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });

                // In load-and-show mode the ad is shown as soon as it loads and then cleared; in
                // preload mode it stays in mTTRewardVideoAd.
                if (mIsShow) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTTRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                            mTTRewardVideoAd = null;
                        }
                    });
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "onRewardVideoCached()");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    /**
     * 获取广告参数
     */
    private AdConfig getAdParams() {
        // Returns an empty AdConfig when there is no model or no slot ids; both load methods check
        // for that case before any request is built.
        AdConfig ttAdParams = new AdConfig();
        if (TTAdUtils.getInstance().getTTAdModel() != null &&
                TTAdUtils.getInstance().getTTAdModel().getRewarded().size() > 0) {
            // Wraps an index that has run past the end, e.g. size 3 and position 3 gives 0; this
            // also covers a shorter list stored by a later init.
            if (mAdPosition >= TTAdUtils.getInstance().getTTAdModel().getRewarded().size()) {
                mAdPosition = 0;
            }
            ttAdParams.setAd_id(TTAdUtils.getInstance().getTTAdModel().getRewarded().get(mAdPosition));
            ttAdParams.setOrientation(TTAdUtils.getInstance().getTTAdModel().getOrientation());
            // The user id is read on each load, so setUserId takes effect from the next load.
            ttAdParams.setUser_id(TTAdUtils.getInstance().getTTAdModel().getUserId());
        }
        return ttAdParams;
    }

    /**
     * Only the kept ad is dropped; callbacks, activity, SDK handles and sInit stay as they are.
     */
    public void onDestroy() {
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd = null;
        }
    }

}
