/*
 * Work item that Oaid.getOaid runs on TaskExecutor: it reads the identifier from OaidManager on
 * that executor and posts a CallbackNotifier to deliver it.
 */
package oaid.sdk;

import oaid.core.manager.OaidManager;
import oaid.core.task.TaskExecutor;
import oaid.sdk.callback.IdCallback;

final class OaidFetchTask implements Runnable {
    final IdCallback callback;

    OaidFetchTask(IdCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        String oaid = OaidManager.getInstance().getOaid();
        TaskExecutor.post(new CallbackNotifier(this, oaid));
    }
}
