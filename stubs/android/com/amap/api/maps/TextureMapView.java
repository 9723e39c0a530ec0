// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): the map view, a FrameLayout holding its AMap model; no tiles are drawn, the map counts as loaded once the view is laid out.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {

    private final AMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options == null ? null : options.camera);
    }

    public AMap getMap() {
        return map;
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

    /** Clears the map, stops its my-location and drops its pending callbacks. */
    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.onLayout();
    }
}
