/*
 * Behaviour event "pay" with type 4 that describes a payment; it is valid only when both a success
 * flag and a positive amount were set.
 */
package oaid.sdk.event;

import android.text.TextUtils;

public class PayEvent extends BaseEvent {
    private PayEvent(Builder b) {
        super(b.params);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Needs non-empty params plus both keys. For example, setSuccess(true).setMoney(0f) leaves
     * only success="1" in the map, so the money check fails.
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        if (!this.getParams().containsKey("success")) {
            return false;
        }

        if (!this.getParams().containsKey("money")) {
            return false;
        }

        return true;
    }

    @Override
    public String getEventName() {
        return "pay";
    }

    @Override
    public String getCategory() {
        return "beh";
    }

    @Override
    public int getType() {
        return 4;
    }

    public static final class Builder extends BaseEvent.Builder {
        private Builder() {
        }

        @Override
        protected final Builder self() {
            return this;
        }

        /**
         * Stores "1" for true and "0" for false; both are non-empty, so the key is always present
         * after this call.
         */
        public final Builder setSuccess(boolean success) {
            return (Builder) put("success", success ? "1" : "0");
        }

        /**
         * Zero or negative amounts are dropped and leave money unset; a positive value is stored
         * through String.valueOf, so 6f becomes "6.0".
         */
        public final Builder setMoney(float money) {
            if (money <= 0) {
                return self();
            }
            return (Builder) put("money", String.valueOf(money));
        }

        public final Builder setConType(String contype) {
            if (TextUtils.isEmpty(contype)) {
                return self();
            }
            return (Builder) put("con_type", contype);
        }

        public final Builder setMoneyType(String moneyType) {
            if (TextUtils.isEmpty(moneyType)) {
                return self();
            }
            return (Builder) put("money_type", moneyType);
        }

        public final Builder setPayChannel(String payChannel) {
            if (TextUtils.isEmpty(payChannel)) {
                return self();
            }
            return (Builder) put("pay_ch", payChannel);
        }

        /**
         * Unlike the other numeric setters, this stores any long, including 0 and negatives.
         */
        public final Builder setConId(long conId) {
            return (Builder) put("con_id", String.valueOf(conId));
        }

        public final Builder setConName(String conName) {
            if (TextUtils.isEmpty(conName)) {
                return self();
            }
            return (Builder) put("con_name", conName);
        }

        /**
         * Counts of zero or less are dropped.
         */
        public final Builder setConNum(int conNum) {
            if (conNum <= 0) {
                return self();
            }
            return (Builder) put("con_num", String.valueOf(conNum));
        }

        public final PayEvent build() {
            return new PayEvent(this);
        }
    }
}
