// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served): the device identifiers handed to the listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
