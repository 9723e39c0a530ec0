// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): a marker on the map model (position, icon, anchor, rotation, flat, z-index, title, snippet, tag, visibility) that opens its info window through the map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map's side of a marker; the map that adds the marker implements it. */
    public interface Host {
        void showInfoWindow(Marker marker, String title, String snippet, int lift);

        /** The marker moved or changed visibility: its info window follows or closes. */
        void changed(Marker marker, boolean visible);
    }

    private final Host host;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private LatLng position;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private boolean flat;
    private float zIndex;
    private String title;
    private String snippet;
    private Object tag;
    private boolean visible = true;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.changed(this, visible);
    }

    /** Degrees clockwise. */
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.changed(this, visible);
    }

    /** Asks the map's info window adapter for the window (a title/snippet bubble by default) and keeps it over the marker. */
    public void showInfoWindow() {
        if (visible) {
            int lift = icon == null || icon.bitmap == null ? 0 : Math.round(icon.bitmap.getHeight() * anchorV);
            host.showInfoWindow(this, title, snippet, lift);
        }
    }
}
