/*
 * A two-method callback that signals success or failure and carries no result data.
 */
package com.valtavo.msdk.callback;

public interface XiPuNetWorkCallback {

    void onSuccess();

    void onFailure();
}
