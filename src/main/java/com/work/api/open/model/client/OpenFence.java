/*
 * Holds one fence made of an id and name, a centre given by double lat and lng, an int radius, and
 * int alarm and count values. Every field is read-only, and the numeric ones read 0 when absent,
 * so a lat and lng of 0 cannot be told apart from a missing centre.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenFence extends ClientModel {

    private int alarm;
    private int count;
    private String fenceName;
    private String id;
    private double lat;
    private double lng;
    private int radius;

    public int getAlarm() {
        return alarm;
    }

    public int getCount() {
        return count;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getRadius() {
        return radius;
    }
}
