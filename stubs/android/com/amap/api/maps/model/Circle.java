// Stand-in for the AMap 3D map SDK (com.amap.api.maps; its OpenGL map engine can't run here): a circle on the map model (centre, radius in metres, colours, visibility).
package com.amap.api.maps.model;

public class Circle {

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
