// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): a polyline on the map model, copied from its options.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

    private final List<LatLng> points;
    private final List<Integer> colorValues;
    private final boolean useGradient;
    private final float width;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        colorValues = new ArrayList<>(options.colorValues);
        useGradient = options.useGradient;
        width = options.width;
    }
}
