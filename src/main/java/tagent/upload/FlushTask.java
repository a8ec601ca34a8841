/*
 * Queues the manager's save-to-file action; RecordEventTask posts it with a delay as a timed save.
 */
package tagent.upload;

final class FlushTask implements Runnable {

    final TagentManager manager;

    FlushTask(TagentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.dispatchAction(1);
    }

}
