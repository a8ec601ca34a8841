/*
 * Ties the cache, file store and uploader together and runs all their work on one HandlerThread.
 * onEvent and dispatchAction post tasks to that thread only after initialize has copied in the
 * configuration. Before that, and after shutdown, those calls are dropped. The manager receives
 * upload results alongside FileStore, which deletes uploaded files on success. A flag kept in
 * shared preferences lets checkFirstUpload ask for a one-time pause before the first upload.
 */
package tagent.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import tagent.upload.debug.DebugCounters;
import tagent.util.PrefsHelper;

import java.util.HashMap;

/**
 * 说明：封装缓存，调用命令，业务层面的代码
 */

public class TagentManager implements EventSink, FileStore.Listener, Uploader.UploadMonitor, Uploader.UploadResultListener {

    /**
     * Number of distinct event keys kept in memory before a save is forced; taken from
     * config.cacheSize.
     */
    int cacheLimit;
    /**
     * Delay in seconds before a timed save; it is multiplied by 1000 when posted.
     */
    long flushIntervalSeconds;
    Uploader uploader;
    FileStore fileStore;
    EventCache cache;
    /**
     * Set to null by shutdown; each entry point checks it before posting.
     */
    Handler handler;
    private HandlerThread workerThread;
    Context context;
    private boolean initialized = false;
    /**
     * Loaded from preferences with a default of true; checkFirstUpload clears both the field and
     * the stored value, so it stays false across restarts once the first upload has been tried.
     */
    volatile boolean uploadAllowed = true;

    Runnable flushTask = new FlushTask(this);

    public TagentManager(Context context, Encryptor cipher) {
        this.context = context;
        this.workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
        this.cache = new EventCache();
        this.fileStore = new FileStore(context, cipher);
        this.uploader = new Uploader(cipher);
        // Both the manager and the file store receive upload results; the file store's handler
        // deletes the uploaded files.
        this.uploader.addResultListener(this);
        this.uploader.addResultListener(this.fileStore);
        this.fileStore.listener = this;
        this.uploader.monitor = this;

        SharedPreferences sharedPreferences = PrefsHelper.getPrefs(context);
        this.uploadAllowed = sharedPreferences.getBoolean("cf79c465b621", true);
    }

    /**
     * Only the first call while the flag is set can return true, and only on API 29 or above when
     * the device id is empty; that first call clears the flag in memory and in preferences, so
     * every later call returns false.
     */
    boolean checkFirstUpload() {
        if (!this.uploadAllowed) {
            return false;
        } else {
            this.uploadAllowed = false;

            SharedPreferences sharedPreferences = PrefsHelper.getPrefs(this.context);
            sharedPreferences.edit().putBoolean("cf79c465b621", false).apply();
            if (Build.VERSION.SDK_INT < 29) {
                return false;
            } else {
                return TextUtils.isEmpty(TagentUtil.getDeviceId(this.context));
            }
        }
    }

    @Override
    public final void initialize(Context context, UploadConfig config) {
        // Runs once; a second call, or a call after shutdown, is ignored, so the configuration
        // cannot be changed later.
        if (this.handler != null && !this.initialized) {
            if (DebugFlag.enabled) {
                Log.d("TagentManager", config.toString());
            }

            this.fileStore.retentionSeconds = config.retentionTime;
            this.uploader.requestHost = config.requestHost;
            this.uploader.context = context;
            CommonParams.setContext(context);
            CommonParams.setAppId(config.appId);
            CommonParams.setChannel(config.channel);
            CommonParams.setUserId(config.userId);
            CommonParams.setDeviceModel(config.deviceModel);
            CommonParams.setSdkVersion(config.sdkVersion);
            this.cacheLimit = config.cacheSize;
            this.flushIntervalSeconds = config.flushInterval;

            if (DebugFlag.enabled) {
                DebugCounters.init(context);
            }
            this.initialized = true;
        }
    }

    /**
     * Stops the worker thread; events and actions that come later are dropped.
     */
    public final void shutdown() {
        // Clearing the handler stops new posts; quitSafely lets tasks that are already due finish
        // but drops delayed ones, such as a pending timed save.
        this.handler = null;
        this.workerThread.quitSafely();
    }

    /**
     * Action codes are 1 (save the cache to a file) and 2 (upload saved files); see ActionTask.
     */
    public final void dispatchAction(int action) {
        if (this.handler != null && this.initialized) {
            this.handler.post(new ActionTask(this, action));
        }

    }

    @Override
    public final void onEvent(String eventType, HashMap<String, String> values) {
        if (this.handler != null && this.initialized) {
            this.handler.post(new RecordEventTask(this, values, eventType));
        }
    }

    @Override
    public final void onUploadFail() {
    }

    @Override
    public final void onUploadSuccess(int statusCode) {

        HashMap<String, String> values = new HashMap<>();
        values.put("rst", "1");
        values.put("size", String.valueOf(statusCode));
        if (DebugFlag.enabled) {
            int eventCount = DebugCounters.getEventCount();
            int saveCount = DebugCounters.getSaveCount();
            int getCount = DebugCounters.getGetCount();
            int cacheCount = this.cache.totalCount();
            Log.d("TagentManager", "event count " + eventCount + " save count " + saveCount + " get count " + getCount + "cache count " + cacheCount);
            if (saveCount >= getCount) {
                values.put("ev_cnt", String.valueOf(eventCount));
                values.put("sv_cnt", String.valueOf(saveCount));
                values.put("get_cnt", String.valueOf(getCount));
                values.put("cch_cnt", String.valueOf(cacheCount));
                DebugCounters.record("upl_suc.log", String.valueOf(eventCount) + "," + saveCount + "," + getCount + "," + cacheCount);
            }

            DebugCounters.record("on_event.log", cacheCount);
            DebugCounters.record("save_file.log", 0);
            DebugCounters.record("get_file.log", 0);
        }

        values.put("ev_ct", "monitor");
        values.put("ev_ac", "upSuc");
    }
}
