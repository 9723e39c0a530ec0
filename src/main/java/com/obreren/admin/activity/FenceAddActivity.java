/*
 * Lets the user place or edit a circular fence on either an AMap or a Google map and submit it to
 * the server. Once the map loads, onMapLoaded checks that a location provider is on. If none is
 * and the fence is new, it offers the location settings and registers a receiver that calls
 * onEditor when providers change; otherwise it calls onEditor directly. onEditor either locates
 * the device (through the AMap listener, or the fused last location with a short burst of updates
 * as fallback) or takes the edited fence's id, center and radius; both paths end in loadDataMaps,
 * which places a draggable marker and the circle. Camera moves, marker drags and radius edits keep
 * the circle on the marker at the current radius, and the dialog's confirm sends an add or update
 * request whose success finishes with the reload code.
 */
package com.obreren.admin.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.AddFenceReq;
import com.work.api.open.model.client.OpenFence;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.dialog.FenceAddDialog;
import com.obreren.admin.factory.AMapManager;
import com.obreren.admin.utils.Constants;

public class FenceAddActivity extends MapViewActivity implements TextWatcher, AMapManager.OnAmapLocationChangeListener, OnSuccessListener<Location> {

    /**
     * Fence passed in for editing; null means a new fence is being created, which also decides
     * whether the title changes and whether the provider check runs.
     */
    private OpenFence mOpenFence;
    private FenceAddDialog mFenceAdd;
    private GPSReceiver mGpsReceiver;
    /**
     * The same action string is used to register the receiver and to filter its broadcasts, so
     * provider on/off changes are the only events acted on.
     */
    private final String GPS_ACTION = LocationManager.PROVIDERS_CHANGED_ACTION;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private LatLng mGoogleLatLng; // 谷歌地图经纬度
    /**
     * Only the coordinate matching isAMap() is ever set, and GPSReceiver treats both being null as
     * "no location yet".
     */
    private com.amap.api.maps.model.LatLng mLatLng = null;  //amap地图经纬度

    private Marker mGoogleMark; // 谷歌地图标记
    private com.amap.api.maps.model.Marker mMark; // amap地图标记

    private Circle mCircle;
    private com.google.android.gms.maps.model.Circle mGoogleCircle;
    /**
     * Radius in meters passed to both circle APIs; it stays 1000 until an edited fence or the
     * dialog's radius field replaces it.
     */
    private int mRadius = 1000;
    /**
     * Server id of the fence being edited; when it is empty the confirm handler calls addFence,
     * otherwise updateFence with this id.
     */
    private String mId;

    @Override
    public void onInitValue() throws Exception {
        // The extra is keyed by this class's simple name, the same key FenceDetailActivity uses
        // when it starts editing.
        mOpenFence = (OpenFence) getIntent().getSerializableExtra(FenceAddActivity.class.getSimpleName());
        if (null != mOpenFence) {
            setTitleName(R.string.activity_fenceditor);
        }
        super.onInitValue();
    }

    /**
     * Reached from onMapLoaded, or from GPSReceiver once a provider turns on; the fused client is
     * created lazily, so a repeated call reuses it.
     */
    private void onEditor() {
        if (null == mFusedLocationProviderClient) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        }
        if (null == mOpenFence) {
            if (isAMap()) {
                AMapManager mapManager = AMapManager.getInstance(this);
                mapManager.addOnAmapLocationChangeListener(this);
                mapManager.onStart();
            } else {
                // Without coarse location permission nothing is requested, no marker is placed,
                // and the title button then shows the add error.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The result arrives in onSuccess, which may fall back to live updates when no
                    // cached fix exists.
                    mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(this);
                }
            }
        } else {
            mId = mOpenFence.getId();
            if (isAMap()) {
                mLatLng = new com.amap.api.maps.model.LatLng(mOpenFence.getLat(), mOpenFence.getLng());
            } else {
                mGoogleLatLng = new LatLng(mOpenFence.getLat(), mOpenFence.getLng());
            }
            // Because mId is now set, loadDataMaps will also open the dialog straight away.
            mRadius = mOpenFence.getRadius();
            loadDataMaps();
        }
    }

    @Override
    public View onCustomTitleRight(TextView titleRightView) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // No marker exists until a location has been resolved or a fence loaded, so there is
        // nothing to build a fence around yet.
        if (mMark == null && mGoogleMark == null) {
            ToastUtil.error(this,R.string.text_gps_add_error);
            return;
        }
        // Refresh the stored coordinate from the marker so the dialog and circle use where the
        // user dragged it.
        if (isAMap()) {
            mLatLng = mMark.getPosition();
        } else {
            mGoogleLatLng = mGoogleMark.getPosition();
        }
        showFenceAdd();
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        mLatLng = marker.getPosition();
        showFenceAdd();
        return super.onMarkerClick(marker);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        mGoogleLatLng = mGoogleMark.getPosition();
        showFenceAdd();
        return super.onMarkerClick(marker);
    }

    /**
     * The dialog and its confirm listener are built once and reused; the listener reads name,
     * radius, alarm and marker position only when confirm is pressed.
     */
    private void showFenceAdd() {
        if (null == mFenceAdd) {
            mFenceAdd = new FenceAddDialog().setOpenFence(mOpenFence)
                    .setRadiusWatcher(this)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = mFenceAdd.fenceName();
                            String radius = mFenceAdd.fenceRadius();
                            int alarm = mFenceAdd.fenceAlarm();
                            // An empty name or radius, or an alarm of -1, leaves the dialog open
                            // and sends nothing.
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(radius)) {
                                if (alarm != -1) {
                                    mFenceAdd.dismiss();
                                    AddFenceReq req = new AddFenceReq();
                                    req.setFenceName(name);
                                    req.setRadius(radius);
                                    req.setAlarm(alarm);
                                    // The type string records which map the coordinates came from;
                                    // the same value appears in FenceDetailActivity's fetch.
                                    req.setType(isAMap() ? "amap" : "google");
                                    if (isAMap()) {
                                        // Coordinates come from the marker itself rather than the
                                        // stored field, so the latest drag or pan is what gets
                                        // sent.
                                        req.setLat(mMark.getPosition().latitude);
                                        req.setLng(mMark.getPosition().longitude);
                                    } else {
                                        req.setLat(mGoogleMark.getPosition().latitude);
                                        req.setLng(mGoogleMark.getPosition().longitude);
                                    }
                                    showProgressLoading(false, false);
                                    // For example, a new fence has a null mId and goes to
                                    // addFence, while an edited fence with id "7" sets it on the
                                    // request and goes to updateFence.
                                    if (TextUtils.isEmpty(mId)) {
                                        Cheoa.getSession().addFence(req, FenceAddActivity.this);
                                    } else {
                                        req.setId(mId);
                                        Cheoa.getSession().updateFence(req, FenceAddActivity.this);
                                    }
                                }
                            }
                        }
                    });
        }
        // Set on every show so the dialog reflects the current mRadius, including one loaded from
        // an edited fence.
        mFenceAdd.setRadius(mRadius);
        mFenceAdd.show(getSupportFragmentManager(), "add_fence");
    }

    @Override
    public void onMapLoaded() {
        // True when either the GPS or the network provider is enabled.
        boolean openGps = isOpenGps();
        // An edited fence skips the check because its center comes from stored data, not from the
        // device.
        if (!openGps && null == mOpenFence) {
            new ConfirmDialog().setContent(R.string.text_gps_error)
                    .setConfirmTextResId(R.string.label_go_setting)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent action = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings screen's result is not awaited here; the receiver
                            // registered below reacts when providers change.
                            startActivityForResult(action, 0);
                        }
                    })
                    .show(getSupportFragmentManager(), "gps");
            mGpsReceiver = new GPSReceiver();
            IntentFilter gps = new IntentFilter();
            gps.addAction(GPS_ACTION);
            // Registered only on this path, which is why onDestroy unregisters only when the
            // receiver exists.
            registerReceiver(mGpsReceiver, gps);
        } else
            onEditor();
    }

    /**
     * Requires the coordinate for the active map to be set; the camera animates to zoom 12 over
     * 400 ms with this activity as callback, so onFinish runs afterwards.
     */
    private void loadDataMaps() {
        if (isAMap()) {
            MarkerOptions options = new MarkerOptions();
            options.position(mLatLng);
            options.draggable(true);
            mMark = mAMap.addMarker(options);
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 12), 400, this);
        } else {
            com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
            options.position(mGoogleLatLng);
            options.draggable(true);
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
            mGoogleMark = mGoogleMap.addMarker(options);
            mGoogleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(mGoogleLatLng, 12), 400, this);
        }
        addCircle();
        // Editing opens the dialog at once; a new fence waits for the title button or a marker
        // tap.
        if (!TextUtils.isEmpty(mId)) {
            showFenceAdd();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (isAMap()) {
            Projection projection = mAMap.getProjection();
            Point point = projection.toScreenLocation(mLatLng);
            // Only pins when the converted point has positive coordinates, i.e. is not at or
            // beyond the top or left screen edge.
            if (point.x > 0 && point.y > 0) {
                mMark.setPositionByPixels(point.x, point.y);
                mLatLng = mMark.getPosition();
                point = projection.toScreenLocation(mLatLng);
                mMark.setPositionByPixels(point.x, point.y);
            }
            ToastUtil.info(this,R.string.toast_fence_amap_add);
        } else {
            ToastUtil.info(this,R.string.toast_fence_google_map_add);
        }
    }

    /**
     * The circle object is created once per map type and then only recentered and resized, so
     * every change event can call this freely.
     */
    private void addCircle() {
        if (isAMap()) {
            if (null == mCircle) {
                CircleOptions option = new CircleOptions();
                option.strokeColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                // Alpha 100 of 255 gives a translucent, nearly black fill.
                option.fillColor(Color.argb(100, 1, 1, 1));
                option.strokeWidth(4);

                mCircle = mAMap.addCircle(option);
            }
            mCircle.setCenter(mLatLng);
            mCircle.setRadius(mRadius);
        } else {
            if (null == mGoogleCircle) {
                com.google.android.gms.maps.model.CircleOptions option = new com.google.android.gms.maps.model.CircleOptions();
                option.strokeColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                option.fillColor(Color.argb(100, 1, 1, 1));
                option.strokeWidth(4);
                option.center(mGoogleLatLng);
                mGoogleCircle = mGoogleMap.addCircle(option);
            }
            mGoogleCircle.setCenter(mGoogleLatLng);
            mGoogleCircle.setRadius(mRadius);
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // The AMap circle is hidden while the camera moves and shown again on finish, once the
        // pinned marker has a new position.
        if (null != mCircle && mCircle.isVisible()) {
            mCircle.setVisible(false);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (null != mCircle) {
            mCircle.setVisible(true);
            // Reading the pinned marker's position makes the circle follow whatever point of the
            // map now sits under it.
            mLatLng = mMark.getPosition();
            addCircle();
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        super.onMarkerDragStart(marker);
        // Google markers are moved by dragging instead, so the circle is hidden and redrawn around
        // the drag instead of camera moves.
        if (null != mGoogleCircle && mGoogleCircle.isVisible()) {
            mGoogleCircle.setVisible(false);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        super.onMarkerDragEnd(marker);
        if (null != mGoogleCircle) {
            mGoogleCircle.setVisible(true);
            mGoogleLatLng = mGoogleMark.getPosition();
            addCircle();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing "250" sets mRadius to 250 and redraws; an empty field keeps the
        // previous radius, so clearing the text does not shrink the circle.
        String radius = s.toString();
        if (!TextUtils.isEmpty(radius)) {
            mRadius = Integer.parseInt(radius);
        }
        if (isAMap()) {
            mLatLng = mMark.getPosition();
        } else {
            mGoogleLatLng = mGoogleMark.getPosition();
        }
        addCircle();
    }

    /**
     * Example: GPS off but network on still returns true.
     */
    private boolean isOpenGps() {
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGpsReceiver != null) {
            // Any failure while unregistering is swallowed so the rest of teardown still runs.
            try {
                unregisterReceiver(mGpsReceiver);
            } catch (Exception e) {
            }
        }
        if (mFusedLocationProviderClient != null) {
            // Stops the fallback location updates in case no fix arrived before the screen closed.
            mFusedLocationProviderClient.removeLocationUpdates(mGoogleLocation);
        }
        // Removed regardless of map type; on Google maps it was never added.
        AMapManager.getInstance(this).removeOnAmapLocationChangeListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        // Both add and update send an AddFenceReq, so either success sets the reload code and
        // closes; a failure shows the server message and keeps the screen open.
        super.onResult(requestWork, responseWork);
        if (responseWork.isSuccess()) {
            if (requestWork instanceof AddFenceReq) {
                setResult(Constants.ReloadCode);
                finish();
            }
        } else {
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }

    @Override
    public void onLocationChange(AMapLocation location) {
        // A new AMap fence is centered on the device location.
        mLatLng = new com.amap.api.maps.model.LatLng(location.getLatitude(), location.getLongitude());
        loadDataMaps();
    }

    class GPSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when providers are now on and no coordinate exists, so later provider
            // toggles after a fix do not place another marker.
            if (GPS_ACTION.equals(intent.getAction())) {
                boolean open = isOpenGps();
                if (open && null == mLatLng && null == mGoogleLatLng) {
                    onEditor();
                }
            }
        }
    }

    @Override
    public void onSuccess(Location location) {
        // The last known location is null when the device has no cached fix, which triggers the
        // live request below.
        if (null != location) {
            mGoogleLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            loadDataMaps();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationRequest request = LocationRequest.create();
                request.setInterval(100);
                request.setFastestInterval(5000);
                // At most ten updates; the callback removes itself after the first non-null fix
                // anyway.
                request.setNumUpdates(10);
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                showProgressLoading(false, false);
                ToastUtil.info(this,R.string.toast_location_ing, Toast.LENGTH_LONG);
                mFusedLocationProviderClient.requestLocationUpdates(request, mGoogleLocation, getMainLooper());
            }
        }
    }

    /**
     * Only the first fix sets the center and calls loadDataMaps; any non-null result then removes
     * this callback.
     */
    private LocationCallback mGoogleLocation = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            super.onLocationResult(result);
            Location location = result.getLastLocation();
            if (location != null) {
                if (null == mGoogleLatLng) {
                    mGoogleLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    loadDataMaps();
                    dismissProgress();
                }
                if (mFusedLocationProviderClient != null) {
                    mFusedLocationProviderClient.removeLocationUpdates(mGoogleLocation);
                }
            }
        }
    };
}
