package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内Announcement回调接口
 */
public interface AnnouncementCallback {
    /**
     * 确定事件
     * @param v 当前点击对象
     */
    void onConfirm(View v);
}
