// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): the options a map view starts from (its first camera).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {

    CameraPosition camera;

    public GoogleMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
