// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): a polyline end rounded off with a half circle.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {

    public RoundCap() {
    }
}
