package com.valtavo.msdk.custom.game.callback;

/**
 * 游戏内登录、注册等界面的回调接口
 */
public interface RuleCallback {
    /**
     * 设置选中事件
     * @param isSelected 是否选中
     */
    void onSelected(boolean isSelected);

    /**
     * 展示tip事件
     * @param title 标题拼接字符串
     * @param content 文本内容拼接字符串
     */
    void onShowRule(String title, String content);
}
