/*
 * Behaviour event "use" with type 2, valid only when both a time and a detail were recorded.
 */
package oaid.sdk.event;

import android.text.TextUtils;

public class UseEvent extends BaseEvent {
    private UseEvent(Builder b) {
        super(b.params);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both keys must be present: setTime(1500) alone gives {time="1500"}, and the event stays
     * invalid until setDetail adds a non-empty detail.
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        if (!this.getParams().containsKey("time")) {
            return false;
        }

        if (!this.getParams().containsKey("detail")) {
            return false;
        }

        return super.isValid();
    }

    @Override
    public String getEventName() {
        return "use";
    }

    @Override
    public String getCategory() {
        return "beh";
    }

    @Override
    public int getType() {
        return 2;
    }

    public static final class Builder extends BaseEvent.Builder {
        private Builder() {
        }

        @Override
        protected final Builder self() {
            return this;
        }

        /**
         * Negative values are dropped but 0 is stored, so setTime(0) still meets the time
         * requirement.
         */
        public final Builder setTime(long millis) {
            if (millis < 0) {
                return self();
            }
            return (Builder) put("time", String.valueOf(millis));
        }

        /**
         * A null or empty detail is dropped and leaves the event invalid.
         */
        public final Builder setDetail(String detail) {
            if (TextUtils.isEmpty(detail)) {
                return self();
            }
            return (Builder) put("detail", detail);
        }

        public final UseEvent build() {
            return new UseEvent(this);
        }
    }
}
