package com.valtavo.msdk.callback;

import android.content.DialogInterface;

/**
 * Des:弹窗确认/取消回调
 */
public interface XiPuDialogCallback {

    /**
     * 确认
     */
    void onConfirm(DialogInterface dialog);

    /**
     * 取消
     */
    void onCancel(DialogInterface dialog);
}
