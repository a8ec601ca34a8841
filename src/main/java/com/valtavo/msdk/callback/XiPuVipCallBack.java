/*
 * A single-method callback that reports completion with a boxed Boolean, which may be null.
 */
package com.valtavo.msdk.callback;

public interface XiPuVipCallBack {
    void onFinish(Boolean isSuccess);
}
