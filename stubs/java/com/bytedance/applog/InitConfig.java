/* Stand-in for the ByteDance AppLog InitConfig (see AppLog.java): the settings AppLog.init is given. */
package com.bytedance.applog;

/**
 * Only the logger and the log flag are read back, by AppLog's log method; the other settings show
 * up only in toString, which AppLog.init logs.
 */
public class InitConfig {
    private final String aid;
    private final String channel;
    private int uriConfig;
    private ILogger logger;
    private boolean enablePlay;
    private boolean autoTrackEnabled;
    private boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    ILogger getLogger() {
        return logger;
    }

    boolean isLogEnable() {
        return logEnable;
    }

    @Override
    public String toString() {
        return "InitConfig{aid=" + aid + ", channel=" + channel + ", uriConfig=" + uriConfig + ", enablePlay=" + enablePlay
                + ", autoTrackEnabled=" + autoTrackEnabled + ", logEnable=" + logEnable + "}";
    }
}
