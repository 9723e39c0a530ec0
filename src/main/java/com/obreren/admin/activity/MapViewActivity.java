/*
 * Base screen for map pages that puts either an AMap or a Google map view into map_layout, picked
 * by a stored setting that defaults to AMap. The AMap is ready at once and gets its settings and
 * listeners in onInitView, while the Google map arrives later through onMapReady, where the same
 * settings and listeners are applied. The activity is the listener for both map libraries, with
 * empty default handlers for subclasses to override, and it forwards each lifecycle call to
 * whichever map view exists.
 */
package com.obreren.admin.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.work.util.SharedUtils;
import com.obreren.admin.R;
import com.obreren.admin.fragment.MapManagerFragment;

/**
 * 地图页面基类：按地图设置创建高德或谷歌地图，转发生命周期并注册地图监听
 */
public abstract class MapViewActivity extends BaseActivity implements AMap.OnMapLoadedListener, GoogleMap.OnMapLoadedCallback,
        OnMapReadyCallback, AMap.OnMarkerClickListener, GoogleMap.OnMarkerClickListener, AMap.CancelableCallback,
        GoogleMap.CancelableCallback, AMap.OnCameraChangeListener, GoogleMap.OnMarkerDragListener,
        AMap.OnInfoWindowClickListener, GoogleMap.OnInfoWindowClickListener {

    /**
     * Set only when the AMap setting is on; null otherwise.
     */
    protected AMap mAMap;
    /**
     * Null until onMapReady runs, and stays null on the AMap path, so subclasses must check it
     * before use.
     */
    protected GoogleMap mGoogleMap;

    private TextureMapView mMapView;
    private MapView mGoogleMapView;
    private boolean isAMap;
    /**
     * Kept for onInitView, because the map view's own onCreate needs the saved state and
     * BaseActivity.onCreate passes none to the hooks.
     */
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be stored before super.onCreate, since that call runs onInitView, which reads this
        // field.
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_map_view;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        FrameLayout mapLayout = findViewById(R.id.map_layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Reads the same key as MapManagerFragment; when no value is stored, true picks AMap.
        isAMap = SharedUtils.getBoolean(MapManagerFragment.DEFAULT_AMAP, true);
        if (isAMap) {
            mMapView = new TextureMapView(this);
            mMapView.onCreate(mSavedInstanceState);
            // Index 0 places the map beneath any other children of map_layout, so they draw over
            // it.
            mapLayout.addView(mMapView, 0, params);
            mAMap = mMapView.getMap();
            // Zoom buttons, tilt and rotation are turned off so the map stays flat and north-up;
            // onMapReady applies the same three settings to Google maps.
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setTiltGesturesEnabled(false);
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setOnCameraChangeListener(this);
            mAMap.setOnInfoWindowClickListener(this);
        } else {
            mGoogleMapView = new MapView(this);
            mGoogleMapView.onCreate(mSavedInstanceState);
            mapLayout.addView(mGoogleMapView, 0, params);
            // The Google map is delivered later to onMapReady, so its listeners can't be set here.
            mGoogleMapView.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.setOnMarkerClickListener(this);
        mGoogleMap.setOnMarkerDragListener(this);
        mGoogleMap.setOnInfoWindowClickListener(this);
        // Registered last, once the other listeners are in place, so onMapLoaded finds the map
        // fully set up.
        mGoogleMap.setOnMapLoadedCallback(this);
    }

    /**
     * 当前是否为高德地图
     */
    public boolean isAMap() {
        return isAMap;
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        // Returning false leaves the click to the map's default handling; subclasses return true
        // to consume it.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
    }

    @Override
    public void onInfoWindowClick(com.amap.api.maps.model.Marker marker) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // At most one of the two map views is created, so each lifecycle call reaches only the map
        // in use.
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onLowMemory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onDestroy();
        }
    }
}
