/*
 * Reads the identifier from IdCacheProvider and returns null for a null context or when the
 * provider reports no support.
 */
package oaid.supplier;

import android.content.Context;

import oaid.provider.IdCacheProvider;

public final class CacheSupplier implements IdSupplier {
    public final String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        if (!IdCacheProvider.getInstance(context).supported) {
            return null;
        }
        return IdCacheProvider.getInstance(context).getOaid();
    }
}
