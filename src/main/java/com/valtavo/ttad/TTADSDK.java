/*
 * Public entry point for rewarded video ads that forwards every call to shared singletons. init
 * packs the app id, orientation and list of rewarded slot ids into a TTAdModel, stores it in
 * TTAdUtils, then starts TTAdManagerHolder. The load and setUserId calls read that stored model,
 * so init must come first. Before init, setUserId is ignored.
 */
package com.valtavo.ttad;

import android.app.Activity;

import com.valtavo.common.ttad.callback.TTAdErrorCallback;
import com.valtavo.common.ttad.callback.TTAdRewardedAdCallback;
import com.valtavo.ttad.manager.TTAdManagerHolder;
import com.valtavo.ttad.model.TTAdModel;
import com.valtavo.ttad.utils.TTAdUtils;

import java.util.List;

/**
 * @功能:头条广告SDK接口API
 */

public class TTADSDK {

    //初始化
    public void init(Activity activity, String appId, int orientation, List<String> rewarded) {
        TTAdModel mTTAdModel = new TTAdModel();
        mTTAdModel.setAppId(appId);
        mTTAdModel.setOrientation(orientation);
        mTTAdModel.setRewarded(rewarded);
        TTAdUtils.getInstance().setTTAdModel(mTTAdModel);
        // The model is stored first because the manager's init reads it and skips setup when none
        // is set.
        TTAdManagerHolder.getInstance().init(activity);
    }

    //加载广告
    public void loadRewardAd(Activity activity, boolean isShow, TTAdRewardedAdCallback mTTAdRewardedAdCallback) {
        TTAdManagerHolder.getInstance().loadRewardAd(activity, isShow, mTTAdRewardedAdCallback);
    }

    //加载广告
    public void loadRewardAd(Activity activity, boolean isShow, TTAdRewardedAdCallback mTTAdRewardedAdCallback, TTAdErrorCallback mTTAdErrorCallback) {
        TTAdManagerHolder.getInstance().loadRewardAd(activity, isShow, mTTAdRewardedAdCallback, mTTAdErrorCallback);
    }

    //设置用户ID
    public void setUserId(String id) {
        if (TTAdUtils.getInstance().getTTAdModel() != null) {
            TTAdUtils.getInstance().getTTAdModel().setUserId(id);
        }
    }

    //释放广告
    public void onDestroy() {
        TTAdManagerHolder.getInstance().onDestroy();
    }

}
