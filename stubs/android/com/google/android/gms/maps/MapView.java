// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): the map view, a FrameLayout holding its GoogleMap model; no tiles are drawn, the map is handed out ready once the view is laid out.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean laidOut;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        map = new GoogleMap(this, options == null ? null : options.camera);
    }

    /** The callback gets the map on the main looper once the view is laid out. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (laidOut) {
            map.post(() -> callback.onMapReady(map));
        } else {
            waiting.add(callback);
        }
    }

    /** Takes back the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            map.restoreState(savedInstanceState);
        }
    }

    /** Nothing renders, so there is nothing to resume. */
    public void onResume() {
    }

    /** Nothing renders, so there is nothing to pause. */
    public void onPause() {
    }

    /** There are no tiles or caches to free. */
    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        map.saveState(outState);
    }

    /** Clears the map and drops its pending callbacks. */
    public void onDestroy() {
        waiting.clear();
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            laidOut = true;
            for (OnMapReadyCallback callback : waiting) {
                getMapAsync(callback);
            }
            waiting.clear();
        }
        map.onLayout();
    }
}
