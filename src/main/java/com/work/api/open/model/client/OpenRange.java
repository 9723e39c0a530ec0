/*
 * Holds one driven range: driver and plate, avgSpeed and maxSpeed as strings, an int
 * totalDistance, a long travelTime and the lngLats list of OpenLngLat points. The summary values
 * are stored as given, not computed from lngLats, so they need not match the points. getLngLats
 * returns the list itself.
 */
package com.work.api.open.model.client;

import com.http.network.model.ClientModel;

import java.util.List;

public class OpenRange extends ClientModel {

    private String avgSpeed;
    private String driverName;
    private List<OpenLngLat> lngLats;
    private String maxSpeed;
    private String plateNo;
    private int totalDistance;
    private long travelTime;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getDriverName() {
        return driverName;
    }

    public List<OpenLngLat> getLngLats() {
        return lngLats;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public long getTravelTime() {
        return travelTime;
    }
}
