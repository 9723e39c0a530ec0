// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): the options a map view starts from (its first camera).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {

    CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
