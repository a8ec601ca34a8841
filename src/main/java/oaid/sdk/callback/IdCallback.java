/*
 * Receives the identifier when a fetch started by Oaid.getOaid completes.
 */
package oaid.sdk.callback;

public interface IdCallback {
    void onOaidGet(String oaid);
}
