package com.valtavo.msdk.callback;

import com.valtavo.msdk.model.UserModel;

/**
 * Des:已保存账号列表回调
 */
public interface XiPuAccountCallBack {

    /**
     * 点击账号
     */
    void onAccountItemClick(UserModel userModel);

    /**
     * 删除账号
     */
    void onRemoveAccount(UserModel userModel);
}
