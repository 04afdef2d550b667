package com.norvabex.sspsdk;

/**
 * A location the host app hands to the SDK in place of reading one itself.
 */
public class QyLocation {
    public double mLatitude;
    public double mLongitude;

    public QyLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }
}
