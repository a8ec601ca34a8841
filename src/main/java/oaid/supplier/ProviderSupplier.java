package oaid.supplier;

import android.content.Context;

import oaid.core.id.vendor.idprovider.IdProviderHelper;

public final class ProviderSupplier implements IdSupplier {
    public final String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        // Returns null unless the helper reports support.
        if (!IdProviderHelper.isSupported()) {
            return null;
        }
        return IdProviderHelper.getOaid(context);
    }
}
