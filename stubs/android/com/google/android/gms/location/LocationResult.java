// Stand-in for Google Play services location (com.google.android.gms.location; Google Play services can't run here): one location update.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    /**
     * One location here; Play services keeps a list and returns its newest, or null when empty.
     */
    public Location getLastLocation() {
        return location;
    }
}
