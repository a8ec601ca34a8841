package oaid.core.detect;

/**
 * What AppDetector reports: the app's launch, and how long a page stayed in front.
 */
public interface DetectCallback {
    void onAppLaunch(long timeStamp, boolean active, boolean isTodayFirstStart);

    void onPageRecord(long useTime, long timeStamp, String detailInfo);
}
