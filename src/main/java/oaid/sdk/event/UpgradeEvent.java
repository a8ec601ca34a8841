/*
 * Behaviour event "upgrade" with type 6, valid once a level has been set.
 */
package oaid.sdk.event;

public class UpgradeEvent extends BaseEvent {
    private UpgradeEvent(Builder b) {
        super(b.params);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        if (!this.getParams().containsKey("level")) {
            return false;
        }

        return true;
    }

    @Override
    public String getEventName() {
        return "upgrade";
    }

    @Override
    public String getCategory() {
        return "beh";
    }

    @Override
    public int getType() {
        return 6;
    }

    public static final class Builder extends BaseEvent.Builder<Builder> {
        private Builder() {
        }

        @Override
        protected final Builder self() {
            return this;
        }

        /**
         * Accepts any int, including 0 and negatives. String.valueOf never yields an empty string,
         * so the put always stores and one call makes the event valid; setLevel(-1), for example,
         * gives {level="-1"}.
         */
        public final Builder setLevel(int level) {
            return (Builder) put("level", String.valueOf(level));
        }

        public final UpgradeEvent build() {
            return new UpgradeEvent(this);
        }
    }
}
