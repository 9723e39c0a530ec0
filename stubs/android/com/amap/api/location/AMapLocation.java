// Stand-in for the AMap location SDK (com.amap.api.location; the device's position can't be had here): a fix with AMap's error code (0 = located).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int errorCode;

    AMapLocation(double latitude, double longitude, int errorCode) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
