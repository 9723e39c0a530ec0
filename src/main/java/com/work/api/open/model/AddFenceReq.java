/*
 * Request model for a fence, built with setters only. Coordinates are doubles, while radius and
 * type are Strings.
 */
package com.work.api.open.model;

public class AddFenceReq extends BaseReq {

    private int alarm;
    private String fenceName;
    private String id;
    /**
     * lat and lng default to 0.0 if unset, which is a real coordinate and is indistinguishable
     * from a deliberate zero.
     */
    private double lat;
    private double lng;
    /**
     * A String, so the numeric format is whatever the caller puts in.
     */
    private String radius;
    private String type;

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setType(String type) {
        this.type = type;
    }
}
