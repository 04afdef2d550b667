package com.norvabex.sspsdk;

/**
 * Privacy overrides of the host app: subclass and override to forbid reading a device id (the
 * SDK then takes the value given here) or to hand over ids and a location. By default the SDK may
 * read the phone and nothing is handed over.
 */
public class QyCustomMade {

    /** Whether the SDK may read the list of installed apps for its statistics. */
    public boolean alist() {
        return true;
    }

    public boolean isCanUsePhoneIMEI() {
        return true;
    }

    public boolean isCanUsePhoneMacAddress() {
        return true;
    }

    public boolean isCanUsePhoneAndroidId() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevMac() {
        return null;
    }

    public String getDevAndroidId() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getQyid() {
        return null;
    }

    public String getIqid() {
        return null;
    }

    public String getChannelId() {
        return null;
    }

    public String getDeviceFingerprint() {
        return null;
    }

    public QyLocation getQyLocation() {
        return null;
    }
}
