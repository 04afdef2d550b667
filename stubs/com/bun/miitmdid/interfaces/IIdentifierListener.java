// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): told whether identifiers are supported, and them.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
