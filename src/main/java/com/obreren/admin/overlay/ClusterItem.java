/*
 * Immutable record of one vehicle on the map: the LatLng used for screen grouping, the vehicle
 * itself, and the bitmap that ClusterOverlay uses as the marker icon when the vehicle forms a
 * cluster alone.
 */
package com.obreren.admin.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.work.api.open.model.client.OpenVehicle;

/**
 * 地图上的一辆车：位置、车辆、车辆图标
 */
public class ClusterItem {
    private final LatLng mLatLng;
    private final OpenVehicle mVehicle;
    private final Bitmap mBitmap;

    public ClusterItem(LatLng latLng, OpenVehicle vehicle, Bitmap bitmap) {
        mLatLng = latLng;
        mVehicle = vehicle;
        mBitmap = bitmap;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public OpenVehicle getVehicle() {
        return mVehicle;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
