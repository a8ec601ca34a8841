/*
 * A single-method callback interface for a switch-account notification.
 */
package com.valtavo.msdk.callback;

public interface XiPuAutoLoginCallback {

    void onSwitchAccount();
}
