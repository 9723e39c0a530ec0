/*
 * Groups vehicles on an AMap map by pixel distance and draws one marker per group. The constructor
 * registers itself as camera listener and clusters at once. Each pass projects items to the
 * screen, groups them, and then replaces every marker. A finished camera move reclusters only if
 * the zoom changed, so panning keeps the current groups.
 */
package com.obreren.admin.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.obreren.admin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 海量点聚合：按当前缩放级别把屏幕上相距小于 clusterSize 像素的车辆合为一个标记，缩放后重新聚合
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener {
    private final AMap mAMap;
    private final List<ClusterItem> mItems;
    private final int mClusterSize;
    private final Context mContext;
    private final List<Marker> mMarkers = new ArrayList<>();
    /**
     * Zoom of the last clustering pass; it is compared in onCameraChangeFinish.
     */
    private float mZoom = -1;

    public ClusterOverlay(TextureMapView mapView, List<ClusterItem> items, int clusterSize, Context context) {
        mAMap = mapView.getMap();
        mItems = items;
        mClusterSize = clusterSize;
        mContext = context;
        mAMap.setOnCameraChangeListener(this);
        assignClusters();
    }

    private void assignClusters() {
        mZoom = mAMap.getCameraPosition().zoom;
        List<Cluster> clusters = new ArrayList<>();
        List<Point> centers = new ArrayList<>();
        for (ClusterItem item : mItems) {
            Point point = mAMap.getProjection().toScreenLocation(item.getLatLng());
            Cluster cluster = null;
            // Stops at the first cluster in range, so an item joins the earliest nearby cluster
            // even when a later one is closer.
            for (int i = 0; i < clusters.size() && cluster == null; i++) {
                Point center = centers.get(i);
                // Distance is measured to the cluster's starting point and must be strictly less
                // than mClusterSize. With a size of 100, points 50 px apart merge, but points
                // exactly 100 px apart do not.
                if (Math.hypot(point.x - center.x, point.y - center.y) < mClusterSize) {
                    cluster = clusters.get(i);
                }
            }
            if (cluster == null) {
                cluster = new Cluster(item.getLatLng());
                clusters.add(cluster);
                centers.add(point);
            }
            cluster.addClusterItem(item);
        }
        // Old markers are removed only after the new grouping is known, and the list is cleared so
        // that repeated passes do not pile up markers.
        removeMarkers();
        for (Cluster cluster : clusters) {
            List<ClusterItem> items = cluster.getClusterItems();
            // A lone vehicle keeps its own bitmap; clusters of two or more get a drawn count
            // badge.
            Bitmap icon = items.size() == 1 ? items.get(0).getBitmap() : countBitmap(items.size());
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(cluster.getCenterLatLng())
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
                    .anchor(0.5f, 0.5f));
            // The Cluster is stored on the marker so that code holding the Marker can get its
            // vehicles back through getObject.
            marker.setObject(cluster);
            mMarkers.add(marker);
        }
    }

    /**
     * 多车聚合点的图标：圆形内显示车辆数
     */
    private Bitmap countBitmap(int count) {
        // The badge side is half the cluster distance; a distance of 100 gives a 50 px circle with
        // text size 20.
        int size = mClusterSize / 2;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mContext.getResources().getColor(R.color.color_2da0f0, null));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 2.5f);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centers the digits vertically.
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }

    private void removeMarkers() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (position.zoom != mZoom) {
            assignClusters();
        }
    }

    public void onDestroy() {
        // After this call, camera moves no longer trigger reclustering.
        mAMap.setOnCameraChangeListener(null);
        removeMarkers();
    }
}
