// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): the part of the world the map view shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
