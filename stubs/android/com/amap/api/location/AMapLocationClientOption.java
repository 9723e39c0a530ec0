// Stand-in for the AMap location SDK (com.amap.api.location; the device's position can't be had here): how often to locate, or only once.
package com.amap.api.location;

public class AMapLocationClientOption {

    long interval = 2000;
    boolean onceLocation;

    /** Milliseconds between fixes while locating continuously. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }
}
