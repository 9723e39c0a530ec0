// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): a change of camera, worked out against the camera and the map view's size when applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera this update leads to from {@code from} on a map view of width x height pixels. */
    abstract CameraPosition apply(CameraPosition from, int width, int height, float density);
}
