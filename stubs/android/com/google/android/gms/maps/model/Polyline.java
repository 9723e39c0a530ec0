// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): a polyline on the map model, copied from its options.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final int jointType;
    private final Cap startCap;
    private final Cap endCap;
    private final boolean geodesic;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        jointType = options.jointType;
        startCap = options.startCap;
        endCap = options.endCap;
        geodesic = options.geodesic;
    }
}
