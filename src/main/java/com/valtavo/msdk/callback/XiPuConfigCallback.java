package com.valtavo.msdk.callback;

/**
 * Des:开发者配置列表点击回调
 */
public interface XiPuConfigCallback {

    /**
     * 点击配置项
     *
     * @param content 该项内容
     */
    void configListItemClick(String content);
}
