/*
 * Shows one vehicle's driven route on either an Amap or a Google map, with four summary figures
 * and a car icon that can replay the route. Once the map has loaded, requestLngLats clears the map
 * and asks the session either for the current travel track (no launch coordinates) or for the
 * points between the chosen dates and times. onResult draws only a GetRangeLngLatsResp: it fills
 * the labels and title, tears down the previous replay overlay, stores the points in mLatLngs and
 * hands them to the Amap or Google drawing method. The play button's tag (0 idle, 1 playing) links
 * onClick, switchBack and the move() callback, which reads mLatLngs to label the car.
 */
package com.obreren.admin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.bigkoo.pickerview.TimePickerView;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RoundCap;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetRangeLngLatsReq;
import com.work.api.open.model.GetRangeLngLatsResp;
import com.work.api.open.model.GetTravelTrackReq;
import com.work.api.open.model.client.OpenLngLat;
import com.work.api.open.model.client.OpenRange;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.obreren.admin.R;
import com.obreren.admin.dialog.CalendarDialog;
import com.obreren.admin.factory.google.MoveMarkOverlayGoogle;
import com.obreren.admin.utils.DateUtil;
import com.obreren.admin.view.ShadowDrawable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RangeLngLatActivity extends MapViewActivity implements View.OnClickListener, MovingPointOverlay.MoveListener {

    /**
     * Intent extra keys for the launch coordinates; launcherRangeLngLat writes them, and
     * requestLngLats and onCustomTitleRight read them back with a default of 0.
     */
    private static final String LAT = "lat";
    private static final String LNG = "lng";

    // Amap
    private MovingPointOverlay mMovePointOverlay;

    /**
     * Car icon scaled once in onInitValue to 18 by 32 dp; both map types use it for the replay
     * marker.
     */
    private Bitmap mCar;
    /**
     * Amap replay marker; a new one is added each time a result is drawn.
     */
    private com.amap.api.maps.model.Marker mMoveCar;

    // Google
    private MoveMarkOverlayGoogle mMoveMarkOverlayGoogle;
    /**
     * Google replay marker, moved by mMoveMarkOverlayGoogle; a new one is added each time a result
     * is drawn.
     */
    private com.google.android.gms.maps.model.Marker mGoogleMoveCar;

    //Google & Amap 公用
    private List<OpenLngLat> mLatLngs;
    /**
     * Start, end and stop icons, each replaced by a scaled copy in onInitValue before any drawing
     * uses it.
     */
    private Bitmap mStartMap;
    private Bitmap mEndMap;
    private Bitmap mStopMap;

    private TextView mMaxSpeed;
    private TextView mRunTime;
    private TextView mAvgSpeed;
    private TextView mRunMileage;
    /**
     * Its tag holds the replay state as an Integer: 0 means idle and 1 means playing.
     */
    private TextView mPlayBack;

    /**
     * Date filter panel; the title's right view shows it, and tapping the panel itself or confirm
     * hides it.
     */
    private View mRangeDateLayout;
    private TextView mRangeSTime;
    private TextView mRangeETime;
    private TextView mRangeDate;

    /**
     * Pickers are built on first tap and reused, so an earlier selection's listener stays
     * attached.
     */
    private TimePickerView mSTimePicker;
    private TimePickerView mETimePicker;
    private CalendarDialog mDate;
    /**
     * Date strings from DateUtil; requestLngLats joins each with its picked time to form the range
     * sent to the server.
     */
    private String mStartDate;
    private String mEndDate;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mMaxSpeed = findViewById(R.id.max_speed);
        mRunTime = findViewById(R.id.run_time);
        mAvgSpeed = findViewById(R.id.avg_speed);
        mRunMileage = findViewById(R.id.run_mileage);
        mPlayBack = findViewById(R.id.play_back);
        mRangeDateLayout = findViewById(R.id.range_date_layout);
        mRangeSTime = findViewById(R.id.s_time);
        mRangeETime = findViewById(R.id.e_time);
        mRangeDate = findViewById(R.id.date);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The tag must hold an int before any click, because onClick unboxes it with a cast and a
        // missing tag would throw.
        mPlayBack.setTag(0);
        mPlayBack.setOnClickListener(this);
        mRangeDateLayout.setOnClickListener(this);
        mRangeDate.setOnClickListener(this);
        mRangeSTime.setOnClickListener(this);
        mRangeETime.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        // Start and end icons become 20 dp wide and the stop icon 30 dp wide; scaleBitmap makes
        // all of them 30 dp tall.
        mStartMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_start);
        mStartMap = scaleBitmap(mStartMap, 20);
        mEndMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_end);
        mEndMap = scaleBitmap(mEndMap, 20);
        mStopMap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_stop);
        mStopMap = scaleBitmap(mStopMap, 30);
        //car
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_car_blue);
        // Target sizes in pixels divided by the source size give the scale factors; for example,
        // 18 dp at density 3 is 54 px, and over a 108 px wide source that gives 0.5.
        float scaleWidth = SizeUtils.dp2px(this, 18);
        float scaleHeight = SizeUtils.dp2px(this, 32);
        scaleWidth = scaleWidth / bitmap.getWidth();
        scaleHeight = scaleHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        mCar = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        //播放
        playBackShadow(R.color.defaultColorPrimary);
        // Both dates start as today, so the first range request covers only the selected times of
        // today.
        mStartDate = DateUtil.getYYYY_MM_DD(System.currentTimeMillis());
        mStartDate = mEndDate = mStartDate;
        mRangeDate.setText(getString(R.string.text_range_lng_lat_date, mStartDate, mEndDate));
        // The labels show the placeholder until a result arrives.
        initSubTitle();
    }

    /**
     * Rebuilds the rounded, shadowed background of the play button with the given fill colour;
     * switchBack calls it to show the play or pause state.
     */
    private void playBackShadow(int color) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShape(ShadowDrawable.SHAPE_ROUND)
                .setBgColor(ContextCompat.getColor(this, color))
                .setShapeRadius(SizeUtils.dp2px(this, 8))
                .setShadowColor(ContextCompat.getColor(this, R.color.color_992979FF))
                .setShadowRadius(SizeUtils.dp2px(this, 2))
                .setOffsetX(SizeUtils.dp2px(this, 1))
                .setOffsetY(SizeUtils.dp2px(this, 1)).builder();
        ShadowDrawable.setShadowDrawable(mPlayBack, shadowDrawable);
    }

    /**
     * The width is given in dp and the height is always 30 dp; each axis is scaled on its own, so
     * the aspect ratio is not kept. For example, a 60 by 90 px source at density 2 with width 20
     * becomes 40 by 60 px, using factors 0.667 and 0.667.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width) {
        float scaleWidth = SizeUtils.dp2px(this, width);
        float scaleHeight = SizeUtils.dp2px(this, 30);
        scaleWidth = scaleWidth / bitmap.getWidth();
        scaleHeight = scaleHeight / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        // Data is requested only after the map has loaded, so the result can be drawn and the
        // camera fitted to its bounds straight away.
        requestLngLats();
    }

    /**
     * Puts the placeholder string into each of the four summary labels, passing the placeholder as
     * the part StringUtils.getTextHeight styles with color_333333.
     */
    private void initSubTitle() {
        String nan = getString(R.string.text_nan);
        //最高速度
        String str = getString(R.string.text_travel_report_max_speed, nan);
        mMaxSpeed.setText(StringUtils.getTextHeight(str, nan, ContextCompat.getColor(this, R.color.color_333333)));
        //运行时长
        str = getString(R.string.text_travel_report_travel_time, nan);
        mRunTime.setText(StringUtils.getTextHeight(str, nan, ContextCompat.getColor(this, R.color.color_333333)));
        //平均速度
        str = getString(R.string.text_travel_report_avg_speed, nan);
        mAvgSpeed.setText(StringUtils.getTextHeight(str, nan, ContextCompat.getColor(this, R.color.color_333333)));
        //运行里程
        str = getString(R.string.text_travel_report_travel, nan);
        mRunMileage.setText(StringUtils.getTextHeight(str, nan, ContextCompat.getColor(this, R.color.color_333333)));
    }

    /**
     * Each call resets the screen before asking again: the play button is hidden, all markers and
     * lines are cleared, and the labels fall back to the placeholder.
     */
    private void requestLngLats() {
        mPlayBack.setVisibility(View.GONE);
        if (isAMap()) {
            mAMap.clear();
        } else {
            mGoogleMap.clear();
        }
        initSubTitle();
        // Both coordinates default to 0, so missing extras, or either coordinate being exactly 0,
        // select the travel-track request instead of the date range.
        double lat = getIntent().getDoubleExtra(LAT, 0);
        double lng = getIntent().getDoubleExtra(LNG, 0);
        String vehicleId = getIntent().getStringExtra(RangeLngLatActivity.class.getSimpleName());
        showProgressLoading(false, false);
        if (lat == 0 || lng == 0) {
            GetTravelTrackReq req = new GetTravelTrackReq();
            req.setId(vehicleId);
            // The type string tells the server which map's coordinate system the points should
            // use.
            req.setType(isAMap() ? "amap" : "google");
            Cheoa.getSession().getTravelTrack(req, RangeLngLatActivity.this);
        } else {
            GetRangeLngLatsReq req = new GetRangeLngLatsReq();
            req.setVehicleId(vehicleId);
            // The time labels hold hours and minutes from DateUtil.getHHmm; appending ":00" adds
            // seconds, so a picked 08:30 is sent as the start date followed by " 08:30:00".
            String sTime = mRangeSTime.getText().toString() + ":00";
            String eTime = mRangeETime.getText().toString() + ":00";
            req.setStartTime(mStartDate + " " + sTime);
            req.setEndTime(mEndDate + " " + eTime);
            req.setType(isAMap() ? "amap" : "google");
            Cheoa.getSession().getRangeLngLats(req, RangeLngLatActivity.this);
        }
    }

    /**
     * The filter icon appears only when the lat extra is non-zero, that is in date-range mode;
     * otherwise the base class supplies the right view.
     */
    @Override
    public View onCustomTitleRight(TextView tvTitleRight) {
        double lat = getIntent().getDoubleExtra(LAT, 0);
        if (lat == 0) {
            return super.onCustomTitleRight(tvTitleRight);
        }
        ImageView im = new ImageView(this);
        im.setPadding(SizeUtils.dp2px(this, 15), SizeUtils.dp2px(this, 10), 0, SizeUtils.dp2px(this,
                10));
        im.setImageResource(R.mipmap.nav_date_filter);
        return im;
    }

    @Override
    public void onRightClickListener(View right) {
        super.onRightClickListener(right);
        // Tapping the right view opens the date and time filter panel.
        mRangeDateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Draws the Amap route as one gradient polyline with one colour per point, then adds stop
     * markers, start and end markers, fits the camera and prepares the replay overlay. distance is
     * the same total distance onResult divides by 1000 for the kilometre label.
     */
    private void addVehicleLngLats(int distance) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions mPolyline = new PolylineOptions();
        // One colour per point, kept in the same order as the polyline points, so colorValues with
        // useGradient can blend between neighbouring points.
        List<Integer> twoColors = new ArrayList<>();
        mPolyline.useGradient(true);
        mPolyline.width(SizeUtils.dp2px(this, 8));
        // lngLat is overwritten on every pass and ends as the last point; fistLatLng is set only
        // on the first pass.
        OpenLngLat lngLat = null;
        OpenLngLat fistLatLng = null;
        for (OpenLngLat latLngsBean : mLatLngs) {
            lngLat = latLngsBean;
            LatLng latLng = new LatLng(latLngsBean.getLat(), latLngsBean.getLng());
            mPolyline.add(latLng);
            //速度段显示不同的颜色
            // >60          蓝
            // >40 && <=60  绿色
            // >20 && <=40  橙色
            // <=20         红色
            int speed = latLngsBean.getSpeed();
            int stop_type = latLngsBean.getStopType();
            // The checks are strict, so a speed of exactly 60 is green, 40 orange and 20 red.
            if (speed > 60) {
                twoColors.add(ContextCompat.getColor(this, R.color.color_0033FF));
            } else if (speed > 40) {
                twoColors.add(ContextCompat.getColor(this, R.color.color_66FF66));
            } else if (speed > 20) {
                twoColors.add(ContextCompat.getColor(this, R.color.color_FFCC33));
            } else {
                twoColors.add(ContextCompat.getColor(this, R.color.color_FF0033));
            }
            if (fistLatLng == null) {
                fistLatLng = latLngsBean;
            }
            builder.include(latLng);
            //判断是否停车
            if (stop_type == 1) {
                long stopTime = latLngsBean.getTimeInterval();
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mStopMap));
                com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
                long date = DateUtil.getLongTime(latLngsBean.getTime());
                marker.setTitle(getString(R.string.text_range_s_date, DateUtil.getMM_DD_HH_mm(date - stopTime * 1000L)));
                marker.setSnippet(getString(R.string.text_range_e_date, DateUtil.getMM_DD_HH_mm(date)));
            }
        }
        //添加路线
        mPolyline.colorValues(twoColors);
        mAMap.addPolyline(mPolyline);
        //开始
        if (fistLatLng != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(fistLatLng.getLat(), fistLatLng.getLng());
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mStartMap));
            com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
            marker.setTitle(getString(R.string.text_range_s_time));
            marker.setSnippet(fistLatLng.getTime());
        }
        //结束
        if (lngLat != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(lngLat.getLat(), lngLat.getLng());
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mEndMap));
            com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
            marker.setTitle(getString(R.string.text_range_e_time));
            marker.setSnippet(lngLat.getTime());
        }
        //设置所有maker显示在当前可视区域地图中
        LatLngBounds bounds = builder.build();
        // The 30 dp padding keeps the edge markers from touching the map border.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, SizeUtils.dp2px(this, 30)));
        //播放公用
        if (fistLatLng != null) {
            // No position is given here; the overlay places the marker along the points it is
            // given.
            mMoveCar = mAMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(mCar)).anchor(0.5f, 0.5f));
            mMoveCar.setToTop();
            mMovePointOverlay = new MovingPointOverlay(mAMap, mMoveCar);
            // The duration is in whole seconds and uses integer division, with a floor of 1:
            // 12,345 gives 12 s, while 800 gives 0 and so becomes 1.
            mMovePointOverlay.setTotalDuration(Math.max(distance / 1000, 1));
            mMovePointOverlay.setMoveListener(this);
            // The overlay uses the same points as the polyline, so its index lines up with
            // mLatLngs, which move() depends on.
            mMovePointOverlay.setPoints(mPolyline.getPoints());
            // The car stays hidden until the play button starts the replay.
            mMovePointOverlay.setVisible(false);
            mPlayBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the Google route as one short polyline per point, from the previous point to the
     * current one, coloured by the current point's speed. The first point therefore gets a
     * single-point line. The same stop, start and end markers, camera fit and replay setup follow
     * as on Amap.
     */
    private void addVehicleGoogleLngLats() {
        com.google.android.gms.maps.model.LatLngBounds.Builder builder = new com.google.android.gms.maps.model.LatLngBounds.Builder();
        List<com.google.android.gms.maps.model.LatLng> latLngList = new ArrayList<>();
        com.google.android.gms.maps.model.LatLng lastLatLng = null;
        com.google.android.gms.maps.model.LatLng fistLatLng = null;
        OpenLngLat firstLngLat = null;
        OpenLngLat openLngLat = null;
        for (OpenLngLat latLngsBean : mLatLngs) {
            openLngLat = latLngsBean;
            double lat = latLngsBean.getLat();
            double lng = latLngsBean.getLng();
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
            com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions();
            polylineOptions.jointType(JointType.ROUND);
            polylineOptions.startCap(new RoundCap());
            polylineOptions.endCap(new RoundCap());
            polylineOptions.geodesic(true);
            polylineOptions.width(SizeUtils.dp2px(this, 6));
            // Carrying lastLatLng forward joins each segment to the one before it, so the segments
            // form a continuous path.
            if (lastLatLng != null) {
                polylineOptions.add(lastLatLng);
            }
            polylineOptions.add(latLng);
            //速度段显示不同的颜色
            // >60          蓝
            // >40 && <=60  绿色
            // >20 && <=40  橙色
            // <=20         红色
            int speed = latLngsBean.getSpeed();
            int stop_type = latLngsBean.getStopType();
            if (speed > 60) {
                polylineOptions.color(ContextCompat.getColor(this, R.color.color_0033FF));
            } else if (speed > 40) {
                polylineOptions.color(ContextCompat.getColor(this, R.color.color_66FF66));
            } else if (speed > 20) {
                polylineOptions.color(ContextCompat.getColor(this, R.color.color_FFCC33));
            } else {
                polylineOptions.color(ContextCompat.getColor(this, R.color.color_FF0033));
            }
            // firstLngLat is set together with fistLatLng, so the start marker's snippet can read
            // it without its own null check.
            if (fistLatLng == null) {
                fistLatLng = latLng;
                firstLngLat = latLngsBean;
            }
            builder.include(latLng);
            //判断是否停车
            if (stop_type == 1) {
                long stopTime = latLngsBean.getTimeInterval();
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mStopMap));
                Marker marker = mGoogleMap.addMarker(markerOptions);
                long date = DateUtil.getLongTime(latLngsBean.getTime());
                marker.setTitle(getString(R.string.text_range_s_date, DateUtil.getMM_DD_HH_mm(date - stopTime * 1000L)));
                marker.setSnippet(getString(R.string.text_range_e_date, DateUtil.getMM_DD_HH_mm(date)));
            }
            mGoogleMap.addPolyline(polylineOptions);
            // Every point is collected in order for the replay overlay, so its index matches
            // mLatLngs.
            latLngList.add(latLng);
            lastLatLng = latLng;
        }
        //开始
        if (fistLatLng != null) {
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.position(fistLatLng);
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mStartMap));
            Marker marker = mGoogleMap.addMarker(markerOptions);
            marker.setTitle(getString(R.string.text_range_s_time));
            marker.setSnippet(firstLngLat.getTime());
        }
        //结束
        if (openLngLat != null) {
            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(openLngLat.getLat(), openLngLat.getLng());
            markerOptions.position(latLng);
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mEndMap));
            Marker marker = mGoogleMap.addMarker(markerOptions);
            marker.setTitle(getString(R.string.text_range_e_time));
            marker.setSnippet(openLngLat.getTime());
        }
        //设置所有maker显示在当前可视区域地图中
        com.google.android.gms.maps.model.LatLngBounds bounds = builder.build();
        mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, SizeUtils.dp2px(this, 30)));
        //播放公用
        if (fistLatLng != null) {
            // The marker is placed at the first point explicitly, and z-index 99 keeps it above
            // the route segments and markers.
            mGoogleMoveCar = mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(fistLatLng)
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(mCar)).anchor(0.5f, 0.5f));
            mGoogleMoveCar.setZIndex(99);
            mMoveMarkOverlayGoogle = new MoveMarkOverlayGoogle(mGoogleMap, mGoogleMoveCar);
            mMoveMarkOverlayGoogle.setPoint(latLngList);
            // Hidden until the play button starts the replay.
            mMoveMarkOverlayGoogle.setVisible(false);
            mMoveMarkOverlayGoogle.setListener(this);
            mPlayBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork result) throws Exception {
        super.onResult(request, result);
        // Any successful result that is not a GetRangeLngLatsResp is left to the base class and
        // draws nothing here.
        if (result.isSuccess()) {
            if (result instanceof GetRangeLngLatsResp) {
                OpenRange openRange = ((GetRangeLngLatsResp) result).getData();
                //最高速度
                String speed = getString(R.string.text_travel_report_km_h, openRange.getMaxSpeed());
                String str = getString(R.string.text_travel_report_max_speed, speed);
                mMaxSpeed.setText(StringUtils.getTextHeight(str, speed, ContextCompat.getColor(this, R.color.color_333333)));
                //运行时长
                String nanTime = DateUtil.formatDayHoursMinutesDuring(openRange.getTravelTime() * 1000L);
                str = getString(R.string.text_travel_report_travel_time, nanTime);
                mRunTime.setText(StringUtils.getTextHeight(str, nanTime, ContextCompat.getColor(this, R.color.color_333333)));
                //平均速度
                speed = getString(R.string.text_travel_report_km_h, openRange.getAvgSpeed());
                str = getString(R.string.text_travel_report_avg_speed, speed);
                mAvgSpeed.setText(StringUtils.getTextHeight(str, speed, ContextCompat.getColor(this, R.color.color_333333)));
                //运行里程
                String km = getString(R.string.text_travel_report_km, String.valueOf(openRange.getTotalDistance() / 1000));
                str = getString(R.string.text_travel_report_travel, km);
                mRunMileage.setText(StringUtils.getTextHeight(str, km, ContextCompat.getColor(this, R.color.color_333333)));
                setTitleName(openRange.getDriverName() + "-" + openRange.getPlateNo());
                // The earlier replay overlays are destroyed before new ones replace their
                // references; the map itself was already cleared in requestLngLats.
                if (mMovePointOverlay != null) {
                    mMovePointOverlay.destroy();
                }
                if (mMoveMarkOverlayGoogle != null) {
                    mMoveMarkOverlayGoogle.destroy();
                }
                // The button goes back to the idle state, because any replay running before is
                // gone.
                switchBack(0);
                // mLatLngs must be stored before drawing, since both drawing methods iterate it
                // and move() indexes into it.
                mLatLngs = openRange.getLngLats();
                if (isAMap()) {
                    addVehicleLngLats(openRange.getTotalDistance());
                } else {
                    addVehicleGoogleLngLats();
                }
            }
        } else {
            ToastUtil.warning(this, result.getMessage());
        }
    }

    /**
     * Starts this screen for one vehicle. The vehicle id is stored under the class's simple name,
     * and passing 0 for lat or lng selects travel-track mode.
     */
    public static void launcherRangeLngLat(BaseActivity activity, String vehicleId, double lat, double lng) {
        Intent intent = new Intent(activity, RangeLngLatActivity.class);
        intent.putExtra(RangeLngLatActivity.class.getSimpleName(), vehicleId);
        intent.putExtra(LAT, lat);
        intent.putExtra(LNG, lng);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mMovePointOverlay != null) {
            // The listener is detached before destroy, so no move callbacks reach this activity
            // while it is torn down.
            mMovePointOverlay.setMoveListener(null);
            mMovePointOverlay.destroy();
        }
        if (mMoveMarkOverlayGoogle != null) {
            mMoveMarkOverlayGoogle.destroy();
        }
        super.onDestroy();
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_rangelnglat;
    }

    /**
     * Dispatches taps on the filter panel, its date and time fields, confirm and the play button;
     * the pickers and the calendar dialog are created on first use.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e_time:
                if (mETimePicker == null) {
                    // The type flags show only the hour and minute columns, which is all the time
                    // labels hold.
                    mETimePicker = new TimePickerView
                            .Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mRangeETime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setType(new boolean[]{false, false, false, true, true, false}).build();
                }
                mETimePicker.show();
                break;
            case R.id.s_time:
                if (mSTimePicker == null) {
                    mSTimePicker = new TimePickerView
                            .Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            mRangeSTime.setText(DateUtil.getHHmm(date.getTime()));
                        }
                    }).setType(new boolean[]{false, false, false, true, true, false}).build();
                }
                mSTimePicker.show();
                break;
            case R.id.date:
                if (mDate == null) {
                    mDate = CalendarDialog.newInstance(this, true);
                    mDate.setOnCalendarDateListener(new CalendarDialog.OnCalendarDateListener() {
                        @Override
                        public void onSelectRangeDate(String sDate, String eDate) {
                            super.onSelectRangeDate(sDate, eDate);
                            mDate.dismiss();
                            // The new dates are only stored and shown here; no request is sent
                            // until confirm is tapped.
                            mStartDate = sDate;
                            mEndDate = eDate;
                            mRangeDate.setText(getString(R.string.text_range_lng_lat_date, sDate,
                                    eDate));
                        }
                    });
                }
                mDate.show(getSupportFragmentManager(), "date");
                break;
            case R.id.play_back:
                // Tag 0 starts the replay and anything else stops it. In the start branch, if Amap
                // has no overlay, control falls through to the Google overlay check.
                int tag = (int) mPlayBack.getTag();
                if (tag == 0) {
                    if (isAMap() && mMovePointOverlay != null) {
                        mMovePointOverlay.startSmoothMove();
                        mMovePointOverlay.setVisible(true);
                    } else if (mMoveMarkOverlayGoogle != null) {
                        mMoveMarkOverlayGoogle.startSmoothMove();
                        mMoveMarkOverlayGoogle.setVisible(true);
                    }
                    switchBack(1);
                } else {
                    if (isAMap()) {
                        // The tag reaches 1 only through the start branch, and the button becomes
                        // visible only after an overlay has been built for the current map type.
                        mMovePointOverlay.stopMove();
                    } else {
                        mMoveMarkOverlayGoogle.stopMove();
                    }
                    switchBack(0);
                }
                break;
            case R.id.range_date_layout:
                // Tapping the panel area dismisses the filter panel without sending a request.
                mRangeDateLayout.setVisibility(View.GONE);
                break;
            case R.id.confirm:
                // Sends a new request using the current dates and picked times, then closes the
                // panel.
                requestLngLats();
                mRangeDateLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores the state in the button's tag, then sets the matching colour and label: 1 shows red
     * with the pause text, and any other value shows the primary colour with the play text.
     */
    private void switchBack(int tag) {
        mPlayBack.setTag(tag);
        if (tag == 1) {
            playBackShadow(R.color.color_ff5555);
            mPlayBack.setText(R.string.text_range_play_back_pause);
        } else {
            playBackShadow(R.color.defaultColorPrimary);
            mPlayBack.setText(R.string.text_range_play_back);
        }
    }

    @Override
    public void move(double index) {
        if (isAMap()) {
            OpenLngLat mLngLat = mLatLngs.get(mMovePointOverlay.getIndex());
            if (mLngLat != null) {
                mMoveCar.setTitle(getString(R.string.text_vehicle_speed, String.valueOf(mLngLat.getSpeed())));
                mMoveCar.setSnippet(mLngLat.getTime());
            }
            // The info window is opened once; later calls only refresh its title and snippet.
            if (!mMoveCar.isInfoWindowShown()) {
                mMoveCar.showInfoWindow();
            }
        } else if (index > 0) {
            OpenLngLat mLngLat = mLatLngs.get((int) index);
            if (mLngLat != null) {
                mGoogleMoveCar.setTitle(getString(R.string.text_vehicle_speed, String.valueOf(mLngLat.getSpeed())));
                mGoogleMoveCar.setSnippet(mLngLat.getTime());
            }
            mGoogleMoveCar.showInfoWindow();
        }
        if (index == 0) {
            // The reset is posted through the button, so switchBack runs on the UI thread whatever
            // thread the callback arrives on.
            mPlayBack.post(new Runnable() {
                @Override
                public void run() {
                    switchBack(0);
                }
            });
        }
    }
}
