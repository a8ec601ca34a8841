/*
 * Shared base for events: a string parameter map filled through a builder, which by default is
 * valid only when non-empty.
 */
package oaid.sdk.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEvent implements Event {
    private final Map<String, String> params;

    protected BaseEvent(Map<String, String> params) {
        // Keeps the builder's map itself rather than a copy, so puts on a builder after build also
        // change events already built from it.
        this.params = params;
    }

    @Override
    public final Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public boolean isValid() {
        return this.params != null && !this.params.isEmpty();
    }

    public static abstract class Builder<T extends Builder> {
        protected Map<String, String> params = new HashMap();

        protected abstract T self();

        /**
         * Silently skips a null or empty key or value, and a repeated key replaces the earlier
         * value.
         */
        public T put(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.params.put(key, value);
            }
            return self();
        }
    }
}
