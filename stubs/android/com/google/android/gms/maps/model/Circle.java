// Stand-in for Google Maps (com.google.android.gms.maps; it needs Google Play services, which can't run here): a circle on the map model (centre, radius in metres, colours, visibility).
package com.google.android.gms.maps.model;

public final class Circle {

    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private LatLng center;
    private double radius;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        strokeWidth = options.strokeWidth;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
