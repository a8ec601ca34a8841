/*
 * Reads the identifier through IdSupportHelper and initialises the helper with the first non-null
 * context before any support check.
 */
package oaid.supplier;

import android.content.Context;

import oaid.core.id.vendor.idsupport.IdSupportHelper;

public final class IdSupportSupplier implements IdSupplier {
    private boolean initialized = false;

    public final String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        // Initialisation runs once per supplier instance, and later calls reuse it even when they
        // pass a different context.
        if (!initialized) {
            IdSupportHelper.init(context);
            initialized = true;
        }
        if (!IdSupportHelper.isSupported()) {
            return null;
        }
        return IdSupportHelper.getOaid(context);
    }
}
