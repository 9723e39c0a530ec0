// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): a marker icon, kept as the bitmap it would be drawn from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
