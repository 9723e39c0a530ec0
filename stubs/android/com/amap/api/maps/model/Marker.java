// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): a marker on the map model (position or pinned screen pixel, icon, anchor, title, snippet, attached object, visibility) that opens its info window through the map.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;

public class Marker {

    /** The map's side of a marker; the map that adds the marker implements it. */
    public interface Host {
        Projection getProjection();

        void showInfoWindow(Marker marker, String title, String snippet, int lift);

        boolean isInfoWindowShown(Marker marker);

        /** The marker moved or changed visibility: its info window follows or closes. */
        void changed(Marker marker, boolean visible);

        void toTop(Marker marker);

        void remove(Marker marker);
    }

    private final Host host;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean draggable;
    private LatLng position;
    private Point pinned;
    private String title;
    private String snippet;
    private Object object;
    private boolean visible = true;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        draggable = options.draggable;
    }

    /** For a marker pinned to a screen pixel, the point under that pixel for the current camera. */
    public LatLng getPosition() {
        return pinned != null ? host.getProjection().fromScreenLocation(pinned) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pinned = null;
        host.changed(this, visible);
    }

    /** Pins the marker to this pixel of the map view: it stays there while the camera moves. */
    public void setPositionByPixels(int x, int y) {
        pinned = new Point(x, y);
        host.changed(this, visible);
    }

    public void setTitle(String title) {
        this.title = title;
        refreshInfoWindow();
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        refreshInfoWindow();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.changed(this, visible);
    }

    public void setToTop() {
        host.toTop(this);
    }

    public void remove() {
        host.remove(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    /** Asks the map's info window adapter for the window (a title/snippet bubble by default) and keeps it over the marker. */
    public void showInfoWindow() {
        if (visible) {
            int lift = icon == null ? 0 : Math.round(icon.bitmap.getHeight() * anchorV);
            host.showInfoWindow(this, title, snippet, lift);
        }
    }

    private void refreshInfoWindow() {
        if (host.isInfoWindowShown(this)) {
            showInfoWindow();
        }
    }
}
