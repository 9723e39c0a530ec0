// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): the map model behind a map view (markers, circles, polylines, camera, one info window shown as a child view, listeners); it reports map-loaded once the view is laid out and camera changes after each move.
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;
    private static final CameraPosition START = new CameraPosition(new LatLng(39.92, 116.40), 10, 0, 0);
    private static final String SAVED_CAMERA = "com.amap.api.maps.camera";

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Host markerHost = new MarkerHost();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera;
    private boolean trafficEnabled;
    private boolean loaded;
    private boolean destroyed;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapLoadedListener notifiedLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private int infoWindowLift;
    private MyLocationStyle myLocationStyle;
    private AMapLocationClient myLocationClient;
    private Location myLocation;

    AMap(TextureMapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera != null ? camera : START;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stores a flag that nothing here reads, so this stub draws no traffic layer, unlike
        // AMap, which overlays live traffic when enabled.
        trafficEnabled = enabled;
    }

    /** Called once the map view is laid out, right away (posted) if it already is. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded) {
            notifyLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Stored but never called in this stub, unlike AMap, which calls it when a marker is
        // tapped.
        markerClickListener = listener;
    }

    /** Called when the shown info window is clicked. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Called (posted) after every camera move with the new camera: onCameraChange, then onCameraChangeFinish. */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        // Kept but unused in this stub, whereas AMap draws its my-location marker in this style.
        myLocationStyle = style;
    }

    /** While enabled, the map locates the device once (see AMapLocationClient) and getMyLocation() gives the fix. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && myLocationClient == null) {
            myLocationClient = new AMapLocationClient(view.getContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            myLocationClient.setLocationOption(option);
            myLocationClient.setLocationListener(location -> myLocation = location.getErrorCode() == 0 ? location : null);
            myLocationClient.startLocation();
        } else if (!enabled && myLocationClient != null) {
            myLocationClient.stopLocation();
            myLocationClient = null;
            myLocation = null;
        }
    }

    /** Null until my-location is enabled and has a fix. */
    public Location getMyLocation() {
        return myLocation;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerHost, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker, circle and polyline and closes the info window. */
    public void clear() {
        hideInfoWindow();
        markers.clear();
        circles.clear();
        polylines.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), density());
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition to = update.apply(camera, view.getWidth(), view.getHeight(), density());
        camera = new CameraPosition(to.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        placeInfoWindow();
        final CameraPosition moved = camera;
        post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
                cameraChangeListener.onCameraChangeFinish(moved);
            }
        });
    }

    /** The camera goes straight to the end of the animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The camera goes straight to the end of the animation; the callback's onFinish follows on the main looper. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        // durationMs is ignored in this stub and onFinish always follows, whereas AMap animates
        // over that time and calls onCancel if the animation is interrupted.
        moveCamera(update);
        if (callback != null) {
            post(callback::onFinish);
        }
    }

    void onLayout() {
        if (!loaded) {
            loaded = true;
            notifyLoaded();
        }
        placeInfoWindow();
    }

    void saveState(Bundle out) {
        out.putDoubleArray(SAVED_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
    }

    void restoreState(Bundle in) {
        double[] c = in.getDoubleArray(SAVED_CAMERA);
        if (c != null) {
            camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]);
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        clear();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void notifyLoaded() {
        post(() -> {
            OnMapLoadedListener listener = mapLoadedListener;
            if (listener != null && listener != notifiedLoadedListener) {
                notifiedLoadedListener = listener;
                listener.onMapLoaded();
            }
        });
    }

    private void post(Runnable task) {
        if (!destroyed) {
            handler.post(task);
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    /** Bottom centre of the window just above the marker's icon. */
    private void placeInfoWindow() {
        LatLng at = infoWindow == null ? null : infoWindowMarker.getPosition();
        if (at != null) {
            Point p = getProjection().toScreenLocation(at);
            infoWindow.setTranslationX(p.x - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setTranslationY(p.y - infoWindowLift - infoWindow.getMeasuredHeight());
        }
    }

    private View defaultInfoWindow(String title, String snippet) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(snippet)) {
            return null;
        }
        LinearLayout bubble = new LinearLayout(view.getContext());
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setBackgroundColor(Color.WHITE);
        int padding = Math.round(8 * density());
        bubble.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(view.getContext());
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setText(title);
            bubble.addView(titleView);
        }
        if (!TextUtils.isEmpty(snippet)) {
            TextView snippetView = new TextView(view.getContext());
            snippetView.setText(snippet);
            bubble.addView(snippetView);
        }
        return bubble;
    }

    private class MarkerHost implements Marker.Host {

        @Override
        public Projection getProjection() {
            return AMap.this.getProjection();
        }

        @Override
        public void showInfoWindow(final Marker marker, String title, String snippet, int lift) {
            if (!markers.contains(marker)) {
                return;
            }
            View content = null;
            if (infoWindowAdapter != null) {
                content = infoWindowAdapter.getInfoWindow(marker);
                if (content == null) {
                    content = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (content == null) {
                content = defaultInfoWindow(title, snippet);
            }
            hideInfoWindow();
            if (content == null) {
                return;
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            FrameLayout window = new FrameLayout(view.getContext());
            window.addView(content);
            window.setOnClickListener(v -> {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            infoWindowMarker = marker;
            infoWindow = window;
            infoWindowLift = lift;
            view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }

        @Override
        public void changed(Marker marker, boolean visible) {
            if (marker == infoWindowMarker) {
                if (visible) {
                    placeInfoWindow();
                } else {
                    hideInfoWindow();
                }
            }
        }

        @Override
        public void toTop(Marker marker) {
            if (markers.remove(marker)) {
                markers.add(marker);
            }
        }

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
            if (marker == infoWindowMarker) {
                hideInfoWindow();
            }
        }
    }
}
