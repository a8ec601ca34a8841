package com.valtavo.msdk.callback;

import android.content.DialogInterface;

/**
 * Des:忘记密码弹窗回调
 */
public interface XiPuForgetPawDialogCallback {

    /**
     * 确认
     *
     * @param account 输入的账号
     */
    void onConfirm(DialogInterface dialog, String account);

    /**
     * 取消
     */
    void onCancel(DialogInterface dialog);
}
