/*
 * Runs on the manager's worker thread for each event. It builds a key from the event's field map
 * and increments that key's count in the cache. It then either queues a save or reschedules the
 * delayed save. Since flushNow is always true as constructed, each event with a handler and values
 * queues a save-to-file action and then an upload action.
 */
package tagent.upload;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import tagent.upload.debug.DebugCounters;

import java.util.HashMap;
import java.util.Iterator;

final class RecordEventTask implements Runnable {

    final TagentManager manager;
    final HashMap<String, String> values;
    /**
     * Always true as set by the constructor.
     */
    final boolean flushNow;
    final String eventType;

    RecordEventTask(TagentManager manager, HashMap<String, String> values, String eventType) {
        this.manager = manager;
        this.values = values;
        this.flushNow = true;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        if (DebugFlag.enabled) {
            DebugCounters.increment("on_event.log", 1);
        }

        HashMap<String, String> localValues = null;
        Handler handler = this.manager.handler;
        if (handler != null && this.values != null) {
            // Cancels the pending delayed save first, so only the timer from the latest event can
            // fire.
            handler.removeCallbacks(this.manager.flushTask);
            EventCache cache = this.manager.cache;
            localValues = this.values;
            String key = null;
            StringBuilder stringBuilder = new StringBuilder();

            String field;
            if (localValues != null && !localValues.isEmpty()) {
                // 生成唯一key
                Iterator<String> keyIterator = localValues.keySet().iterator();

                while (keyIterator.hasNext()) {
                    field = keyIterator.next();
                    stringBuilder.append(field);
                    stringBuilder.append("=");
                    stringBuilder.append(localValues.get(field) != null ? localValues.get(field) : "");
                    stringBuilder.append("`");
                }

                key = stringBuilder.toString();
            } else if (DebugFlag.enabled) {
                Log.e("TagentCache", "kvs empty");
            }

            if (!TextUtils.isEmpty(key)) {

                // 根据key写入内存
                if (cache.counts.containsKey(key)) {
                    int cacheValue = cache.counts.get(key);
                    ++cacheValue;
                    cache.counts.put(key, cacheValue);
                } else {
                    cache.counts.put(key, 1);
                }

                if (DebugFlag.enabled) {
                    Log.d("TagentCache", key + "ev_vl=" + String.valueOf(cache.counts.get(key)));
                }
            } else if (DebugFlag.enabled) {
                Log.e("TagentCache", "cache key empty");
            }

            // Saves when the number of distinct keys reaches cacheLimit, or when flushNow is set.
            if (cache.counts.size() >= this.manager.cacheLimit || this.flushNow) {
                this.manager.dispatchAction(1);
                if (this.flushNow) {
                    // 立即上传事件
                    this.manager.dispatchAction(2);
                }
            } else if (!this.eventType.equals("model") && !this.eventType.equals("upload")) {
                handler.postDelayed(this.manager.flushTask, this.manager.flushIntervalSeconds * 1000L);
            }
        } else if (DebugFlag.enabled) {
            Log.e("TagentManager", "handler is null ? " + (this.manager.handler == null));
            Log.e("TagentManager", "values is null ? " + (this.values == null));
        }

    }
}
