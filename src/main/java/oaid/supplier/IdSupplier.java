/*
 * One source of the identifier; each implementation here returns null when its source is
 * unavailable.
 */
package oaid.supplier;

import android.content.Context;

public interface IdSupplier {
    String getOaid(Context context);
}
