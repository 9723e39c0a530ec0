// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): makes marker icons from bitmaps or from views drawn into bitmaps.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.mapcore.util.fh;

public class BitmapDescriptorFactory {

    /** Null when the bitmap is null. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }

    /** The view as it draws itself (measured unbounded if it has no size yet); null for a view of no size. */
    public static BitmapDescriptor fromView(View view) {
        return fromBitmap(fh.a(view));
    }
}
