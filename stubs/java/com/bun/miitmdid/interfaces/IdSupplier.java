/* Stand-in for the MSA device-id SDK's IdSupplier (see com/bun/miitmdid/core/MdidSdkHelper.java): the
 * ids a supported device gives. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
