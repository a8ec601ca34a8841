/*
 * Returns the vivo device's OAID from VivoOpenIdDevice.getInstance, or null when the context is
 * null or that device object reports it is not supported.
 */
package com.elsavia.openid.supplier;

import android.content.Context;

import com.elsavia.openid.device.vivo.VivoOpenIdDevice;

/**
 * 获取vivo设备的唯一标识
 */
public final class VivoOpenIdSupplier implements OpenIdSupplier {

    @Override
    public final String getOpenId(Context context) {
        if (context == null) {
            return null;
        }
        if (!VivoOpenIdDevice.getInstance(context).supported) {
            return null;
        }
        return VivoOpenIdDevice.getInstance(context).getOaid();
    }
}
