// Stand-in for Tencent TMSDK (com.tmsdk, not served): the settings TMSDKContext.init takes.
package com.tmsdk;

public abstract class AbsTMSConfig {
    /** The SDK's server; the stand-in reaches no server. */
    public String getServerAddress() {
        return null;
    }
}
