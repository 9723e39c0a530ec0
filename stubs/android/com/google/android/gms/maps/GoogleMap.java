// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): the map model behind a MapView (markers, circles, polylines, camera, one info window shown as a child view, listeners); it reports map-loaded once the view is laid out.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private static final CameraPosition START = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private static final String SAVED_CAMERA = "com.google.android.gms.maps.camera";

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Marker.Host markerHost = new MarkerHost();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private boolean loaded;
    private boolean destroyed;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapLoadedCallback notifiedLoadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;
    private int infoWindowLift;

    GoogleMap(MapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera != null ? camera : START;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stored: no code reads this private field and no traffic layer is drawn, unlike
        // Google Maps.
        trafficEnabled = enabled;
    }

    /** Kept as set: the dot would sit where FusedLocationProviderClient locates the device. */
    public void setMyLocationEnabled(boolean enabled) {
        // Without location permission Google Maps throws SecurityException here, whereas this stub
        // only stores the flag, which no code reads, so no location dot is drawn.
        myLocationEnabled = enabled;
    }

    /** Called once the map view is laid out, right away (posted) if it already is. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            notifyLoaded();
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // No code reads this private field, so the listener is never called, whereas Google Maps
        // calls it on each marker tap.
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        // As with the click listener, no code reads this field, so no drag callbacks ever come,
        // unlike Google Maps.
        markerDragListener = listener;
    }

    /** Called when the shown info window is clicked. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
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
    }

    /** The camera goes straight to the end of the animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The camera goes straight to the end of the animation; the callback's onFinish follows on the main looper. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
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
        clear();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    void post(Runnable task) {
        if (!destroyed) {
            handler.post(task);
        }
    }

    private void notifyLoaded() {
        post(() -> {
            OnMapLoadedCallback callback = mapLoadedCallback;
            if (callback != null && callback != notifiedLoadedCallback) {
                notifiedLoadedCallback = callback;
                callback.onMapLoaded();
            }
        });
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
            Point p = getProjection().toScreen(at);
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
        public void showInfoWindow(final Marker marker, String title, String snippet, int lift) {
            if (!markers.contains(marker)) {
                return;
            }
            View content = null;
            if (infoWindowAdapter != null) {
                content = infoWindowAdapter.getInfoWindow(marker);
                if (content == null) {
                    // The returned contents view becomes the whole window in this stub, with no
                    // frame or background, whereas Google Maps places the getInfoContents view
                    // inside its default window frame.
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
            // The window is added as a live child view, so its views can change and take touches,
            // whereas Google Maps draws the info window as a still image of the view as it was
            // when shown.
            view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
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
    }
}
