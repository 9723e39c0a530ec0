// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): a marker icon, kept as its bitmap or as the hue of a default pin.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }
}
