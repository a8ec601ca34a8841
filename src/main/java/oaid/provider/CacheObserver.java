/*
 * Relays each content change to the owning IdCacheProvider's refresh, always with type 0 because
 * the type field is never reassigned; a null listener makes it do nothing.
 */
package oaid.provider;

import android.database.ContentObserver;

public final class CacheObserver extends ContentObserver {
    private IdCacheProvider listener;
    private int type = 0;

    public CacheObserver(IdCacheProvider listener) {
        super(null);
        this.listener = listener;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (listener != null) {
            listener.refresh(type);
        }
    }
}
