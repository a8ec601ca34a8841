package com.valtavo.msdk.custom.game.callback;

import android.view.View;

/**
 * 游戏内的EditView回调接口
 */
public interface EditViewCallback {
    /**
     * 菜单按钮点击事件
     * @param v 当前View对象
     */
    void onMenuClick(View v);
}
