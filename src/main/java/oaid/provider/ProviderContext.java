/*
 * Wraps the Context whose content resolver CacheHandler uses for its cache queries.
 */
package oaid.provider;

import android.content.Context;

public final class ProviderContext {
    Context context;

    public ProviderContext(Context context) {
        this.context = context;
    }
}
