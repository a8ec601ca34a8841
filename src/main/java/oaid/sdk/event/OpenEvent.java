/*
 * Behaviour event "open" with type 1. It keeps the base validity rule, so an open event built
 * without setType or put has empty params and is invalid.
 */
package oaid.sdk.event;

import android.text.TextUtils;

public class OpenEvent extends BaseEvent {
    private OpenEvent(Builder b) {
        super(b.params);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String getEventName() {
        return "open";
    }

    @Override
    public String getCategory() {
        return "beh";
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Extends the raw base builder, so put returns the base builder type and its result is cast
     * back to this Builder.
     */
    public static final class Builder extends BaseEvent.Builder {
        private Builder() {
        }

        @Override
        protected final Builder self() {
            return this;
        }

        public final Builder setType(String type) {
            if (TextUtils.isEmpty(type)) {
                return self();
            }
            return (Builder) put("type", type);
        }

        public final OpenEvent build() {
            return new OpenEvent(this);
        }
    }
}
