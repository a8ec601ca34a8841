/*
 * Callback that receives the device oaid from OaidHelper, or an empty string.
 */
package com.valtavo.oaid;

public interface OaidCallback {

    void getOaid(String oaid);

}
