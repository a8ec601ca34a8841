/*
 * Event in the "custom" category with type 7 and a name chosen by the caller.
 */
package oaid.sdk.event;

import android.text.TextUtils;

public class CustomEvent extends BaseEvent {
    private final String eventName;

    private CustomEvent(Builder builder) {
        super(builder.params);
        this.eventName = builder.eventName;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean isValid() {
        // Requires both a non-empty name and at least one parameter: setEventName("share") with no
        // put call yields an invalid event, and so do params with no name.
        if (TextUtils.isEmpty(eventName)) {
            return false;
        } else if (!super.isValid()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public String getCategory() {
        return "custom";
    }

    @Override
    public int getType() {
        return 7;
    }

    public static final class Builder extends BaseEvent.Builder<Builder> {
        private String eventName;

        private Builder() {
        }

        @Override
        protected final Builder self() {
            return this;
        }

        /**
         * The name is not checked here; a null or empty name is accepted and rejected only later
         * by isValid.
         */
        public final Builder setEventName(String eventName) {
            this.eventName = eventName;
            return self();
        }

        public final CustomEvent build() {
            return new CustomEvent(this);
        }
    }
}
