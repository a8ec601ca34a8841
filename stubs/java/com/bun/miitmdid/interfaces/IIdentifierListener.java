/* Stand-in for the MSA device-id SDK's IIdentifierListener (see
 * com/bun/miitmdid/core/MdidSdkHelper.java): told whether the device gives ids, and the supplier to
 * read them from. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
