// Stand-in for Google Play services location (com.google.android.gms.location; Google Play services can't run here): how often and how many times to deliver locations.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval = 3600000;
    long fastestInterval;
    int numUpdates = Integer.MAX_VALUE;
    private int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Wanted milliseconds between updates. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Updates never come faster than this. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
