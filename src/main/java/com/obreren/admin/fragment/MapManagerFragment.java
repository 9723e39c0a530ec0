/*
 * Shows the fleet's vehicle positions on one of two map engines, AMap or Google Maps, and the user
 * can switch between them while the screen is open. The choice and the cluster mode are stored in
 * SharedUtils. The fragment posts itself as a Runnable on mHandler to call getAllLngLats. Each
 * successful reply in onResult replaces mVehicles, and addCar redraws every marker or rebuilds the
 * AMap cluster overlay. The next poll is scheduled only while this fragment is MainActivity's
 * current fragment and mHandlerRequestData is true. mBounds and mGoogleBounds mark whether the
 * camera has already been fitted to the vehicles. Search results, marker taps and the all-vehicles
 * list all lead to showVehicleInfo, which opens or refreshes the info dialog and zooms to the
 * vehicle.
 */
package com.obreren.admin.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.mapcore.util.fh;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.tasks.OnSuccessListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetAllLngLatsReq;
import com.work.api.open.model.GetAllLngLatsResp;
import com.work.api.open.model.client.OpenVehicle;
import com.work.util.KeyboardUtils;
import com.work.util.SLog;
import com.work.util.SharedUtils;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.activity.FenceActivity;
import com.obreren.admin.activity.MainActivity;
import com.obreren.admin.activity.MapVehicleAllLngLatsActivity;
import com.obreren.admin.adapter.MapVehicleSearchAdapter;
import com.obreren.admin.dialog.EditorDialog;
import com.obreren.admin.dialog.MapGpsContactsDialog;
import com.obreren.admin.dialog.MapVehicleInfoDialog;
import com.obreren.admin.factory.AMapManager;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.overlay.Cluster;
import com.obreren.admin.overlay.ClusterItem;
import com.obreren.admin.overlay.ClusterOverlay;
import com.obreren.admin.task.SearchModelTask;

import java.util.ArrayList;
import java.util.List;

public class MapManagerFragment extends BaseFragment implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, Runnable, View.OnFocusChangeListener, TextWatcher,
        BaseQuickAdapter.OnItemClickListener, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMarkerClickListener {

    /**
     * Preference key for the map engine. The stored boolean is true for AMap and false for Google
     * Maps, and AMap is used when nothing is stored yet.
     */
    public static final String DEFAULT_AMAP = "default_maps";   //默认地图类型
    /**
     * Preference key for cluster mode, which defaults to true. Only the AMap drawing path uses it.
     */
    private static final String CLUSTER_OVERLAY = "cluster_overlay"; //标记点是否为海量点
    /**
     * The polling interval is stored in milliseconds, and the settings dialog edits it in seconds.
     */
    private static final String GET_ALL_LNG_LAT_TIMER = "getAllLnglatsTimer"; //刷新时间
    /**
     * Used when no interval has been saved: 5 * 1000 = 5000 ms between polls.
     */
    private static final long GET_ALL_LNG_LAT_TIMER_DEFAULT = 5 * 1000L;
    /**
     * Request code used to start MapVehicleAllLngLatsActivity and matched again in
     * onActivityResult.
     */
    private static final int VEHICLE_LNG_LAT_LIST = 0;

    private FrameLayout mMapLayout;
    /**
     * Shared by both map engines. Each new map view is added at index 0 of mMapLayout, so it is
     * drawn below the other children, including the old map view that is about to be removed.
     */
    private FrameLayout.LayoutParams mMapParams;

    private LayoutInflater mInflater;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private AMap mAMap;
    private TextureMapView mMapView;
    /**
     * Null means the next addCar on Google Maps will fit the camera to all vehicles. It is reset
     * to null whenever the engine or cluster mode changes.
     */
    private com.google.android.gms.maps.model.LatLngBounds mGoogleBounds;
    private GoogleMap mGoogleMap;
    private MapView mGoogleMapView;
    /**
     * Same role as mGoogleBounds, but for AMap. Once set, later polls leave the camera where the
     * user put it.
     */
    private LatLngBounds mBounds;
    /**
     * Kept so its location type can be changed: onMapLoaded sets it to 1, and onResult sets it to
     * 0 after data arrives.
     */
    private MyLocationStyle myLocationStyle;
    /**
     * Rebuilt by each addCar in cluster mode. The old overlay is destroyed before rebuilding and
     * again in onDestroyView.
     */
    private ClusterOverlay mClusterOverlay;  //海量点

    private PopMenuHelper mMenu;
    private EditorDialog mMapRefresh;
    private MapGpsContactsDialog mMapGpsContacts;
    private MapVehicleInfoDialog mVehicleInfo;

    /**
     * Scaled car icons, one per GPS status group. Each is made by getCar on first use and made
     * again only if it is null or has been recycled.
     */
    private Bitmap mGreenCarBitmap;
    private Bitmap mRedCarBitmap;
    private Bitmap mYellowCarBitmap;
    private Bitmap mBlueCarBitmap;

    /**
     * Created lazily by handlerData on the thread that first calls it. Until then onResume does
     * not start polling.
     */
    private Handler mHandler;
    /**
     * Gate checked in run(). onPause clears it so that a poll scheduled late by onResult stops
     * instead of sending a request.
     */
    private boolean mHandlerRequestData = true;

    /**
     * Replaced as a whole by every successful response. addCar draws from it and the search
     * filters it.
     */
    private List<OpenVehicle> mVehicles; //所有车辆经纬度列表

    private boolean isClusterOverlay = true;    //是否为海量点
    private boolean isAMaps = true;         //是否为高德地图

    private RecyclerView mRecyclerView;
    private MapVehicleSearchAdapter mAdapter; //搜索车牌

    private EditText mSearch;   //车牌输入框
    private ImageView mSetting; //地图设置
    private ImageView mRefresh; //刷新数据

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mMapLayout = findViewById(R.id.map_layout);
        mMapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mSetting = findViewById(R.id.setting);
        mRefresh = findViewById(R.id.refresh);
        mSearch = findViewById(R.id.search);

        mRecyclerView = findViewById(R.id.recycler_view);

        // Builds the stored engine's map view. No map of the other engine exists yet, so the
        // switch method has nothing to carry over or remove.
        isAMaps = SharedUtils.getBoolean(DEFAULT_AMAP, true);
        if (isAMaps) {
            changeToAMap();
        } else {
            changeToGoogleMaps();
        }
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Read after the map view is built, but only addCar and the marker click handler read this
        // flag, so it is ready before data is drawn.
        isClusterOverlay = SharedUtils.getBoolean(CLUSTER_OVERLAY, true);

        mInflater = LayoutInflater.from(mActivity);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts empty. SearchModelTask fills it and onTextChanged clears it.
        mAdapter = new MapVehicleSearchAdapter(null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(mActivity)
                .colorResId(R.color.background_color)
                .build());

        // The fragment is the one click handler. Tapping or focusing the search box closes the
        // info dialog so it does not cover the results.
        mRefresh.setOnClickListener(this);
        findViewById(R.id.vehicle_all_lnglats).setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mSearch.addTextChangedListener(this);
        mSearch.setOnFocusChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the save to whichever map views exist. During an engine switch both can exist
        // for a short time.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        if (mGoogleMapView != null) {
            try {
                // Exceptions from the Google view are caught and dropped so the fragment's own
                // lifecycle goes on. The same pattern repeats in every lifecycle method below.
                mGoogleMapView.onSaveInstanceState(outState);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onResume();
            } catch (Exception e) {

            }

        }
        SLog.e("map onResume...");
        // Must be set before handlerData so that run() sends a request instead of removing itself.
        mHandlerRequestData = true;
        // mHandler is non-null only after a map has loaded or a refresh has run. The very first
        // poll is started by onMapLoaded, not here.
        if (mHandler != null) {
            handlerData(0);
        }
        KeyboardUtils.hideSoftInput(mSearch);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onPause();
            } catch (Exception e) {

            }

        }
        SLog.e("map onPause...");
        // Clearing the flag as well as removing callbacks also covers a poll scheduled later by an
        // in-flight response: run() sees false and calls removeHandler.
        mHandlerRequestData = false;
        removeHandler();
    }

    @Override
    public void onDestroy() {
        // Destroys both map views if present. A view whose switch-away Runnable has already run
        // has been set to null, so it is not destroyed twice.
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onDestroy();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the low-memory signal on to each live map view.
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
        if (mGoogleMapView != null) {
            try {
                mGoogleMapView.onLowMemory();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 添加车辆
     */
    private void addCar() {
        // Every call wipes all markers on the active map and redraws all vehicles from scratch, so
        // removed vehicles disappear.
        if (isAMaps) {
            if (mAMap != null) {
                mAMap.clear();
            }
        } else {
            if (mGoogleMap != null) {
                mGoogleMap.clear();
            }
        }
        // With a null or empty list the map is left cleared. The bounds, the overlay and the info
        // dialog are left as they are.
        if (mVehicles != null && mVehicles.size() > 0) {
            boolean isFirst = true;
            LatLngBounds.Builder builder = null;
            com.google.android.gms.maps.model.LatLngBounds.Builder googleBuilder = null;
            if (isAMaps) {
                // isFirst is true only while the active engine's bounds are still null. Only then
                // does this pass collect points to fit the camera.
                isFirst = mBounds == null;
                builder = new LatLngBounds.Builder();
            } else {
                isFirst = mGoogleBounds == null;
                googleBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
            }
            // The previous overlay is destroyed even if cluster mode is now off, so its markers do
            // not stay on the map.
            if (mClusterOverlay != null) {
                mClusterOverlay.onDestroy();
            }
            OpenVehicle openVehicle = null;
            // Remembers which vehicle the open dialog shows, so the same vehicle (matched by id)
            // in the new list can refresh it.
            if (mVehicleInfo != null && mVehicleInfo.isShow()) {
                openVehicle = mVehicleInfo.getOpenVehicle();
            }
            Bitmap drawBitmap;
            List<ClusterItem> items = null;
            LatLng latLng;
            com.google.android.gms.maps.model.LatLng googleLatLng;
            boolean isEquals = false;
            for (OpenVehicle vehicle : mVehicles) {
                latLng = null;
                googleLatLng = null;
                // On each pass only one of latLng and googleLatLng is non-null, matching the
                // active engine. The other stays null.
                if (isAMaps) {
                    latLng = new LatLng(vehicle.getLat(), vehicle.getLng());
                } else {
                    googleLatLng = new com.google.android.gms.maps.model.LatLng(vehicle.getLat(), vehicle.getLng());
                }
                // Status 3 uses the red icon, 4 yellow, 2 green, and any other value blue. Each
                // icon is scaled once and then reused for every vehicle with that status.
                switch (vehicle.getGpsStatus()) {
                    case 3:
                        if (mRedCarBitmap == null || mRedCarBitmap.isRecycled()) {
                            mRedCarBitmap = getCar(vehicle.getGpsStatus());
                        }
                        drawBitmap = mRedCarBitmap;
                        break;
                    case 4:
                        if (mYellowCarBitmap == null || mYellowCarBitmap.isRecycled()) {
                            mYellowCarBitmap = getCar(vehicle.getGpsStatus());
                        }
                        drawBitmap = mYellowCarBitmap;
                        break;
                    case 2:
                        if (mGreenCarBitmap == null || mGreenCarBitmap.isRecycled()) {
                            mGreenCarBitmap = getCar(vehicle.getGpsStatus());
                        }
                        drawBitmap = mGreenCarBitmap;
                        break;
                    default:
                        if (mBlueCarBitmap == null || mBlueCarBitmap.isRecycled()) {
                            mBlueCarBitmap = getCar(vehicle.getGpsStatus());
                        }
                        drawBitmap = mBlueCarBitmap;
                        break;
                }
                // Clustering happens only on AMap. On Google Maps the flag is ignored and every
                // vehicle gets its own marker view.
                if (isClusterOverlay && isAMaps) {
                    // 海量点
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.add(new ClusterItem(latLng, vehicle, drawBitmap));
                } else {
                    // Because attachToRoot is false, the view is not added to mMapView. It is only
                    // rendered into a marker icon, rotated to the vehicle's direction and labelled
                    // with its name, or its plate number when the name is empty.
                    View view = mInflater.inflate(R.layout.map_mark_car, mMapView, false);
                    ImageView carImage = view.findViewById(R.id.image_car);
                    carImage.setRotation(vehicle.getDirection());
                    carImage.setImageBitmap(drawBitmap);
                    TextView plateNo = view.findViewById(R.id.plate_no);
                    String name = vehicle.getVehicleName();
                    if (TextUtils.isEmpty(name)) {
                        name = vehicle.getPlateNo();
                    }
                    plateNo.setText(name);
                    flashCar(view, vehicle, latLng, googleLatLng);
                }
                // builder is non-null only on AMap, so the else branch is the Google path.
                // googleLatLng is non-null there by the engine check above.
                if (isFirst) {
                    if (builder != null) {
                        builder.include(latLng);
                    } else if (googleLatLng != null) {
                        googleBuilder.include(googleLatLng);
                    }
                }
                // The matching vehicle from the fresh list takes the old object's place. isEquals
                // records that the dialog's vehicle is still in the data.
                if (openVehicle != null && openVehicle.getVehicleId().equals(vehicle.getVehicleId())) {
                    isEquals = true;
                    openVehicle = vehicle;
                }
            }
            if (isAMaps) {
                if (isClusterOverlay) {
                    // 海量点
                    if (items != null) {
                        // A new overlay is built only if at least one item was collected. With
                        // cluster mode on that is any non-empty list.
                        mClusterOverlay = new ClusterOverlay(mMapView, items,
                                SizeUtils.dp2px(mActivity, 100),
                                mActivity.getApplicationContext());
                    }
                }
                if (isFirst) {
                    // The map's live location is preferred. If it is missing, AMapManager's stored
                    // coordinates are used instead, and either point is added so the fitted view
                    // also shows the user.
                    Location location = mAMap.getMyLocation();
                    if (location != null && builder != null) {
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        // Only positive latitude and longitude are added. So a point with either
                        // value at zero or below (for example 0,0) is left out of the bounds.
                        if (lat > 0 && lng > 0) {
                            builder.include(new LatLng(lat, lng));
                        }
                        // Setting mBounds marks the camera as fitted, so later polls skip this
                        // block.
                        mBounds = builder.build();
                    } else if (builder != null) {
                        double lat = AMapManager.getInstance(mActivity).getLat();
                        double lng = AMapManager.getInstance(mActivity).getLng();
                        if (lat > 0 && lng > 0) {
                            builder.include(new LatLng(lat, lng));
                        }
                        mBounds = builder.build();
                    }
                    if (mBounds != null) {
                        // Fits every collected point with 200 px padding. Example: vehicles spread
                        // across one city give a camera showing that whole city.
                        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mBounds, 200));
                    }
                }
            } else {
                // On Google Maps the camera is first fitted to the vehicles alone. If coarse
                // location is granted, the last known location is fetched and the camera is fitted
                // again with it added.
                if (isFirst && googleBuilder != null && mGoogleMap != null) {
                    mGoogleBounds = googleBuilder.build();
                    mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mGoogleBounds, 200));
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The same builder, which already holds every vehicle point, is reused in
                        // the callback, so the second fit covers the vehicles and the user
                        // together.
                        final com.google.android.gms.maps.model.LatLngBounds.Builder finalGoogleBuilder = googleBuilder;
                        mFusedLocationProviderClient.getLastLocation()
                                .addOnSuccessListener(mActivity, new OnSuccessListener<Location>() {
                                    @Override
                                    public void onSuccess(Location location) {
                                        if (location != null) {
                                            finalGoogleBuilder.include(new com.google.android.gms.maps.model.LatLng(
                                                    location.getLatitude(),
                                                    location.getLongitude()
                                            ));
                                            mGoogleBounds = finalGoogleBuilder.build();
                                            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(mGoogleBounds, 200));
                                        }
                                    }
                                });
                    }
                }
            }
            // The dialog is refreshed only when its vehicle is still in the new list. Otherwise it
            // keeps showing the last data it had.
            if (mVehicleInfo != null && mVehicleInfo.isShow() && isEquals) {
                mVehicleInfo.setOpenVehicle(openVehicle);
                mVehicleInfo.updateOpenVehicleInfo();
            }
        }
    }

    /**
     * 车标记点显示
     */
    private void flashCar(View view, OpenVehicle vehicle, LatLng latLng,
                          com.google.android.gms.maps.model.LatLng googleLatLng) {
        // On AMap the inflated view becomes the icon directly. On Google Maps it is first wrapped
        // in a FrameLayout with drawing cache enabled, and the bitmap that fh.a returns for that
        // layout becomes the icon.
        if (isAMaps) {
            if (mAMap != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                markerOptions.position(latLng);
                Marker marker = mAMap.addMarker(markerOptions);
                // The vehicle is stored on the marker so onMarkerClick can read it back without
                // looking it up.
                marker.setObject(vehicle);
            }
        } else {
            if (mGoogleMap != null) {
                com.google.android.gms.maps.model.MarkerOptions markerOptions
                        = new com.google.android.gms.maps.model.MarkerOptions();

                markerOptions.position(googleLatLng);

                FrameLayout layout = new FrameLayout(mActivity);
                layout.addView(view);
                layout.setDrawingCacheEnabled(true);

                markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(fh.a(layout)));

                com.google.android.gms.maps.model.Marker marker = mGoogleMap.addMarker(markerOptions);

                // On Google Maps the vehicle goes in the tag. The Google onMarkerClick reads it
                // from there.
                marker.setTag(vehicle);
            }
        }
    }

    /**
     * 缩放小车
     */
    private Bitmap getCar(int state) {
        Bitmap bitmap;
        switch (state) {
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_yellow);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_red);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_green);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_blue);
                break;
        }
        // Width and height are scaled separately to 18 × 32 dp, so the source aspect ratio is not
        // kept. For example, if dp2px gives 54 and the source is 108 px wide, scaleWidth is 54 /
        // 108 = 0.5.
        float newWidth = SizeUtils.dp2px(mActivity, 18);
        float newHeight = SizeUtils.dp2px(mActivity, 32);
        float scaleWidth = newWidth / bitmap.getWidth();
        float scaleHeight = newHeight / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Filtering is turned on so the down-scaled icon is smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * 请求车辆经纬度列表
     */
    private void requestVehicle() {
        GetAllLngLatsReq req = new GetAllLngLatsReq();
        // The request names the active engine. The reply comes back to onResult because this
        // fragment is passed as the callback.
        req.setType(isAMaps ? "amap" : "google");
        Cheoa.getSession().getAllLngLats(req, this);
    }

    @Override
    public void onMapLoaded() {
        SLog.e("onMapLoaded...");
        if (isAMaps) {
            myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationType(1);
            mAMap.setMyLocationStyle(myLocationStyle);
            mAMap.setMyLocationEnabled(true);

            mAMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        }

        handlerData(0);
    }

    /**
     * 设置Handler
     */
    public void handlerData(long delay) {
        // Pending callbacks are removed before posting, so at most one poll is waiting at a time.
        // A delay of 0 runs the poll on the handler's next turn.
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            mHandler.removeCallbacks(this);
        }
        mHandler.postDelayed(this, delay);
    }

    /**
     * 关闭Handler
     */
    public void removeHandler() {
        // Stopping polling also closes the GPS-contacts dialog that a code-104 reply may have
        // opened.
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
        if (mMapGpsContacts != null && mMapGpsContacts.isShow()) {
            mMapGpsContacts.dismiss();
        }
    }

    @Override
    public void run() {
        // Each run sends exactly one request. The next run is posted only by onResult after a
        // successful reply.
        if (mHandlerRequestData) {
            requestVehicle();
        } else {
            removeHandler();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // In cluster mode the AMap marker's object is a Cluster, and a marker without one is
        // passed to the default handling. A cluster of two or more items zooms to fit them with
        // 100 dp padding. A single item opens that vehicle's info.
        if (isClusterOverlay) {
            // 海量点
            Cluster cluster = (Cluster) marker.getObject();
            if (cluster == null) {
                return false;
            }
            OpenVehicle vehicle = cluster.getVehicle();
            List<ClusterItem> clusterItemList = cluster.getClusterItems();
            if (clusterItemList.size() > 1) {
                // The camera move is posted to the map view instead of run inline inside the click
                // callback.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (ClusterItem item : clusterItemList) {
                            builder.include(item.getLatLng());
                        }
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                                SizeUtils.dp2px(mActivity, 100)));
                    }
                });
            } else {
                showVehicleInfo(vehicle);
            }
        } else {
            showVehicleInfo((OpenVehicle) marker.getObject());
        }
        return false;
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        // Google markers always carry their vehicle in the tag, set by flashCar.
        showVehicleInfo((OpenVehicle) marker.getTag());
        return false;
    }

    /**
     * 显示车辆信息
     */
    private void showVehicleInfo(OpenVehicle vehicle) {
        // Null input does nothing. Clearing the search text triggers onTextChanged, which empties
        // the result list.
        if (vehicle == null) {
            return;
        }
        KeyboardUtils.hideSoftInput(mSearch);
        mSearch.setText(null);
        if (mVehicleInfo == null) {
            mVehicleInfo = new MapVehicleInfoDialog().setActivity(mActivity);
        }
        mVehicleInfo.setOpenVehicle(vehicle);
        // Shows the dialog only if it is neither showing nor already added. Otherwise the open
        // dialog is refreshed with the new vehicle.
        if (!mVehicleInfo.isShow() && !mVehicleInfo.isAdded()) {
            mVehicleInfo.show(getChildFragmentManager(), "vehicle_info");
        } else {
            mVehicleInfo.updateOpenVehicleInfo();
        }
        // Zooms to level 21, centred on the vehicle, on whichever engine is active.
        if (isAMaps) {
            LatLng latLng = new LatLng(vehicle.getLat(), vehicle.getLng());
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 21));
        } else {
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(vehicle.getLat(), vehicle.getLng());
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 21));
        }
    }

    /**
     * 关闭车辆信息
     */
    public boolean dismissVehicleInfo() {
        // Returns true only when a showing dialog was actually dismissed, so callers can tell
        // whether anything was closed.
        if (mVehicleInfo != null && mVehicleInfo.isShow()) {
            mVehicleInfo.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 地图设置
     */
    private void showSetting() {
        // The popup and its listener are built once and reused. The toggle titles are reset on
        // every show to match the current cluster and engine state.
        if (mMenu == null) {
            mMenu = new PopMenuHelper(R.menu.map_setting, mSetting,
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.refresh_setting:
                                    // 刷新时间
                                    if (mMapRefresh == null) {
                                        mMapRefresh = new EditorDialog();
                                        mMapRefresh.setOnConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // An empty entry shows the hint as an error and
                                                // keeps the dialog open. The value is in seconds and
                                                // stored in ms, so "10" becomes 10000. The new
                                                // interval is used from the next successful response
                                                // on.
                                                String timer = mMapRefresh.value();
                                                if (TextUtils.isEmpty(timer)) {
                                                    ToastUtil.error(mActivity, mMapRefresh.getEditorHintResId());
                                                    return;
                                                }
                                                SharedUtils.putData(GET_ALL_LNG_LAT_TIMER, Long.parseLong(timer) * 1000L);
                                                mMapRefresh.dismiss();
                                                ToastUtil.success(mActivity, R.string.toast_setting_success);
                                            }
                                        });
                                    }
                                    //刷新时间

                                    long timer = SharedUtils.getLong(GET_ALL_LNG_LAT_TIMER, GET_ALL_LNG_LAT_TIMER_DEFAULT);
                                    // Shows the current interval in seconds, for example 5 when
                                    // nothing has been saved.
                                    mMapRefresh.setDefaultValue(String.valueOf(timer / 1000));
                                    mMapRefresh.show(mActivity.getSupportFragmentManager(), "refresh");
                                    break;
                                case R.id.change_map:
                                    // 切换地图
                                    mGoogleBounds = null;
                                    mBounds = null;
                                    isAMaps = !isAMaps;
                                    SharedUtils.putData(DEFAULT_AMAP, isAMaps);
                                    //切换地图时，关闭车辆信息框
                                    dismissVehicleInfo();

                                    if (isAMaps) {
                                        changeToAMap();
                                    } else {
                                        changeToGoogleMaps();
                                    }
                                    break;
                                case R.id.fence:
                                    // 进入围栏编辑
                                    startActivity(new Intent(mActivity, FenceActivity.class));
                                    break;
                                case R.id.cluster:
                                    // 海量点切换
                                    mGoogleBounds = null;
                                    mBounds = null;
                                    isClusterOverlay = !isClusterOverlay;
                                    SharedUtils.putData(CLUSTER_OVERLAY, isClusterOverlay);
                                    refresh();
                                    break;
                            }
                            return false;
                        }
                    });
        }
        mMenu.showMenu(mActivity);
        // The titles show the action a tap would take: split when clustered, merge when not, and
        // the engine that is not active.
        MenuItem menuItem = mMenu.getMenu().getMenu().findItem(R.id.cluster);
        menuItem.setTitle(isClusterOverlay ? R.string.label_cluster_split : R.string.label_cluster_merge);
        menuItem = mMenu.getMenu().getMenu().findItem(R.id.change_map);
        menuItem.setTitle(isAMaps ? R.string.label_map_google : R.string.label_map_amap);
    }

    private void changeToGoogleMaps() {
        // The new Google map starts at the AMap camera's target and zoom, with tilt and bearing 0,
        // so switching keeps the same view.
        if (mAMap != null && mAMap.getCameraPosition() != null) {
            float zoom = mAMap.getCameraPosition().zoom;
            double latitude = mAMap.getCameraPosition().target.latitude;
            double longitude = mAMap.getCameraPosition().target.longitude;
            GoogleMapOptions options = new GoogleMapOptions()
                    .camera(new CameraPosition(
                            new com.google.android.gms.maps.model.LatLng(
                                    latitude,
                                    longitude
                            ),
                            zoom,
                            0f,
                            0f
                    ));
            mGoogleMapView = new MapView(mActivity, options);
        } else {
            mGoogleMapView = new MapView(mActivity);
        }
        // The view is made after the fragment's own lifecycle calls, so onCreate and onResume are
        // called here by hand.
        mGoogleMapView.onCreate(null);
        mGoogleMapView.onResume();

        // Added at index 0, below the old AMap view. The old view stays on top until it is removed
        // 500 ms later, which reveals the new map.
        mMapLayout.addView(mGoogleMapView, 0, mMapParams);

        // The GoogleMap comes asynchronously through onMapReady, so mGoogleMap may still point to
        // an earlier map until that call.
        mGoogleMapView.getMapAsync(this);

        if (mFusedLocationProviderClient == null) {
            mFusedLocationProviderClient
                    = LocationServices.getFusedLocationProviderClient(mActivity);
        }

        // The old AMap view is captured so the delayed removal destroys that view only. mMapView
        // is cleared only if it has not been replaced meanwhile.
        if (mMapView != null) {
            final TextureMapView mapView = mMapView;
            mGoogleMapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapView.setVisibility(View.GONE);
                    mMapLayout.removeView(mapView);
                    mapView.onDestroy();
                    if (mMapView == mapView) {
                        mMapView = null;
                    }
                }
            }, 500);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setTrafficEnabled(true);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setTiltGesturesEnabled(false);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);

        mGoogleMap.setOnMapLoadedCallback(this);
        mGoogleMap.setOnMarkerClickListener(this);

        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(true);
        }
    }

    private void changeToAMap() {
        // Mirrors changeToGoogleMaps: the new AMap view starts at the Google camera's target and
        // zoom.
        if (mGoogleMap != null && mGoogleMap.getCameraPosition() != null) {
            float zoom = mGoogleMap.getCameraPosition().zoom;
            double latitude = mGoogleMap.getCameraPosition().target.latitude;
            double longitude = mGoogleMap.getCameraPosition().target.longitude;

            AMapOptions options = new AMapOptions()
                    .camera(new com.amap.api.maps.model.CameraPosition(
                            new LatLng(latitude, longitude),
                            zoom,
                            0f,
                            0f));
            mMapView = new TextureMapView(mActivity, options);
        } else {
            mMapView = new TextureMapView(mActivity);
        }
        mMapView.onCreate(null);
        mMapView.onResume();

        mMapLayout.addView(mMapView, 0, mMapParams);

        // Unlike Google Maps, the AMap object is available at once, so listeners are attached
        // right away.
        mAMap = mMapView.getMap();
        mAMap.setTrafficEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);

        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapLoadedListener(this);

        if (mGoogleMapView != null) {
            final MapView googleMapView = mGoogleMapView;
            //有动画
            mGoogleMapView.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    googleMapView.setVisibility(View.GONE);
                    mMapLayout.removeView(googleMapView);
                    googleMapView.onDestroy();
                    if (mGoogleMapView == googleMapView) {
                        mGoogleMapView = null;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs first, then the four ids owned by this screen are
        // handled.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.refresh:
                refresh();
                break;
            case R.id.setting:
                showSetting();
                break;
            case R.id.search:
                dismissVehicleInfo();
                break;
            case R.id.vehicle_all_lnglats:
                // The chosen vehicle comes back in onActivityResult under request code 0.
                startActivityForResult(new Intent(mActivity, MapVehicleAllLngLatsActivity.class),
                        VEHICLE_LNG_LAT_LIST);
                break;
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Closes the dialog, polls at once, and disables the refresh button for 1000 ms so
        // repeated taps cannot flood requests.
        dismissVehicleInfo();
        handlerData(0);
        mRefresh.setEnabled(false);
        mRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefresh.setEnabled(true);
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent with data is read, and the vehicle extra is keyed by the activity's
        // simple class name. A missing extra gives null, which showVehicleInfo ignores.
        if (data != null) {
            if (requestCode == VEHICLE_LNG_LAT_LIST) {
                OpenVehicle vehicle = (OpenVehicle) data.getSerializableExtra(MapVehicleAllLngLatsActivity.class.getSimpleName());
                showVehicleInfo(vehicle);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the search box closes the info dialog, the same as tapping it.
        if (hasFocus) {
            //获取到焦点
            dismissVehicleInfo();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text or no loaded vehicles clears the results and starts no task.
        if (TextUtils.isEmpty(s) || mVehicles == null || mVehicles.size() == 0) {
            //输入为空或没有车辆时，清空搜索结果
            mAdapter.clear();
            return;
        }

        new SearchModelTask<OpenVehicle>(mVehicles, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenVehicle>() {

            @Override
            public List<OpenVehicle> doInBackground(List<OpenVehicle> vehicles, String text) {
                // The query is trimmed and upper-cased, then matched with contains against plate,
                // driver name, driver phone and vehicle name. For example, "ab1" becomes "AB1" and
                // matches plate "XAB123".
                String search = text.toUpperCase();
                List<OpenVehicle> vehicleList = new ArrayList<>();

                for (OpenVehicle vehicle : mVehicles) {
                    if (vehicle.getPlateNo().contains(search)
                            || !TextUtils.isEmpty(vehicle.getDriverName()) && vehicle.getDriverName().contains(search)
                            || !TextUtils.isEmpty(vehicle.getDriverPhone()) && vehicle.getDriverPhone().contains(search)
                            || !TextUtils.isEmpty(vehicle.getVehicleName()) && vehicle.getVehicleName().contains(search)) {
                        vehicleList.add(vehicle);
                    }
                }

                return vehicleList;
            }
        }).execute(s.toString().trim());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Picking a result shows that vehicle, and showVehicleInfo's clearing of the search text
        // then empties the list.
        showVehicleInfo(mAdapter.getItem(position));
    }

    /**
     * 弹出设备联系方式
     */
    private void showGpsContacts() {
        // Shows the GPS-contacts dialog only when this fragment is MainActivity's current
        // fragment. One dialog instance is reused.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            if (mainActivity.getCurrentFragment() == this) {
                if (mMapGpsContacts == null) {
                    mMapGpsContacts = new MapGpsContactsDialog();
                }
                mMapGpsContacts.show(getChildFragmentManager(), "gps_contacts");
            }
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // On success the list is replaced, all markers are redrawn, and the AMap location style is
        // switched to type 0.
        if(response.isSuccess()){
            if (response instanceof GetAllLngLatsResp) {
                mVehicles = ((GetAllLngLatsResp) response).getData();
                addCar();
                if(isAMaps && myLocationStyle != null){
                    myLocationStyle.myLocationType(0);
                    mAMap.setMyLocationStyle(myLocationStyle);
                }

                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    // The next poll is scheduled only while this is the current fragment.
                    // Otherwise polling stops until onResume, a refresh, or a map load starts it
                    // again.
                    if (mainActivity.getCurrentFragment() == this) {
                        handlerData(SharedUtils.getLong(GET_ALL_LNG_LAT_TIMER, GET_ALL_LNG_LAT_TIMER_DEFAULT));
                    }
                }
            }
        }else{
            if (response instanceof GetAllLngLatsResp) {
                // A failed reply with code 104 opens the contacts dialog and, on AMap, clears the
                // markers. No next poll is scheduled on any failure.
                if(response.getCode() == 104){
                    showGpsContacts();
                    if (isAMaps) {
                        mAMap.clear();
                        if (myLocationStyle != null) {
                            myLocationStyle.myLocationType(0);
                            mAMap.setMyLocationStyle(myLocationStyle);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the last overlay with the view. addCar builds a new one on the next successful
        // poll.
        if (mClusterOverlay != null) {
            mClusterOverlay.onDestroy();
        }
    }
}
