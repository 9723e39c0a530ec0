/*
 * Holds one track point: double lat and lng, int speed and stopType, a time string and a long
 * timeInterval. OpenRange keeps a list of these in lngLats, and the class itself does no ordering.
 * time and timeInterval are stored separately and are not derived from each other.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

public class OpenLngLat extends ClientModel {

    private double lat;
    private double lng;
    private int speed;
    private int stopType;
    private String time;
    private long timeInterval;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStopType() {
        return stopType;
    }

    public String getTime() {
        return time;
    }

    public long getTimeInterval() {
        return timeInterval;
    }
}
