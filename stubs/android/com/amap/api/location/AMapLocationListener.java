// Stand-in for the AMap location SDK (com.amap.api.location; the device's position can't be had here): receives the fixes of an AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
