/*
 * Shows one fence fetched by id on an AMap or Google map, with a marker, a circle of its radius
 * and an info window with radius, vehicle count and alarm types. onMapLoaded calls requestData,
 * and onResult stores the returned fence in mOpenFence and redraws the map from it; the menu, info
 * window and vehicle link all read that field afterwards. The title-bar menu opens
 * FenceAddActivity to edit or confirms and sends a removal, and a reload code from either is
 * passed back to the caller through setResult.
 */
package com.obreren.admin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetFenceFromIdReq;
import com.work.api.open.model.GetFenceFromIdResp;
import com.work.api.open.model.RemoveFenceReq;
import com.work.api.open.model.client.OpenFence;
import com.work.util.SizeUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.ConfirmDialog;
import com.obreren.admin.factory.PopMenuHelper;
import com.obreren.admin.utils.Constants;

import java.io.File;

public class FenceDetailActivity extends MapViewActivity implements AMap.InfoWindowAdapter, GoogleMap.InfoWindowAdapter {

    /**
     * Null until the first fetch succeeds; the menu checks it, while the info window and vehicle
     * link are only reachable through a marker that is drawn after it is set.
     */
    private OpenFence mOpenFence;
    private PopMenuHelper mMenu;

    @Override
    public View onCustomTitleRight(TextView titleRightView) {
        ImageView imageView = new ImageView(this);
        imageView.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0,
                SizeUtils.dp2px(this, 10));
        imageView.setImageResource(R.mipmap.nav_caozuo_more);
        return imageView;
    }

    @Override
    public void onRightClickListener(View view) {
        super.onRightClickListener(view);
        // The popup helper is built once on first tap and reused.
        if (null == mMenu) {
            mMenu = new PopMenuHelper(R.menu.detail, view, new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (null == mOpenFence) {
                        ToastUtil.error(FenceDetailActivity.this,R.string.toast_menu_editor_fail);
                        return false;
                    }
                    // Captured before the switch so the delete confirmation uses the id of the
                    // fence shown when the menu item was chosen.
                    String id = mOpenFence.getId();
                    switch (item.getItemId()) {
                        case R.id.editor:
                            // The fence travels under FenceAddActivity's simple name, which that
                            // screen reads to enter edit mode.
                            startActivityForResult(new Intent(FenceDetailActivity.this, FenceAddActivity.class)
                                    .putExtra(FenceAddActivity.class.getSimpleName(), mOpenFence), 0);
                            break;
                        case R.id.delete:
                            new ConfirmDialog().setContent(R.string.text_delete_fence)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RemoveFenceReq req = new RemoveFenceReq();
                                            req.setIds(id);
                                            showProgressLoading(false, false);
                                            Cheoa.getSession().removeFence(req, FenceDetailActivity.this);
                                        }
                                    }).show(getSupportFragmentManager(), "delete");
                            break;
                    }
                    // Every branch reports the click as not consumed.
                    return false;
                }
            });
        }
        mMenu.showMenu(this);
    }

    private void requestData() {
        showProgressLoading(false, false);
        GetFenceFromIdReq req = new GetFenceFromIdReq();
        req.setType(isAMap() ? "amap" : "google");
        // The fence id comes from an extra keyed by this class's simple name, and the type matches
        // the map in use.
        req.setId(getIntent().getStringExtra(FenceDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getFenceFromId(req, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FenceAddActivity sets the reload code after a successful save; it is forwarded to this
        // screen's caller and the fence is fetched again to show the changes.
        if (resultCode == Constants.ReloadCode) {
            setResult(resultCode);
            requestData();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return createWindowInfo();
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        return createWindowInfo();
    }

    /**
     * Inflated fresh for each request from the current mOpenFence; the background alpha of 220 of
     * 255 keeps it slightly translucent.
     */
    private View createWindowInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.mark_info_window_fence, null);
        LinearLayout linearLayout = view.findViewById(R.id.remark_layout);
        linearLayout.getBackground().mutate().setAlpha(220);
        TextView radiusView = view.findViewById(R.id.radius);
        TextView countView = view.findViewById(R.id.count);
        TextView alarmView = view.findViewById(R.id.alarm);
        radiusView.setText(getString(R.string.text_fence_radius, mOpenFence.getRadius()));
        countView.setText(getString(R.string.text_fence_vehicle_num, mOpenFence.getCount()));
        alarmView.setText(AlarmContent(this, mOpenFence.getAlarm()));
        return view;
    }

    /**
     * Returning null lets the map draw its default frame around the view from getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        super.onInfoWindowClick(marker);
        intentVehicle();
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        super.onInfoWindowClick(marker);
        intentVehicle();
    }

    private void intentVehicle() {
        // Opens the vehicle list for this fence by id and name.
        FenceVehicleActivity.launcherFenceDetail(this, mOpenFence.getId(), mOpenFence.getFenceName());
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
        if (responseWork.isSuccess()) {
            if (requestWork instanceof RemoveFenceReq) {
                // After removal the caller is told to reload and this screen closes, since the
                // fence no longer exists.
                setResult(Constants.ReloadCode);
                finish();
            } else if (responseWork instanceof GetFenceFromIdResp) {
                mOpenFence = ((GetFenceFromIdResp) responseWork).getData();
                int radius = mOpenFence.getRadius();
                if (isAMap()) {
                    // Clearing first removes the previous marker and circle, so a refetch after
                    // editing does not stack drawings.
                    mAMap.clear();
                    MarkerOptions options = new MarkerOptions();
                    LatLng position = new LatLng(mOpenFence.getLat(), mOpenFence.getLng());
                    options.position(position);
                    // AMap animates to zoom 12, while the Google branch moves the camera
                    // instantly.
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
                    mAMap.setInfoWindowAdapter(this);
                    // The info window opens immediately, filled by createWindowInfo.
                    mAMap.addMarker(options).showInfoWindow();
                    CircleOptions circle = new CircleOptions();
                    circle.center(position);
                    circle.radius(radius);
                    circle.strokeColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                    circle.fillColor(Color.argb(100, 1, 1, 1));
                    circle.strokeWidth(4);

                    mAMap.addCircle(circle);
                } else {
                    mGoogleMap.clear();
                    com.google.android.gms.maps.model.MarkerOptions options = new com.google.android.gms.maps.model.MarkerOptions();
                    com.google.android.gms.maps.model.LatLng position = new com.google.android.gms.maps.model.LatLng(mOpenFence.getLat(), mOpenFence.getLng());
                    options.position(position);
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

                    mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 12));
                    mGoogleMap.setInfoWindowAdapter(this);
                    mGoogleMap.addMarker(options).showInfoWindow();
                    com.google.android.gms.maps.model.CircleOptions circle = new com.google.android.gms.maps.model.CircleOptions();
                    circle.center(position);
                    circle.radius(radius);
                    circle.strokeColor(ContextCompat.getColor(this, R.color.color_2da0f0));
                    circle.fillColor(Color.argb(100, 1, 1, 1));
                    circle.strokeWidth(4);

                    mGoogleMap.addCircle(circle);
                }
            }
        } else {
            ToastUtil.warning(this, responseWork.getMessage());
        }
    }


    /**
     * Reads the alarm as bit flags: bit 1 adds the first label and bit 2 the second. Example: 3
     * gives both labels joined by File.separator ("/" on Android), 2 gives only the second, and 0
     * gives an empty string.
     */
    public static String AlarmContent(Context context, int alarm) {
        StringBuilder builder = new StringBuilder();
        if ((alarm & 1) == 1) {
            builder.append(context.getString(R.string.text_fence_alarm_1));
        }
        if ((alarm & 2) == 2) {
            if (!TextUtils.isEmpty(builder))
                builder.append(File.separator);
            builder.append(context.getString(R.string.text_fence_alarm_2));
        }
        return builder.toString();
    }

    @Override
    public void onMapLoaded() {
        // Fetching waits for the map because the result is drawn straight onto it.
        requestData();
    }
}
