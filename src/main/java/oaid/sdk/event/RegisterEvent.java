/*
 * Behaviour event "register" with type 3; it is valid only once both a success flag and a
 * registration type were set.
 */
package oaid.sdk.event;

import android.text.TextUtils;

public class RegisterEvent extends BaseEvent {
    private RegisterEvent(Builder b) {
        super(b.params);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * For example, setSuccess(false) alone gives params {success="0"}, which is non-empty but
     * lacks type, so the event is invalid.
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        if (!this.getParams().containsKey("success")) {
            return false;
        }

        if (!this.getParams().containsKey("type")) {
            return false;
        }

        return true;
    }

    @Override
    public String getEventName() {
        return "register";
    }

    @Override
    public String getCategory() {
        return "beh";
    }

    @Override
    public int getType() {
        return 3;
    }

    public static final class Builder extends BaseEvent.Builder<Builder> {
        private Builder() {
        }

        @Override
        protected final Builder self() {
            return this;
        }

        /**
         * Always stores "1" or "0", so this call alone meets the success requirement.
         */
        public final Builder setSuccess(boolean success) {
            return (Builder) put("success", success ? "1" : "0");
        }

        /**
         * A null or empty type is skipped, so it never meets the type requirement.
         */
        public final Builder setType(String type) {
            if (TextUtils.isEmpty(type)) {
                return self();
            }
            return (Builder) put("type", type);
        }

        public final RegisterEvent build() {
            return new RegisterEvent(this);
        }
    }
}
