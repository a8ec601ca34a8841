package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内Button回调接口
 */
public interface ButCallback {
    /**
     * 点击事件
     * @param v 当前点击对象
     */
    void onClick(View v);
}
