/*
 * Groups ClusterItems that ClusterOverlay placed near each other on screen. The center is fixed at
 * construction to the LatLng of the item that started the cluster; later items never move it.
 */
package com.obreren.admin.overlay;

import com.amap.api.maps.model.LatLng;
import com.work.api.open.model.client.OpenVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合点：屏幕上相距较近的车辆合为一个标记
 */
public class Cluster {
    private final LatLng mCenterLatLng;
    private final List<ClusterItem> mClusterItems = new ArrayList<>();

    Cluster(LatLng centerLatLng) {
        mCenterLatLng = centerLatLng;
    }

    void addClusterItem(ClusterItem item) {
        mClusterItems.add(item);
    }

    LatLng getCenterLatLng() {
        return mCenterLatLng;
    }

    public List<ClusterItem> getClusterItems() {
        return mClusterItems;
    }

    /**
     * 聚合点中的第一辆车（单车聚合点即该车）
     */
    public OpenVehicle getVehicle() {
        // Requires at least one item; ClusterOverlay adds one item to every cluster right after
        // creating it.
        return mClusterItems.get(0).getVehicle();
    }
}
