package com.game.channelsdk.callback;

import android.content.Intent;

import com.game.natives.helper.Helper;
import com.valtavo.msdk.XiPuSDK;

/**
 * Helper 的"总是回调": 游戏 Activity 的每个 onActivityResult 都先经过这里,
 * 转给渠道 SDK (XiPuSDK.onActivityResult), 再由 Helper 交给该请求码自己的回调。
 */
public class AlwaysCallback implements Helper.ActivityCallBack {

    @Override
    public void run(int requestCode, int resultCode, Intent data) {
        XiPuSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
