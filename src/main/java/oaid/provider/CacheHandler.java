/*
 * Runs cached-identifier lookups for the owning IdCacheProvider on the looper it is given. A
 * message with what 11 carries an int "type" in its data. The handler queries that type's URI and
 * stores the result in owner.oaid when the type is 0. It then wakes one thread waiting on
 * owner.lock.
 */
package oaid.provider;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CacheHandler extends Handler {
    final IdCacheProvider owner;

    CacheHandler(IdCacheProvider owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 11:
                final int type = msg.getData().getInt("type");
                ProviderContext providerContext = owner.providerContext;
                Uri uri = IdCacheProvider.getUri(type);
                Cursor cursor = providerContext.context.getContentResolver().query(uri, null, null, null, null);
                // Stays null when the query returns no cursor or an empty one, so for type 0
                // owner.oaid is then set to null.
                String value = null;
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        value = cursor.getString(cursor.getColumnIndex("value"));
                    }
                    cursor.close();
                }
                switch (type) {
                    case 0:
                        owner.oaid = value;
                        break;
                    default:
                }
                // Notification runs for every type, including types whose value is discarded, so a
                // waiter is released even when nothing was stored.
                synchronized (owner.lock) {
                    owner.lock.notify();
                    return;
                }
            default:
                return;
        }
    }
}
