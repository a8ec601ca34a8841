/*
 * Behaviour event "role" with type 5 and no dedicated setters; only the inherited put adds
 * parameters.
 */
package oaid.sdk.event;

public class RoleEvent extends BaseEvent {
    private RoleEvent(Builder b) {
        super(b.params);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Overrides the base rule, so the event is valid even when it has no parameters at all.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getEventName() {
        return "role";
    }

    @Override
    public String getCategory() {
        return "beh";
    }

    @Override
    public int getType() {
        return 5;
    }

    public static final class Builder extends BaseEvent.Builder<Builder> {
        private Builder() {
        }

        @Override
        protected final Builder self() {
            return this;
        }

        public final RoleEvent build() {
            return new RoleEvent(this);
        }
    }
}
