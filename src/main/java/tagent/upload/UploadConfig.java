/*
 * Immutable settings copied from a Builder and read once by TagentManager.initialize: how long
 * saved files are kept, the upload host, the cache size and save delay, and the common request
 * parameters.
 */
package tagent.upload;

/**
 * 配置相关参数
 */
public final class UploadConfig {

    /**
     * 存储文件保留时间 单位秒
     */
    final long retentionTime;
    /**
     * 服务端上传地址
     */
    final String requestHost;
    /**
     * SDK版本号
     */
    final String sdkVersion;
    /**
     * 应用唯一标识
     */
    final String appId;

    /**
     * 渠道号
     */
    final String channel;

    /**
     * 用户唯一ID
     */
    final String userId;

    /**
     * 设备型号
     */
    final String deviceModel;

    /**
     * 缓存多少条事件
     */
    final int cacheSize;
    /**
     * 上传间隔，秒
     */
    final long flushInterval;

    /**
     * The byte argument is ignored; it only tells this public constructor apart from the private
     * one.
     */
    public UploadConfig(Builder builder, byte unused) {
        this(builder);
    }

    private UploadConfig(Builder builder) {
        this.retentionTime = builder.retentionTime;
        this.requestHost = builder.requestHost;
        this.sdkVersion = builder.sdkVersion;
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.userId = builder.userId;
        this.deviceModel = builder.deviceModel;
        this.cacheSize = builder.cacheSize;
        this.flushInterval = builder.flushInterval;
    }

    @Override
    public final String toString() {
        return "[retention time " + this.retentionTime + ", request host " + this.requestHost + ", sdk version " + this.sdkVersion
                + ", app id " + this.appId + ", cache size " + this.cacheSize + ", flush interval " + this.flushInterval + "]";
    }

    public static final class Builder {

        /**
         * Defaults are 3 days of retention, 5 distinct events in the cache and a 15-second save
         * delay; these three fields are package-private, so only code in this package can change
         * them.
         */
        long retentionTime = 259200L;
        public String requestHost;
        public String sdkVersion;
        public String appId;
        public String channel;
        public String userId;
        public String deviceModel;
        int cacheSize = 5;
        long flushInterval = 15L;

        public Builder() {
        }

    }

}
