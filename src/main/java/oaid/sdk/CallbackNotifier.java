/*
 * Final step of a fetch, posted by OaidFetchTask through TaskExecutor: logs the identifier and
 * passes it to the callback held by that task.
 */
package oaid.sdk;

import oaid.core.log.Logger;

class CallbackNotifier implements Runnable {
    final OaidFetchTask task;
    final String oaid;

    CallbackNotifier(OaidFetchTask task, String oaid) {
        this.task = task;
        this.oaid = oaid;
    }

    public void run() {
        Logger.log("onOaidGet: " + oaid);
        task.callback.onOaidGet(oaid);
    }
}
