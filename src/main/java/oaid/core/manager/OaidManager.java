/*
 * Process-wide hub that feeds app events to the upload agent and answers the OAID. Calls must come
 * in order: init() sets appInit, then setConfig builds the AppDetector, makes this object its
 * callback and starts TagentManager with the upload settings. Events from the host (addEvent) and
 * from the detector (onAppLaunch, onPageRecord) all pass through addEvent, which flattens each one
 * into a string map for statistics.onEvent. resume schedules the launch check and pause records
 * the exit.
 */
package oaid.core.manager;

import android.content.Context;
import android.os.Build;

import com.valtavo.oaid.config.Config;

import oaid.core.detect.AppDetector;
import oaid.core.detect.DetectCallback;
import oaid.core.detect.DetectTask;
import oaid.core.log.Logger;
import oaid.sdk.OaidConfig;
import oaid.sdk.OaidSdk;
import oaid.sdk.event.Event;
import oaid.supplier.OpenIdHelper;
import tagent.upload.AesEncryptor;
import tagent.upload.TagentManager;
import tagent.upload.UploadConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. addEvent and getOaid throw before a successful setConfig, while
 * pause and resume silently do nothing.
 */
public class OaidManager implements OaidApi, DetectCallback {

    /**
     * Where TagentManager uploads the recorded events.
     */
    static final String REQUEST_HOST = "https://rd.game-sdk.example/tagent/upload";

    /**
     * Read twice in getInstance, once without the lock, so the field must stay volatile for the
     * double-checked creation to hand out a fully built object.
     */
    private volatile static OaidManager instance;
    /**
     * Written last in setConfig, so a reader that sees true also sees detector, context and
     * statistics already set.
     */
    private volatile static boolean initialized;
    private volatile static boolean appInit;
    private AppDetector detector;
    private Context context;
    private TagentManager statistics;

    private OaidManager() {

    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Records that Oaid.init() ran, which setConfig requires.
     */
    public static void init() {
        appInit = true;
    }

    @Override
    public synchronized final void setConfig(OaidConfig config) {
        // A repeat call returns before any check, so the first config stays in force even if the
        // new one is null or invalid.
        if (initialized) {
            Logger.log("init sdk fail: already init");
            return;
        }
        if (config == null) {
            Logger.log("init sdk fail: config is null");
            throw new IllegalArgumentException("SDK config is null");
        }
        if (!config.validate()) {
            Logger.log("init sdk fail: config check fail");
            throw new IllegalArgumentException("SDK config check fail");
        }
        // Requires the earlier init() call from Application#onCreate, which appInit records.
        if (!appInit) {
            Logger.log("init sdk fail: should call init() on Application#onCreate()");
            throw new RuntimeException("Should call init() on Application#onCreate()");
        }

        Logger.log("init sdk success");
        // The application context is kept for getOaid, and the upload agent is given the same
        // context.
        context = config.getApplication().getApplicationContext();
        detector = new AppDetector(config.getApplication());
        detector.callback = this;
        statistics = new TagentManager(context, new AesEncryptor(context));
        statistics.initialize(context, uploadConfig(config));
        initialized = true;
    }

    /**
     * The app name has no place in the upload; the extra field stands for the user id.
     */
    private static UploadConfig uploadConfig(OaidConfig config) {
        UploadConfig.Builder builder = new UploadConfig.Builder();
        builder.requestHost = REQUEST_HOST;
        builder.sdkVersion = Config.SDK_CODE;
        builder.appId = config.getAppId();
        builder.channel = config.getChannel();
        builder.userId = config.getExtra();
        builder.deviceModel = Build.MODEL;
        return new UploadConfig(builder, (byte) 0);
    }

    @Override
    public final void addEvent(long timeStamp, Event event) {
        // Calling before setConfig throws, while a null or invalid event only logs and drops the
        // event.
        if (!initialized) {
            throw new RuntimeException("Have to call init() before call onEvent()");
        }
        if (event == null) {
            Logger.log("call onEvent() fail : event is null");
            return;
        }
        if (!event.isValid()) {
            Logger.log("call onEvent() fail : event ( type " + event.getType() + " ) check params fail");
            return;
        }

        // The event's own params go in after the fixed keys, so a param with the same key replaces
        // them; for example, params {"ts":"5"} override the timestamp argument.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("ev_ct", event.getCategory());
        datas.put("ev_ac", event.getEventName());
        datas.put("ts", String.valueOf(timeStamp));
        Map<String, String> values = event.getParams();
        if (values != null && !values.isEmpty()) {
            datas.putAll(values);
        }
        statistics.onEvent(event.getCategory(), datas);
        Logger.log("call onEvent() success : " + datas.toString());
    }

    @Override
    public final void pause() {
        if (!initialized) {
            return;
        }
        AppDetector appDetector = detector;
        Logger.log("onExitApp: " + appDetector.lastForeground);
        // The exit is recorded from the detector's startTime before stop is called on it.
        appDetector.recordExit(appDetector.startTime, false);
        appDetector.stop();
    }

    @Override
    public final void resume() {
        if (!initialized) {
            return;
        }
        AppDetector appDetector = detector;
        // DetectTask runs one second later on the detector's handler and rewrites launch_day on
        // each run, so every resume calls onAppLaunch, but only the first of the day leads to an
        // event.
        appDetector.handler.postDelayed(new DetectTask(appDetector), 1000L);
    }

    @Override
    public final String getOaid() {
        if (!initialized) {
            throw new RuntimeException("Have to call init() before call getOaidSync()");
        }
        return OpenIdHelper.getOpenId(context);
    }

    @Override
    public final void onAppLaunch(long timeStamp, boolean active, boolean isTodayFirstStart) {
        Logger.log("App launch: isTodayFirst = " + isTodayFirstStart + " , launchTimeStamp = " + timeStamp);
        // Example: on the first launch ever lastDay is null, so active and isTodayFirstStart are
        // both true and an "active" event is sent; the first launch on a later day sends
        // "openpage"; any other launch that day sends nothing.
        if (!isTodayFirstStart) {
            return;
        }
        addEvent(timeStamp, OaidSdk.openEventBuilder()
                .setType(active ? "active" : "openpage")
                .build());
    }

    @Override
    public final void onPageRecord(long useTime, long timeStamp, String detailInfo) {
        Logger.log("onPageRecord: usedTime = " + useTime + " , launchTimeStamp = " + timeStamp + " , detailInfo = " + detailInfo);
        // Each page visit becomes a use event carrying its time in front, and goes through
        // addEvent with the same checks as host events.
        addEvent(timeStamp, OaidSdk.useEventBuilder()
                .setTime(useTime)
                .setDetail(detailInfo)
                .build());
    }

    /**
     * Shuts down the upload agent only. The initialized flag and the instance are left as they are.
     */
    public static void release() {
        if (instance != null && instance.statistics != null) {
            instance.statistics.shutdown();
        }
    }
}
