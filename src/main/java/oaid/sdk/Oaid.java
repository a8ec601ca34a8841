/*
 * Static entry point that forwards each call to OaidManager. init starts the logger before the
 * manager, while the other calls go through OaidManager.getInstance(). getOaid runs the lookup as
 * a task on TaskExecutor instead of on the caller's thread.
 */
package oaid.sdk;

import oaid.core.manager.OaidManager;
import oaid.core.task.TaskExecutor;
import oaid.core.log.Logger;
import oaid.sdk.callback.IdCallback;
import oaid.sdk.event.Event;

public class Oaid {
    public static void init() {
        Logger.init();
        OaidManager.init();
    }

    public static void pause() {
        OaidManager.getInstance().pause();
    }

    public static void resume() {
        OaidManager.getInstance().resume();
    }

    public static void getOaid(IdCallback callback) {
        // A null callback is dropped without scheduling any work, since there would be nobody to
        // deliver the result to.
        if (callback == null) {
            return;
        }
        TaskExecutor.execute(new OaidFetchTask(callback));
    }

    public static void setConfig(OaidConfig config) {
        OaidManager.getInstance().setConfig(config);
    }

    public static void addEvent(Event event) {
        OaidManager.getInstance().addEvent(System.currentTimeMillis(), event);
    }
}
