package com.elsavia.service;

import android.content.Context;

import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismEventBuilder;
import com.elsavia.sdk.event.IGismEvent;
import com.elsavia.service.detect.AppDetector;
import com.elsavia.service.detect.DetectCallback;
import com.elsavia.service.detect.DetectTask;
import com.elsavia.service.security.DeviceSecurity;
import com.elsavia.stat.StatCollector;
import com.elsavia.stat.StatRecorder;
import com.elsavia.tagent.TAgent;
import com.elsavia.tool.DeviceIdUtil;
import com.elsavia.tool.GismLog;
import com.elsavia.tool.InitChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. onEvent2 and getOaidSync2 throw before a successful init2, while
 * onExitApp and scheduleDetect silently do nothing.
 */
public class GismSdk implements GismApi, DetectCallback {

    private volatile static GismSdk instance;
    private volatile static boolean initialized;
    private AppDetector detector;
    private Context context;
    private StatRecorder statistics;

    private GismSdk() {

    }

    /**
     * Double-checked locking. The volatile field ensures other threads see a fully constructed
     * instance.
     */
    public static GismSdk getInstance() {
        if (instance == null) {
            synchronized (GismSdk.class) {
                if (instance == null) {
                    instance = new GismSdk();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized final void init2(GismConfig config) {
        // A repeated init is logged and ignored, so the first config stays in effect.
        if (initialized) {
            GismLog.log("init sdk fail: already init");
            return;
        }
        if (config == null) {
            GismLog.log("init sdk fail: config is null");
            throw new IllegalArgumentException("SDK config is null");
        }
        if (!config.checkParams()) {
            GismLog.log("init sdk fail: config check fail");
            throw new IllegalArgumentException("SDK config check fail");
        }
        // Requires the earlier init() call from Application#onCreate, which InitChecker records.
        if (!InitChecker.isInit()) {
            GismLog.log("init sdk fail: should call init() on Application#onCreate()");
            throw new RuntimeException("Should call init() on Application#onCreate()");
        }

        GismLog.log("init sdk success");
        context = config.getApplication().getApplicationContext();
        detector = new AppDetector(config.getApplication());
        detector.callback = this;
        statistics = new StatCollector(context, new DeviceSecurity());
        statistics.init(config.getAppID(), config.getAppName(), config.getAppChannel(), config.getUserID());
        // Set last: the flag is volatile, so a thread that reads it as true also sees detector,
        // context and statistics assigned.
        initialized = true;
    }

    @Override
    public final void onEvent2(long timeStamp, IGismEvent event) {
        if (!initialized) {
            throw new RuntimeException("Have to call init() before call onEvent()");
        }
        if (event == null) {
            GismLog.log("call onEvent() fail : event is null");
            return;
        }
        if (!event.checkParams()) {
            GismLog.log("call onEvent() fail : event ( type " + event.getType() + " ) check params fail");
            return;
        }

        // Event values are added after the fixed keys, so a value keyed "ev_ct", "ev_ac" or "ts"
        // replaces them.
        Map<String, String> datas = new HashMap<>();
        datas.put("ev_ct", event.getCategory());
        datas.put("ev_ac", event.getAction());
        datas.put("ts", String.valueOf(timeStamp));
        Map<String, String> values = event.getValues();
        if (values != null && !values.isEmpty()) {
            datas.putAll(values);
        }
        statistics.record(datas);
        GismLog.log("call onEvent() success : " + datas.toString());
    }

    @Override
    public final void onExitApp() {
        if (!initialized) {
            return;
        }
        AppDetector appDetector = detector;
        GismLog.log("onExitApp: " + appDetector.lastForeground);
        // Exit is recorded from the detector's start time before the detector is stopped.
        appDetector.recordExit(appDetector.startTime, false);
        appDetector.stop();
    }

    @Override
    public final void scheduleDetect() {
        if (!initialized) {
            return;
        }
        AppDetector appDetector = detector;
        // The detect task runs on the detector's handler one second after scheduling.
        appDetector.handler.postDelayed(new DetectTask(appDetector), 1000L);
    }

    @Override
    public final String getOaidSync2() {
        if (!initialized) {
            throw new RuntimeException("Have to call init() before call getOaidSync()");
        }
        return DeviceIdUtil.getOaid(context);
    }

    @Override
    public final void onAppLaunch(long timeStamp, boolean active, boolean isTodayFirstStart) {
        GismLog.log("App launch: isTodayFirst = " + isTodayFirstStart + " , launchTimeStamp = " + timeStamp);
        // Only the first launch of the day produces an open event. A true active gives open type
        // "active", otherwise "openpage".
        if (!isTodayFirstStart) {
            return;
        }
        onEvent2(timeStamp, GismEventBuilder.onOpenGismEvent()
                .openType(active ? "active" : "openpage")
                .build());
    }

    @Override
    public final void onPageRecord(long useTime, long timeStamp, String detailInfo) {
        GismLog.log("onPageRecord: usedTime = " + useTime + " , launchTimeStamp = " + timeStamp + " , detailInfo = " + detailInfo);
        onEvent2(timeStamp, GismEventBuilder.onUseGismEvent()
                .usedTime(useTime)
                .usedDetail(detailInfo)
                .build());
    }

    /**
     * Shuts down TAgent only. The initialized flag and the instance are left as they are.
     */
    public static void release() {
        TAgent.shutdown();
    }
}
