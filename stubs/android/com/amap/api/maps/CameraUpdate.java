// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): a change of camera, worked out against the camera and the map view's size when applied.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera this update leads to from {@code from} on a map view of width x height pixels. */
    abstract CameraPosition apply(CameraPosition from, int width, int height, float density);
}
