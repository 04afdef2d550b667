// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the messages of its ad
// service protocol (generated there), with the fields the SDK's code reads and writes.
package com.tencent.klevin.protocol.sspservice.nano;

import java.io.Serializable;

public final class Sspservice {

    /** An answer of the ad service: the ads per ad position. */
    public static final class SspResponse implements Serializable {
        public PosAd[] posAd = new PosAd[0];
    }

    public static final class PosAd implements Serializable {
        public long posId;
        public Ad[] ad = new Ad[0];
    }

    public static final class Ad implements Serializable {
        public Adm adm;
    }

    /** The ad's material: when it was served, its template (the ad type) and cover. */
    public static final class Adm implements Serializable {
        public long timestamp;
        public long template;
        public String coverUrl = "";
        public boolean isPresent;
    }

    public static final class Position implements Serializable {
        public long posId;
    }

    public static final class App implements Serializable {
        public String appId = "";
        public String pkgName = "";
    }

    public static final class Device implements Serializable {
        public String brand = "";
        public String model = "";
        public String osVersion = "";
    }
}
