package com.valtavo.msdk.custom.game.callback;

/**
 * 弹窗内Identity回调接口
 */
public interface InnerIdentityCallback {
    /**
     * 设置提交认证信息事件
     * @param name 姓名
     * @param idNumber 身份证号
     */
    void submitIdentityInfo(String name, String idNumber);
}
