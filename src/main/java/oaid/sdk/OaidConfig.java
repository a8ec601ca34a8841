/*
 * Immutable app settings produced by a builder. The application, app id, app name and channel are
 * required, and extra is optional. build does not check the values, so validate must be called
 * separately to enforce the required fields.
 */
package oaid.sdk;

import android.app.Application;
import android.text.TextUtils;

public class OaidConfig {
    private final String channel;
    private final String appId;
    private final String appName;
    private final String extra;
    private final Application application;

    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Application getApplication() {
        return application;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Reads the builder's fields once, so later setter calls on the same builder do not change
     * this instance.
     */
    private OaidConfig(Builder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.channel = builder.channel;
        this.extra = builder.extra;
    }

    public static Builder builder(Application application) {
        return new Builder(application);
    }

    /**
     * Checks application, app id, app name and channel in that order and throws
     * IllegalArgumentException for the first one that is missing; TextUtils.isEmpty treats null
     * and "" alike. It never returns false, so a config with every field set except an empty
     * channel fails only at the channel check.
     */
    public boolean validate() {
        if (application == null) {
            throw new IllegalArgumentException("SDK config check fail: application param is null");
        } else if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("SDK config check fail: app id is empty");
        } else if (TextUtils.isEmpty(appName)) {
            throw new IllegalArgumentException("SDK config check fail: app name is empty");
        } else if (TextUtils.isEmpty(channel)) {
            throw new IllegalArgumentException("SDK config check fail: app channel is empty");
        } else {
            return true;
        }
    }

    public static final class Builder {
        private Application application;
        private String channel;
        private String appId;
        private String appName;
        private String extra;

        /**
         * The application is fixed when the builder is created; the other fields start null and
         * stay null unless set.
         */
        private Builder(Application application) {
            this.application = application;
        }

        public final Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public final Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public final Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public final Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public final OaidConfig build() {
            return new OaidConfig(this);
        }
    }
}
