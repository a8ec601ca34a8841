package tagent.upload;

import android.content.Context;

/**
 * 说明：上传时带上的公共参数
 * Set once by TagentManager.initialize; refresh re-reads what can change between uploads.
 */
public final class CommonParams {

    static Context context;
    static String appId;
    static String channel;
    static String userId;
    static String deviceModel;
    static String sdkVersion;
    static String deviceId;
    static long time;

    public static void setContext(Context context) {
        CommonParams.context = context;
    }

    public static void setAppId(String appId) {
        CommonParams.appId = appId;
    }

    public static void setChannel(String channel) {
        CommonParams.channel = channel;
    }

    public static void setUserId(String userId) {
        CommonParams.userId = userId;
    }

    public static void setDeviceModel(String deviceModel) {
        CommonParams.deviceModel = deviceModel;
    }

    public static void setSdkVersion(String sdkVersion) {
        CommonParams.sdkVersion = sdkVersion;
    }

    /**
     * Reads the device id again and stamps the time of this upload.
     */
    public static void refresh() {
        deviceId = context == null ? null : TagentUtil.getDeviceId(context);
        time = System.currentTimeMillis();
    }
}
